/*
 * Carries one upgrade report from a station: which station and source it came from, the upgrade
 * result and progress, and the firmware version read back. Values are stored exactly as passed,
 * with no range or null checks. The equals, hashCode and toString methods all read through the
 * getters over the same five fields.
 */
package com.ho.filecenter.vo;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

public class ScheduleReqVo {
   @ApiModelProperty(value = "电站")
   Integer stationId;

   @ApiModelProperty(value = "srcId")
   Integer srcId;

   /**
    * Held as a BigDecimal rather than an int code, so compare it with compareTo. BigDecimal.equals
    * includes scale, which makes 1 and 1.0 unequal.
    */
   @ApiModelProperty(value = "升级状态 0保留，1成功，2 升级中，3失败")
   BigDecimal upgradeResult;

   @ApiModelProperty(value = "当前机器升级进度百分比")
   BigDecimal upgradeProcession;

   @ApiModelProperty(value = "当前固件版本号高/低16位")
   BigDecimal fwareVerRead;

   public Integer getStationId() {
      return stationId;
   }

   public Integer getSrcId() {
      return srcId;
   }

   public BigDecimal getUpgradeResult() {
      return upgradeResult;
   }

   public BigDecimal getUpgradeProcession() {
      return upgradeProcession;
   }

   public BigDecimal getFwareVerRead() {
      return fwareVerRead;
   }

   public void setStationId(Integer stationId) {
      this.stationId = stationId;
   }

   public void setSrcId(Integer srcId) {
      this.srcId = srcId;
   }

   public void setUpgradeResult(BigDecimal upgradeResult) {
      this.upgradeResult = upgradeResult;
   }

   public void setUpgradeProcession(BigDecimal upgradeProcession) {
      this.upgradeProcession = upgradeProcession;
   }

   public void setFwareVerRead(BigDecimal fwareVerRead) {
      this.fwareVerRead = fwareVerRead;
   }

   /**
    * Two reports are equal only when all five fields match in pairs, and a null matches only a
    * null. The BigDecimal fields compare by value and scale, so a progress of 50 and one of 50.00
    * make two otherwise identical objects unequal.
    */
   @Override
   public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof ScheduleReqVo)) return false;
      final ScheduleReqVo other = (ScheduleReqVo) o;
      if (!other.canEqual(this)) return false;
      final Object this$stationId = this.getStationId();
      final Object other$stationId = other.getStationId();
      if (this$stationId == null ? other$stationId != null : !this$stationId.equals(other$stationId)) return false;
      final Object this$srcId = this.getSrcId();
      final Object other$srcId = other.getSrcId();
      if (this$srcId == null ? other$srcId != null : !this$srcId.equals(other$srcId)) return false;
      final Object this$upgradeResult = this.getUpgradeResult();
      final Object other$upgradeResult = other.getUpgradeResult();
      if (this$upgradeResult == null ? other$upgradeResult != null : !this$upgradeResult.equals(other$upgradeResult))
         return false;
      final Object this$upgradeProcession = this.getUpgradeProcession();
      final Object other$upgradeProcession = other.getUpgradeProcession();
      if (this$upgradeProcession == null ? other$upgradeProcession != null : !this$upgradeProcession.equals(other$upgradeProcession))
         return false;
      final Object this$fwareVerRead = this.getFwareVerRead();
      final Object other$fwareVerRead = other.getFwareVerRead();
      if (this$fwareVerRead == null ? other$fwareVerRead != null : !this$fwareVerRead.equals(other$fwareVerRead))
         return false;
      return true;
   }

   /**
    * Called on the other object from equals. A subclass that narrows this test therefore refuses
    * equality with a plain ScheduleReqVo from both sides.
    */
   protected boolean canEqual(Object other) {
      return other instanceof ScheduleReqVo;
   }

   /**
    * Folds the fields in order as result * 59 plus the field's hash, and a null field adds 43.
    * With every field null the running value goes 1, 102, 6061, 357642 and onward. Every field has
    * a setter, so changing one after the object is used as a HashMap key or HashSet element leaves
    * it in the wrong bucket.
    */
   @Override
   public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      final Object $stationId = this.getStationId();
      result = result * PRIME + ($stationId == null ? 43 : $stationId.hashCode());
      final Object $srcId = this.getSrcId();
      result = result * PRIME + ($srcId == null ? 43 : $srcId.hashCode());
      final Object $upgradeResult = this.getUpgradeResult();
      result = result * PRIME + ($upgradeResult == null ? 43 : $upgradeResult.hashCode());
      final Object $upgradeProcession = this.getUpgradeProcession();
      result = result * PRIME + ($upgradeProcession == null ? 43 : $upgradeProcession.hashCode());
      final Object $fwareVerRead = this.getFwareVerRead();
      result = result * PRIME + ($fwareVerRead == null ? 43 : $fwareVerRead.hashCode());
      return result;
   }

   @Override
   public String toString() {
      return "ScheduleReqVo(stationId=" + this.getStationId() + ", srcId=" + this.getSrcId() + ", upgradeResult=" + this.getUpgradeResult() + ", upgradeProcession=" + this.getUpgradeProcession() + ", fwareVerRead=" + this.getFwareVerRead() + ")";
   }
}
