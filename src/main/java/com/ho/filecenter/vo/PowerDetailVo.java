/*
 * Holds one settlement record of power amounts, unit prices and fees for each time-of-use band,
 * together with a list of PowerDetail rows, as described by the Swagger model annotations. Lombok
 * @Data generates the getters, setters, equals, hashCode and toString for every field, including
 * the package-private list. The constraints take effect only when a Bean Validation validator
 * checks the object. The @Valid on the list carries that check into each PowerDetail element.
 */
package com.ho.filecenter.vo;

import com.ho.filecenter.entity.PowerDetail;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Digits;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 总电量实体类
 */
@Data
public class PowerDetailVo {

	/**
	 * This is the only field that rejects null. Every other constraint in this class treats a null
	 * value as valid, so the other fields may be left unset.
	 */
	@ApiModelProperty(value = "id")
	@NotNull
    private Integer id;
	
	/**
	 * Lengths from 1 to 40 inclusive pass, so an empty string fails while a null passes. The same
	 * rule applies to settleMonth, biCycle and consumeRatio.
	 */
	@ApiModelProperty(value = "项目名称")
	@Size(min = 1, max = 40, message = "项目名称长度需要大于1小于40个字符")
    private String projectName;
	
	@ApiModelProperty(value = "结算月份")
	@Size(min = 1, max = 40, message = "结算月份长度需要大于1小于40个字符")
    private String settleMonth;
	
	/**
	 * With no minimum, an empty meter reader name passes, and only lengths above 40 fail. The
	 * checker and creator fields follow the same rule.
	 */
	@ApiModelProperty(value = "抄表人")
	@Size(max = 40, message = "抄表人长度不能超过40个字符")
    private String meterMan;
	
	@ApiModelProperty(value = "计费周期")
	@Size(min = 1, max = 40, message = "计费周期长度需要大于1小于40个字符")
    private String biCycle;
	
	@ApiModelProperty(value = "审核人")
	@Size(max = 40, message = "审核人长度不能超过40个字符")
    private String checker;
	
	/**
	 * At most 7 digits may come before the point and 2 after it. For example, 1234567.89 passes,
	 * 12345678 fails on the integer part and 1.234 fails on the fraction. The same bounds apply to
	 * every BigDecimal field below, so the largest accepted value is 9999999.99.
	 */
	@ApiModelProperty(value = "总发电量")
	@Digits(integer = 7, fraction = 2, message = "总发电量整数位上限为7位，小数位上限为2位")
    private BigDecimal powerAll;
	
	@ApiModelProperty(value = "自用电量")
	@Digits(integer = 7, fraction = 2, message = "自用电量整数位上限为7位，小数位上限为2位")
    private BigDecimal powerSelf;
	
	@ApiModelProperty(value = "上网电量")
	@Digits(integer = 7, fraction = 2, message = "上网电量整数位上限为7位，小数位上限为2位")
    private BigDecimal powerUp;
	
	/**
	 * This is kept as a string rather than a number, so only its length is checked and not whether
	 * it holds a valid ratio.
	 */
	@ApiModelProperty(value = "消费比例")
	@Size(min = 1, max = 40, message = "消费比例长度需要大于1小于40个字符")
    private String consumeRatio;
	
	@ApiModelProperty(value = "电量尖")
	@Digits(integer = 7, fraction = 2, message = "电量尖整数位上限为7位，小数位上限为2位")
    private BigDecimal powerJ;
	
	@ApiModelProperty(value = "电量峰")
	@Digits(integer = 7, fraction = 2, message = "电量峰整数位上限为7位，小数位上限为2位")
    private BigDecimal powerF;
	
	@ApiModelProperty(value = "电量平")
	@Digits(integer = 7, fraction = 2, message = "电量平整数位上限为7位，小数位上限为2位")
    private BigDecimal powerP;
	
	@ApiModelProperty(value = "电量谷")
	@Digits(integer = 7, fraction = 2, message = "电量谷整数位上限为7位，小数位上限为2位")
    private BigDecimal powerG;
	
	@ApiModelProperty(value = "电量单一")
	@Digits(integer = 7, fraction = 2, message = "电量单一整数位上限为7位，小数位上限为2位")
    private BigDecimal powerSigle;
	
	@ApiModelProperty(value = "原电价尖")
	@Digits(integer = 7, fraction = 2, message = "原电价尖整数位上限为7位，小数位上限为2位")
    private BigDecimal origPriceJ;
	
	@ApiModelProperty(value = "原电价峰")
	@Digits(integer = 7, fraction = 2, message = "原电价峰整数位上限为7位，小数位上限为2位")
    private BigDecimal origPriceF;
	
	@ApiModelProperty(value = "原电价平")
	@Digits(integer = 7, fraction = 2, message = "原电价平整数位上限为7位，小数位上限为2位")
    private BigDecimal origPriceP;
	
	@ApiModelProperty(value = "原电价谷")
	@Digits(integer = 7, fraction = 2, message = "原电价谷整数位上限为7位，小数位上限为2位")
    private BigDecimal origPriceG;
	
	@ApiModelProperty(value = "原电价单一")
	@Digits(integer = 7, fraction = 2, message = "原电价单一整数位上限为7位，小数位上限为2位")
    private BigDecimal origPriceSigle;
	
	@ApiModelProperty(value = "折后电价尖")
	@Digits(integer = 7, fraction = 2, message = "折后电价尖整数位上限为7位，小数位上限为2位")
    private BigDecimal discountPriceJ;
	
	@ApiModelProperty(value = "折后电价峰")
	@Digits(integer = 7, fraction = 2, message = "折后电价峰整数位上限为7位，小数位上限为2位")
    private BigDecimal discountPriceF;
	
	@ApiModelProperty(value = "折后电价平")
	@Digits(integer = 7, fraction = 2, message = "折后电价平整数位上限为7位，小数位上限为2位")
    private BigDecimal discountPriceP;
	
	@ApiModelProperty(value = "折后电价谷")
	@Digits(integer = 7, fraction = 2, message = "折后电价谷整数位上限为7位，小数位上限为2位")
    private BigDecimal discountPriceG;
	
	@ApiModelProperty(value = "折后电价单一")
	@Digits(integer = 7, fraction = 2, message = "折后电价单一整数位上限为7位，小数位上限为2位")
    private BigDecimal discountPriceSigle;
	
	@ApiModelProperty(value = "电费尖")
	@Digits(integer = 7, fraction = 2, message = "电费尖整数位上限为7位，小数位上限为2位")
    private BigDecimal feeJ;
	
	@ApiModelProperty(value = "电费峰")
	@Digits(integer = 7, fraction = 2, message = "电费峰整数位上限为7位，小数位上限为2位")
    private BigDecimal feeF;
	
	@ApiModelProperty(value = "电费平")
	@Digits(integer = 7, fraction = 2, message = "电费平整数位上限为7位，小数位上限为2位")
    private BigDecimal feeP;
	
	@ApiModelProperty(value = "电费谷")
	@Digits(integer = 7, fraction = 2, message = "电费谷整数位上限为7位，小数位上限为2位")
    private BigDecimal feeG;
	
	@ApiModelProperty(value = "电费单一")
	@Digits(integer = 7, fraction = 2, message = "电费单一整数位上限为7位，小数位上限为2位")
    private BigDecimal feeSigle;
	
	@ApiModelProperty(value = "应收电费")
	@Digits(integer = 7, fraction = 2, message = "应收电费整数位上限为7位，小数位上限为2位")
    private BigDecimal receivableFee;
	
	/**
	 * No constraint applies here, so any date or null is accepted.
	 */
	@ApiModelProperty(value = "创建日期")
    private Date createTime;
	
	@ApiModelProperty(value = "创建人")
	@Size(max = 40, message = "创建人长度不能超过40个字符")
    private String creator;
	
	/**
	 * A null list passes. A non-null list has each element checked against whatever constraints
	 * PowerDetail itself declares, and any element's violations are reported as violations of this
	 * object.
	 */
	@ApiModelProperty(value = "明细表list")
	@Valid
    List<PowerDetail> powerDetailList;

}
