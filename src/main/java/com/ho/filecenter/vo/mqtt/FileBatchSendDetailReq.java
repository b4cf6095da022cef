/*
 * Identifies one device in a batch file send by access point, station, device id and name, with
 * Lombok generating the accessors.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data

public class FileBatchSendDetailReq {
    @ApiModelProperty(value = "站内接入点（SN）")
    String serialNo;
    @ApiModelProperty(value = "电站id")
    Integer stationId;
    @ApiModelProperty(value = "设备Id(src_id)")
    Integer srcId;
    @ApiModelProperty(value = "设备名称")
    String deviceName;

}
