/*
 * Holds one row of a data-card listing: ids for the row, station, package and group, plus the
 * station name, card number, status, usage figures and several dates. All usage figures and dates
 * are Strings, so nothing here parses, converts or checks them, and the Integer ids and status may
 * be null. Equality, hashing and toString each walk all twelve fields in the same fixed order.
 * That keeps equals and hashCode consistent with each other.
 */
package com.ho.filecenter.vo.flowMonitor;

import io.swagger.annotations.ApiModelProperty;

public class CardInfoDate {
    /**
     * The row id is only one of twelve fields in equals. Two objects with the same id but a
     * different updateTime or usage value are not equal.
     */
    @ApiModelProperty(value = "id")
    private Integer id;
    @ApiModelProperty(value = "电站id")
    private Integer stationId;
    @ApiModelProperty(value = "套餐Id")
    private Integer flowMonitorId;
    /**
     * Typed String although the other ids are Integer, so "5" here never equals an Integer 5 held
     * elsewhere.
     */
    @ApiModelProperty(value = "pId")
    private String groupId;
    /**
     * Carries no ApiModelProperty annotation, so unlike its neighbours it has no description in
     * the generated API docs.
     */
    private String singleTotalFlow;
    @ApiModelProperty(value = "电站名称")
    private String stationName;
    @ApiModelProperty(value = "卡号")
    private String cardNo;
    /**
     * Held as a bare Integer, and nothing here keeps it within the listed codes.
     */
    @ApiModelProperty(value = "状态  激活1  未激活 0  去激活2、停机3、拆机4")
    private Integer status;
    /**
     * A String, so totals need parsing first. Sorting as text also puts "900" after "1000".
     */
    @ApiModelProperty(value = "使用量，单位：Kb")
    private String userAmount;
    /**
     * Stored as text in whatever format it was set with, and no date pattern is applied on output.
     */
    @ApiModelProperty(value = "更新时间")
    private String updateTime;
    /**
     * Also text, so sorting these dates as strings is chronological only when every value uses the
     * same fixed-width, year-first layout.
     */
    @ApiModelProperty(value = "开户日期")
    private String OpenDate;
    @ApiModelProperty(value = "激活日期")
    private String ActivationDate;

    public Integer getId() {
        return id;
    }

    public Integer getStationId() {
        return stationId;
    }

    public Integer getFlowMonitorId() {
        return flowMonitorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSingleTotalFlow() {
        return singleTotalFlow;
    }

    public String getStationName() {
        return stationName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getOpenDate() {
        return OpenDate;
    }

    public String getActivationDate() {
        return ActivationDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public void setFlowMonitorId(Integer flowMonitorId) {
        this.flowMonitorId = flowMonitorId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSingleTotalFlow(String singleTotalFlow) {
        this.singleTotalFlow = singleTotalFlow;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setOpenDate(String OpenDate) {
        this.OpenDate = OpenDate;
    }

    public void setActivationDate(String ActivationDate) {
        this.ActivationDate = ActivationDate;
    }

    /**
     * Compares all twelve fields in declaration order and returns false at the first mismatch.
     * Nulls match only nulls, and the String fields compare exactly, so "100" and "100.0" in
     * userAmount count as different.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CardInfoDate)) return false;
        final CardInfoDate other = (CardInfoDate) o;
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$stationId = this.getStationId();
        final Object other$stationId = other.getStationId();
        if (this$stationId == null ? other$stationId != null : !this$stationId.equals(other$stationId)) return false;
        final Object this$flowMonitorId = this.getFlowMonitorId();
        final Object other$flowMonitorId = other.getFlowMonitorId();
        if (this$flowMonitorId == null ? other$flowMonitorId != null : !this$flowMonitorId.equals(other$flowMonitorId))
            return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) return false;
        final Object this$singleTotalFlow = this.getSingleTotalFlow();
        final Object other$singleTotalFlow = other.getSingleTotalFlow();
        if (this$singleTotalFlow == null ? other$singleTotalFlow != null : !this$singleTotalFlow.equals(other$singleTotalFlow))
            return false;
        final Object this$stationName = this.getStationName();
        final Object other$stationName = other.getStationName();
        if (this$stationName == null ? other$stationName != null : !this$stationName.equals(other$stationName))
            return false;
        final Object this$cardNo = this.getCardNo();
        final Object other$cardNo = other.getCardNo();
        if (this$cardNo == null ? other$cardNo != null : !this$cardNo.equals(other$cardNo)) return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$userAmount = this.getUserAmount();
        final Object other$userAmount = other.getUserAmount();
        if (this$userAmount == null ? other$userAmount != null : !this$userAmount.equals(other$userAmount))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$OpenDate = this.getOpenDate();
        final Object other$OpenDate = other.getOpenDate();
        if (this$OpenDate == null ? other$OpenDate != null : !this$OpenDate.equals(other$OpenDate)) return false;
        final Object this$ActivationDate = this.getActivationDate();
        final Object other$ActivationDate = other.getActivationDate();
        if (this$ActivationDate == null ? other$ActivationDate != null : !this$ActivationDate.equals(other$ActivationDate))
            return false;
        return true;
    }

    /**
     * Called on the other side from equals. A subclass that narrows this test therefore makes
     * equality fail in both directions, not in just one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CardInfoDate;
    }

    /**
     * Folds the twelve fields with the same multiplier of 59, adding 43 for each null. With only
     * status set to 1, each of the first seven steps adds 43, the status step adds 1 (an Integer
     * hashes to its own value), and the int result wraps on overflow. Every field has a setter, so
     * changing one after the object is stored in a HashSet or as a HashMap key changes its hash
     * and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $stationId = this.getStationId();
        result = result * PRIME + ($stationId == null ? 43 : $stationId.hashCode());
        final Object $flowMonitorId = this.getFlowMonitorId();
        result = result * PRIME + ($flowMonitorId == null ? 43 : $flowMonitorId.hashCode());
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $singleTotalFlow = this.getSingleTotalFlow();
        result = result * PRIME + ($singleTotalFlow == null ? 43 : $singleTotalFlow.hashCode());
        final Object $stationName = this.getStationName();
        result = result * PRIME + ($stationName == null ? 43 : $stationName.hashCode());
        final Object $cardNo = this.getCardNo();
        result = result * PRIME + ($cardNo == null ? 43 : $cardNo.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $userAmount = this.getUserAmount();
        result = result * PRIME + ($userAmount == null ? 43 : $userAmount.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $OpenDate = this.getOpenDate();
        result = result * PRIME + ($OpenDate == null ? 43 : $OpenDate.hashCode());
        final Object $ActivationDate = this.getActivationDate();
        result = result * PRIME + ($ActivationDate == null ? 43 : $ActivationDate.hashCode());
        return result;
    }

    /**
     * Prints all twelve fields in declaration order, including the card number, and a null prints
     * as the word null.
     */
    @Override
    public String toString() {
        return "CardInfoDate(id=" + this.getId() + ", stationId=" + this.getStationId() + ", flowMonitorId=" + this.getFlowMonitorId() + ", groupId=" + this.getGroupId() + ", singleTotalFlow=" + this.getSingleTotalFlow() + ", stationName=" + this.getStationName() + ", cardNo=" + this.getCardNo() + ", status=" + this.getStatus() + ", userAmount=" + this.getUserAmount() + ", updateTime=" + this.getUpdateTime() + ", OpenDate=" + this.getOpenDate() + ", ActivationDate=" + this.getActivationDate() + ")";
    }
}
