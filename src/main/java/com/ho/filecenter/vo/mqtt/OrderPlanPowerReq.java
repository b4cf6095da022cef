/*
 * Plan-power request with stationId, srcId, sn, topicType and a free-form fastjson JSONObject,
 * with Lombok accessors.
 */
package com.ho.filecenter.vo.mqtt;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

@Data
public class OrderPlanPowerReq {

    private Integer stationId;

    private Integer srcId;

    private String sn;

    private String topicType;

    private JSONObject jsonObject;
}
