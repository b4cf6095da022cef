/*
 * Response for one package's detail: its total, remaining and used amounts as strings in Kb, the
 * update time, and the cards under it.
 */
package com.ho.filecenter.vo.flowMonitor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class PackageDetailRespVo {
    @ApiModelProperty("总量，单位：Kb")
    private String totalAmount;
    @ApiModelProperty("剩余量，单位：Kb")
    private String remainAmount;
    @ApiModelProperty("使用量，单位：Kb")
    private String useAmount;
    @ApiModelProperty("更新时间")
    private String updateTime;
    @ApiModelProperty("套餐下卡列表信息")
    private List<CardInfoDate> cardInfoList;
}
