/*
 * Serializable flow-card record whose getters, setters, equals, hashCode and toString come from
 * Lombok's @Data. Both dates are plain Strings, so no date format is enforced.
 */
package com.ho.filecenter.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 流量卡信息表(CardInfo)实体类
 *
 */
@Data
public class CardInfo implements Serializable {
        
    private Integer id;
    /**
     * 流量卡号
     */
    private String card;
    /**
     * 流量探测器id
     */
    private Integer flowMonitorId;
    /**
     * 所属站点id
     */
    private Integer stationId;
    /**
     * 流量套餐类型
     */
    private Integer packageType;
    /**
     * 流量卡状态
     */
    private Integer cardStatus;
    /**
     * 开卡日期
     */
    private String openDate;
    /**
     * 激活日期
     */
    private String activationDate;

}
