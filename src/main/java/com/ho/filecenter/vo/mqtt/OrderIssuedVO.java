/*
 * Request to set one device column to a new value, with maximum and minimum bounds carried
 * alongside.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderIssuedVO {

    @ApiModelProperty("电站id")
    private Integer stationId;

    @ApiModelProperty("设备id")
    private Integer srcId;

    @ApiModelProperty("sn")
    private String sn;

    @ApiModelProperty("col")
    private String col;

    @ApiModelProperty("col修改后的值")
    private BigDecimal modifyValue;

    @ApiModelProperty("最大值")
    BigDecimal maxValue;

    @ApiModelProperty("最小值")
    BigDecimal minValue;

}
