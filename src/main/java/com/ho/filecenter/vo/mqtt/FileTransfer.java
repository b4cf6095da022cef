/*
 * Mutable file-transfer message; Lombok @Data generates accessors for its package-private fields.
 */
package com.ho.filecenter.vo.mqtt;

import lombok.Data;

import java.util.Set;

@Data
public class FileTransfer {
    Integer control;
    String fileName;
    String directory;
    FileData data;
    FileAttr attr;
    Integer response;
    Long fileBytes;

    /**
     * A set, so each lost packet index appears once.
     */
    Set<Integer> loss;
    String dataSet;
    String DirList;
    Integer packNumber;
    Integer isInclude;
    Integer modiyPermission;
}
