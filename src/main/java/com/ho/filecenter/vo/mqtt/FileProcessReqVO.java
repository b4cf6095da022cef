/*
 * Request naming a station and its access-point serial number for a file transfer action.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FileProcessReqVO {

    @ApiModelProperty("电站id")
    private Integer stationId;

    @ApiModelProperty("站内接入点（SN）")
    private String serialNo;

    /**
     * Hidden from the generated API docs, along with the cancel status below.
     */
    @ApiModelProperty(value = "0上传，1下载",hidden = true)
    private Integer fileStatus;

    @ApiModelProperty(value = "0取消，1暂停",hidden = true)
    private Integer cancelStatus;

}
