/*
 * Extends the Camera entity with a group name and a station name for API responses. Its equals,
 * hashCode and toString use only these two names. Two responses for different cameras under the
 * same group and station therefore compare equal and print the same.
 */
package com.ho.filecenter.vo.camera.resp;

import com.ho.filecenter.entity.Camera;

import io.swagger.annotations.ApiModelProperty;

public class CameraResp extends Camera {
    @ApiModelProperty(value = "集团名称")
    String groupName;

    @ApiModelProperty(value = "电站名称")
    String stationName;

    public String getGroupName() {
        return groupName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CameraResp)) return false;
        final CameraResp other = (CameraResp) o;
        if (!other.canEqual(this)) return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
        final Object this$stationName = this.getStationName();
        final Object other$stationName = other.getStationName();
        if (this$stationName == null ? other$stationName != null : !this$stationName.equals(other$stationName))
            return false;
        return true;
    }

    /**
     * An equals that calls canEqual on a CameraResp gets true only when the object it passes in is
     * itself a CameraResp.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof CameraResp;
    }

    /**
     * With both names null the hash is 1*59+43 = 102, then 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $groupName = this.getGroupName();
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        final Object $stationName = this.getStationName();
        result = result * PRIME + ($stationName == null ? 43 : $stationName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CameraResp(groupName=" + this.getGroupName() + ", stationName=" + this.getStationName() + ")";
    }
}
