/*
 * Carries both query filters and record fields for device upgrades: paging, station lists, a
 * single device, its type and name, and the version, cause and time of an upgrade.
 */
package com.ho.filecenter.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class OtaFileVO {

    /**
     * When the caller sends no paging values, the first page of ten rows is used.
     */
    @ApiModelProperty("第几页")
    private int pageNum=1;

    @ApiModelProperty("分页数量")
    private int pageSize=10;

    @ApiModelProperty("电站List")
    List<Integer> stationIdList;

    @ApiModelProperty("设备Id")
    Integer srcId;

    @ApiModelProperty("电站id")
    Integer stationId;

    @ApiModelProperty("设备名称")
    String deviceName;

    @ApiModelProperty("设备类型")
    String deviceType;

    @ApiModelProperty("升级的版本")
    String version;

    @ApiModelProperty("升级的原因")
    String updateCause;

    @ApiModelProperty("升级时间")
    String updateTime;

    @ApiModelProperty("电站和设备拼接")
    List<String> stationIdAndDeviceList;

    @ApiModelProperty("电站和设备类型拼接")
    List<String> stationIdAndDeviceTypeList;

}
