/*
 * Holds the input for adding a data card: the card number, the package id it is bound to, a
 * status, the station and the carrier as an integer code. Nothing here validates the values, so
 * nulls and unlisted codes are kept as given. The equals, hashCode and toString methods cover all
 * five fields in declaration order.
 */
package com.ho.filecenter.vo.flowMonitor;

import io.swagger.annotations.ApiModelProperty;

public class CardAddVo {
    @ApiModelProperty(value = "卡号")
    private String card;

    @ApiModelProperty(value = "套餐Id")
    private Integer flowMonitorId;

    /**
     * A bare Integer with no set of allowed values defined in this class.
     */
    @ApiModelProperty(value = "状态")
    private Integer status;

    @ApiModelProperty(value = "电站id")
    private Integer stationId;

    /**
     * Stored as given, with no check that keeps it to the three listed codes.
     */
    @ApiModelProperty(value = "运营商（1：中国移动2：中国联通3：中国电信）")
    private Integer packageType;

    public String getCard() {
        return card;
    }

    public Integer getFlowMonitorId() {
        return flowMonitorId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStationId() {
        return stationId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setFlowMonitorId(Integer flowMonitorId) {
        this.flowMonitorId = flowMonitorId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    /**
     * Every field must match, and a null matches only a null. The card number compares as an
     * exact, case-sensitive string, so a trailing space makes two otherwise equal requests differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CardAddVo)) return false;
        final CardAddVo other = (CardAddVo) o;
        if (!other.canEqual(this)) return false;
        final Object this$card = this.getCard();
        final Object other$card = other.getCard();
        if (this$card == null ? other$card != null : !this$card.equals(other$card)) return false;
        final Object this$flowMonitorId = this.getFlowMonitorId();
        final Object other$flowMonitorId = other.getFlowMonitorId();
        if (this$flowMonitorId == null ? other$flowMonitorId != null : !this$flowMonitorId.equals(other$flowMonitorId))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$stationId = this.getStationId();
        final Object other$stationId = other.getStationId();
        if (this$stationId == null ? other$stationId != null : !this$stationId.equals(other$stationId)) return false;
        final Object this$packageType = this.getPackageType();
        final Object other$packageType = other.getPackageType();
        if (this$packageType == null ? other$packageType != null : !this$packageType.equals(other$packageType))
            return false;
        return true;
    }

    /**
     * Called on the other object, so equality holds only when each side accepts the other's type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CardAddVo;
    }

    /**
     * Where the card has hash h and the other four fields are null, the result is
     * ((((59+h)*59+43)*59+43)*59+43)*59+43 in int arithmetic, which wraps on overflow without
     * error.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $card = this.getCard();
        result = result * PRIME + ($card == null ? 43 : $card.hashCode());
        final Object $flowMonitorId = this.getFlowMonitorId();
        result = result * PRIME + ($flowMonitorId == null ? 43 : $flowMonitorId.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $stationId = this.getStationId();
        result = result * PRIME + ($stationId == null ? 43 : $stationId.hashCode());
        final Object $packageType = this.getPackageType();
        result = result * PRIME + ($packageType == null ? 43 : $packageType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CardAddVo(card=" + this.getCard() + ", flowMonitorId=" + this.getFlowMonitorId() + ", status=" + this.getStatus() + ", stationId=" + this.getStationId() + ", packageType=" + this.getPackageType() + ")";
    }
}
