/*
 * String keys named for a device id, a state and a curve.
 */
package com.ho.filecenter.constant;

public interface PlanPowerConstane {
    String DEVICE_ID = "deviceid";
    String STATE = "state";
    String CURVE = "curve";
}
