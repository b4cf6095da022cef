/*
 * Describes one traffic package in a listing, pairing its id, carrier code, group and
 * card-or-package flag with its total, remaining and used amounts.
 */
package com.ho.filecenter.vo.flowMonitor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FlowMonitorAllData {
    @ApiModelProperty("套餐Id")
    private Integer Id;
    @ApiModelProperty("套餐名称")
    private String packageName;
    @ApiModelProperty("群组id")
    private String groupId;
    @ApiModelProperty("运营商（1：中国移动2：中国联通3：中国电信）")
    private Integer packageType;
    @ApiModelProperty("1 是单卡  2 套餐")
    private Integer singleOrGroup;
    @ApiModelProperty("总量，单位：Kb")
    private String totalAmount;
    @ApiModelProperty("剩余量，单位：Kb")
    private String remainAmount;
    @ApiModelProperty("使用量，单位：Kb")
    private String useAmount;
}
