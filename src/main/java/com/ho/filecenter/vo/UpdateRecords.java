/*
 * Extends the Otaupgrad entity with four fields for one upgrade-history row: when the upgrade ran,
 * the version after and before it, and the previous upgrade time. It overrides the parent's
 * updateTime getter and setter so both use the field declared here. Its equals, hashCode and
 * toString look only at these four fields and call nothing on Otaupgrad.
 */
package com.ho.filecenter.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.ho.filecenter.entity.Otaupgrad;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class UpdateRecords extends Otaupgrad {
    /**
     * Jackson writes this Date as text in the pattern yyyy-MM-dd HH:mm:ss, so a time of 9:02 in
     * the morning ends in "09:02:00". No timezone is set in the annotation, so the zone comes from
     * the mapper's configuration.
     */
    @ApiModelProperty(value = "升级时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    Date updateTime;

    @ApiModelProperty(value = "升级后版本")
    String updateVersion;

    @ApiModelProperty(value = "升级前的版本")
    String frontVersion;

    /**
     * Kept as a plain String, unlike updateTime, so no date pattern applies and the text goes out
     * as stored.
     */
    @ApiModelProperty(value = "上次升级时间")
    String FrontUpdateTime;

    /**
     * Because both accessors are overridden, callers holding an Otaupgrad reference still read and
     * write this class's own updateTime field.
     */
    @Override
    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getFrontVersion() {
        return frontVersion;
    }

    public String getFrontUpdateTime() {
        return FrontUpdateTime;
    }

    @Override
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setFrontVersion(String frontVersion) {
        this.frontVersion = frontVersion;
    }

    public void setFrontUpdateTime(String FrontUpdateTime) {
        this.FrontUpdateTime = FrontUpdateTime;
    }

    /**
     * Tests only the four fields declared here, with null matching only null. Two records that
     * differ in inherited entity fields but agree on these four compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UpdateRecords)) return false;
        final UpdateRecords other = (UpdateRecords) o;
        if (!other.canEqual(this)) return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$updateVersion = this.getUpdateVersion();
        final Object other$updateVersion = other.getUpdateVersion();
        if (this$updateVersion == null ? other$updateVersion != null : !this$updateVersion.equals(other$updateVersion))
            return false;
        final Object this$frontVersion = this.getFrontVersion();
        final Object other$frontVersion = other.getFrontVersion();
        if (this$frontVersion == null ? other$frontVersion != null : !this$frontVersion.equals(other$frontVersion))
            return false;
        final Object this$FrontUpdateTime = this.getFrontUpdateTime();
        final Object other$FrontUpdateTime = other.getFrontUpdateTime();
        if (this$FrontUpdateTime == null ? other$FrontUpdateTime != null : !this$FrontUpdateTime.equals(other$FrontUpdateTime))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof UpdateRecords;
    }

    /**
     * Uses the same fold as equals (times 59, and 43 for a null) over the same four fields, so
     * objects that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateVersion = this.getUpdateVersion();
        result = result * PRIME + ($updateVersion == null ? 43 : $updateVersion.hashCode());
        final Object $frontVersion = this.getFrontVersion();
        result = result * PRIME + ($frontVersion == null ? 43 : $frontVersion.hashCode());
        final Object $FrontUpdateTime = this.getFrontUpdateTime();
        result = result * PRIME + ($FrontUpdateTime == null ? 43 : $FrontUpdateTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UpdateRecords(updateTime=" + this.getUpdateTime() + ", updateVersion=" + this.getUpdateVersion() + ", frontVersion=" + this.getFrontVersion() + ", FrontUpdateTime=" + this.getFrontUpdateTime() + ")";
    }
}
