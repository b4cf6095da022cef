/*
 * Lombok data class for an mqtt file message: token, priority level, dataType, isZip and a
 * FileTransfer payload.
 */
package com.ho.filecenter.vo.mqtt;

import lombok.Data;

@Data
public class FileTransmission {

    private String token;

    private Integer level;

    private Integer dataType;

    private Integer isZip;

    private FileTransfer file;
}
