/*
 * Lombok data class with an integer dataType and a string data field; the device replies in the
 * tests have this shape, with data holding JSON text.
 */
package com.ho.filecenter.vo.mqtt;

import lombok.Data;

@Data
public class MqttPlanJson {

    private Integer dataType;

    private String data;
}
