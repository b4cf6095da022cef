/*
 * Carries a file id, station, access point and destination address, plus a list of device ids, for
 * issuing a file.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data

public class FileIssuedVO {
    @ApiModelProperty(value = "文件id")
    Long id;
    @ApiModelProperty(value = "设备serial_no")
    String serialNo;
    @ApiModelProperty(value = "文件主动读取控制值,1：读文件，4：读文件属性",hidden = true)
    // 文件主动读取控制值
    Integer control;
    @ApiModelProperty(value = "电站id")
    Integer stationId;
    @ApiModelProperty(value = "目的地址")
    String destinationAddress;
    /**
     * Hidden only from the API docs, so it can still arrive in request JSON; it stays null when
     * absent.
     */
    @ApiModelProperty(value = "设备id集合", hidden = true)
    List<Integer> srcIdList;
}
