/*
 * REST endpoints under /order that pass control orders and plan-power orders to a service and wrap
 * its result in DataResult.success. Each operation exists twice with the same request and response
 * types: the plain path calls OrderSendService and the another/ path calls
 * AnotherOrderSendService. In both pairs the two send endpoints require order:send and are logged,
 * while the progress-bar endpoints have neither annotation.
 */
package com.ho.filecenter.controller;

import com.ho.common.tools.annotation.HzPermission;
import com.ho.common.tools.annotation.LogAnnotation;
import com.ho.common.tools.exception.DataResult;
import com.ho.filecenter.service.AnotherOrderSendService;
import com.ho.filecenter.service.OrderSendService;
import com.ho.filecenter.vo.mqtt.OrderIssuedReqVO;
import com.ho.filecenter.vo.mqtt.OrderPlanPowerReq;
import com.ho.filecenter.vo.resp.HeartbeatResp;
import com.ho.filecenter.vo.resp.OrderProcessResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 指令下发：mqtt 下发控制指令与计划功率，another 前缀的接口走 mqtt1
 */
@RestController
@RequestMapping("order")
public class OrderSendController {

    @Autowired
    OrderSendService orderSendService;

    @Autowired
    AnotherOrderSendService anotherOrderSendService;

    @PostMapping("orderIssued")
    @LogAnnotation(title = "指令下发", action = "控制指令下发")
    @HzPermission("order:send")
    public DataResult<Object> orderIssued(@RequestBody OrderIssuedReqVO vo) {
        // Success with null data is returned once the service call returns; failures reach the
        // caller only as exceptions from the service.
        orderSendService.orderIssued(vo);
        return DataResult.success(null);
    }

    @PostMapping("sendPlanPowerOrder")
    @LogAnnotation(title = "指令下发", action = "计划功率下发")
    @HzPermission("order:send")
    public DataResult<HeartbeatResp> sendPlanPowerOrder(@RequestBody OrderPlanPowerReq vo) {
        // The service's HeartbeatResp is passed through unchanged as the data.
        return DataResult.success(orderSendService.sendPlanPowerOrder(vo));
    }

    /**
     * Polled with the same OrderPlanPowerReq body as the send call; the OrderProcessResp from the
     * service is returned as it is.
     */
    @PostMapping("planPowerProgressBar")
    public DataResult<OrderProcessResp> planPowerProgressBar(@RequestBody OrderPlanPowerReq vo) {
        return DataResult.success(orderSendService.planPowerProgressBar(vo));
    }

    /**
     * Same annotations and contract as orderIssued; only the service bean differs.
     */
    @PostMapping("another/orderIssued")
    @LogAnnotation(title = "指令下发", action = "控制指令下发")
    @HzPermission("order:send")
    public DataResult<Object> anotherOrderIssued(@RequestBody OrderIssuedReqVO vo) {
        anotherOrderSendService.orderIssued(vo);
        return DataResult.success(null);
    }

    /**
     * Same contract as sendPlanPowerOrder but served by AnotherOrderSendService.
     */
    @PostMapping("another/sendPlanPowerOrder")
    @LogAnnotation(title = "指令下发", action = "计划功率下发")
    @HzPermission("order:send")
    public DataResult<HeartbeatResp> anotherSendPlanPowerOrder(@RequestBody OrderPlanPowerReq vo) {
        return DataResult.success(anotherOrderSendService.sendPlanPowerOrder(vo));
    }

    /**
     * Progress for orders sent through the another/ path is read from AnotherOrderSendService, not
     * from OrderSendService.
     */
    @PostMapping("another/planPowerProgressBar")
    public DataResult<OrderProcessResp> anotherPlanPowerProgressBar(@RequestBody OrderPlanPowerReq vo) {
        return DataResult.success(anotherOrderSendService.planPowerProgressBar(vo));
    }
}
