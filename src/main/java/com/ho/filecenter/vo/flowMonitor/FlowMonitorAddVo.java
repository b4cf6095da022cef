/*
 * Input for adding a monitored traffic package; Lombok generates the accessors, and the Swagger
 * annotations only document the fields.
 */
package com.ho.filecenter.vo.flowMonitor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FlowMonitorAddVo {
    @ApiModelProperty("套餐名称")
    private String packageName;
    @ApiModelProperty("运营商（1：中国移动2：中国联通3：中国电信）")
    private Integer packageType;
    @ApiModelProperty("群组id")
    private String groupId;
    @ApiModelProperty("总流量值")
    private Integer totalAmount;
    @ApiModelProperty("1 是单卡  2 套餐")
    private Integer singleOrGroup;
}
