/*
 * Service contract for issuing commands and for sending planned-power orders from the web, plus a
 * progress query for a planned-power dispatch that takes the same OrderPlanPowerReq type.
 */
package com.ho.filecenter.service;

import com.ho.filecenter.vo.mqtt.OrderIssuedReqVO;
import com.ho.filecenter.vo.mqtt.OrderPlanPowerReq;
import com.ho.filecenter.vo.resp.HeartbeatResp;
import com.ho.filecenter.vo.resp.OrderProcessResp;

public interface AnotherOrderSendService {

    /**
     * 指令下发
     * @param orderIssuedReqVO
     */
    void orderIssued(OrderIssuedReqVO orderIssuedReqVO);

    /**
     * web 下达计划功率
     * @param planPowerReq
     * @return
     */
    HeartbeatResp sendPlanPowerOrder(OrderPlanPowerReq planPowerReq);

    /**
     * web 查询下达计划功率进度条
     * @param batchOrderSendPlanReq
     * @return
     */
    OrderProcessResp planPowerProgressBar(OrderPlanPowerReq batchOrderSendPlanReq);
}
