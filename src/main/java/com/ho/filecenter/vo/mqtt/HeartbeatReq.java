/*
 * Heartbeat request naming a station and a device id.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HeartbeatReq {

    @ApiModelProperty("电站id")
    private Integer stationId;

    @ApiModelProperty("设备id")
    private Integer srcId;

}
