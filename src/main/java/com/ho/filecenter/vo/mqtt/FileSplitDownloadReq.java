/*
 * Request for one chunk of a split download, identified by station, access-point serial and chunk
 * number.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FileSplitDownloadReq {

    @ApiModelProperty("电站id")
    private Integer stationId;

    @ApiModelProperty("站内接入点（SN）")
    private String serialNo;

    @ApiModelProperty("当前分片")
    private Integer current;
}
