/*
 * Holds one record of generated power and electricity fees for a project's settlement month:
 * energy totals, per-tier energy, original and discounted unit prices, per-tier fees and the
 * receivable fee. Lombok @Data generates the accessors, equals, hashCode and toString, and the
 * Swagger annotations describe each field for API documentation. The class computes nothing, so
 * callers must keep related values consistent.
 */
package com.ho.filecenter.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 发电量及电费表
 */
@Data
public class Power {

    @ApiModelProperty(value = "id")
    private Integer id;

    @ApiModelProperty(value = "groupId")
    private Integer groupId;

    @ApiModelProperty(value = "项目名称")
    private String projectName;

    /**
     * Month, billing cycle and ratio are plain strings, so no format or range is checked here.
     */
    @ApiModelProperty(value = "结算月份")
    private String settleMonth;

    @ApiModelProperty(value = "抄表人")
    private String meterMan;

    @ApiModelProperty(value = "计费周期")
    private String biCycle;

    @ApiModelProperty(value = "审核人")
    private String checker;

    /**
     * BigDecimal keeps the energy and money values as exact decimals, avoiding binary
     * floating-point rounding.
     */
    @ApiModelProperty(value = "总发电量")
    private BigDecimal powerAll;

    @ApiModelProperty(value = "自用电量")
    private BigDecimal powerSelf;

    @ApiModelProperty(value = "上网电量")
    private BigDecimal powerUp;

    @ApiModelProperty(value = "消费比例")
    private String consumeRatio;

    /**
     * The suffixes J, F, P, G and Sigle mark the same tariff tiers across the energy, price and
     * fee groups.
     */
    @ApiModelProperty(value = "电量尖")
    private BigDecimal powerJ;

    @ApiModelProperty(value = "电量峰")
    private BigDecimal powerF;

    @ApiModelProperty(value = "电量平")
    private BigDecimal powerP;

    @ApiModelProperty(value = "电量谷")
    private BigDecimal powerG;

    @ApiModelProperty(value = "电量单一")
    private BigDecimal powerSigle;

    @ApiModelProperty(value = "原电价尖")
    private BigDecimal origPriceJ;

    @ApiModelProperty(value = "原电价峰")
    private BigDecimal origPriceF;

    @ApiModelProperty(value = "原电价平")
    private BigDecimal origPriceP;

    @ApiModelProperty(value = "原电价谷")
    private BigDecimal origPriceG;

    @ApiModelProperty(value = "原电价单一")
    private BigDecimal origPriceSigle;

    @ApiModelProperty(value = "折后电价尖")
    private BigDecimal discountPriceJ;

    @ApiModelProperty(value = "折后电价峰")
    private BigDecimal discountPriceF;

    @ApiModelProperty(value = "折后电价平")
    private BigDecimal discountPriceP;

    @ApiModelProperty(value = "折后电价谷")
    private BigDecimal discountPriceG;

    @ApiModelProperty(value = "折后电价单一")
    private BigDecimal discountPriceSigle;

    @ApiModelProperty(value = "电费尖")
    private BigDecimal feeJ;

    @ApiModelProperty(value = "电费峰")
    private BigDecimal feeF;

    @ApiModelProperty(value = "电费平")
    private BigDecimal feeP;

    @ApiModelProperty(value = "电费谷")
    private BigDecimal feeG;

    @ApiModelProperty(value = "电费单一")
    private BigDecimal feeSigle;

    /**
     * Stored on its own rather than summed from the tier fees.
     */
    @ApiModelProperty(value = "应收电费")
    private BigDecimal receivableFee;

    /**
     * Jackson writes and reads this date in the pattern yyyy-MM-dd HH:mm:ss.
     */
    @ApiModelProperty(value = "创建日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    @ApiModelProperty(value = "创建人")
    private String creator;
}
