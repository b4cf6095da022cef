/*
 * Lombok data class holding a file size as a nullable Long.
 */
package com.ho.filecenter.vo.mqtt;

import lombok.Data;

@Data
public class FileAttr {

    private Long size;
}
