/*
 * Sends control commands and planned-power commands to devices over MQTT, using the
 * AnotherSendFileMqttClient connection and the mqtt1.* credentials, and tracks each command's
 * progress in Redis. orderIssued and sendPlanPower both work the same way: clear the old status
 * hash, connect if needed, fill the '+' wildcards of a configured topic, publish, then write a
 * two-minute "order_using" lock and a status hash whose is_end starts at ZERO. sendPlanPowerOrder
 * allows a send only when the device heartbeat is fresh and no lock exists. planPowerProgressBar
 * reads the status hash and its remaining TTL to report pending, timed out, failed or succeeded.
 */
package com.ho.filecenter.service.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Snowflake;

import com.alibaba.fastjson.JSONObject;
import com.ho.common.tools.constant.CommonConstant;
import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;
import com.ho.common.tools.service.RedisService;
import com.ho.common.tools.util.MqttUtil;
import com.ho.filecenter.common.BytesUtil;
import com.ho.filecenter.config.AnotherSendFileMqttClient;
import com.ho.filecenter.mapper.MediaFileMapper;
import com.ho.filecenter.service.AnotherOrderSendService;
import com.ho.filecenter.vo.mqtt.OrderIssuedReqVO;
import com.ho.filecenter.vo.mqtt.OrderIssuedVO;
import com.ho.filecenter.vo.mqtt.OrderPlanPowerReq;
import com.ho.filecenter.vo.resp.HeartbeatResp;
import com.ho.filecenter.vo.resp.OrderProcessDetailResp;
import com.ho.filecenter.vo.resp.OrderProcessResp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(name = "switch.orderSendDefaultLogic", havingValue = "true",matchIfMissing = true)
public class AnotherOrderSendServiceImpl implements AnotherOrderSendService {
    private final static Logger log = LoggerFactory.getLogger(AnotherOrderSendServiceImpl.class);
    @Autowired
    MediaFileMapper mediaFileMapper;
    @Autowired
    AnotherSendFileMqttClient sendFileMqttClient;
    @Autowired
    Snowflake snowflake;
    @Value(value = "${topic.cloudControlRequest}")
    String cloudControlRequest;
    @Value(value = "${mqtt1.userName}")
    String userName;
    @Value(value = "${mqtt1.passWord}")
    String passWord;
    @Autowired
    BytesUtil bytesUtil;
    @Autowired
    RedisService redisService;
    @Autowired
    MqttUtil mqttUtil;

    @Value(value = "${topic.cloudPlanRequest}")
    String cloudPlanRequest;
    /**
     * This is a threshold in seconds, compared with the status hash's remaining TTL. Keys are
     * written with a 120-second expiry, so a pending command counts as in progress for about the
     * first 30 seconds after it is sent.
     */
    Long TIME_LIMIT = 90L;

    @Override
    public void orderIssued(OrderIssuedReqVO vo) {
        List<OrderIssuedVO> list = vo.getList();
        // The lock key is "stationId:order_using" and takes its station from the first item. An
        // empty list throws IndexOutOfBoundsException here, before anything is sent.
        String orderUsingKey = new StringBuilder().append(list.get(0).getStationId()).append(":").append("order_using").toString();

        List<Object> dataList = new ArrayList<>();
        JSONObject dataObject = new JSONObject();
        String redisKey = null;
        // redisKey is overwritten on every pass, so the status hash is keyed by the last item's
        // station and srcId. The payload id below comes from the first item. If two items share a
        // col, dataList keeps both entries but dataObject keeps only one.
        for (OrderIssuedVO orderIssuedVO : list) {
            JSONObject listJson = new JSONObject();
            listJson.put("name", orderIssuedVO.getCol());
            listJson.put("value", orderIssuedVO.getModifyValue());

            dataList.add(listJson);
            dataObject.put(orderIssuedVO.getCol(), "命令下发中");
            //redisKey = stationId:srcId
            redisKey = orderIssuedVO.getStationId() + ":" + orderIssuedVO.getSrcId();
        }
        JSONObject dataJsonObject = new JSONObject();
        dataJsonObject.put("id", list.get(0).getSrcId());
        dataJsonObject.put("para", dataList);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", mqttUtil.getToken());
        jsonObject.put("level", CommonConstant.Level.ONE);
        jsonObject.put("dataType", 1);
        jsonObject.put("isZip", 0);
        jsonObject.put("data", dataJsonObject);

        // The old status is cleared before publishing, so a progress read cannot return the
        // previous command's result. If the publish then fails, the key stays absent.
        redisService.delete(redisKey);

        String topic = null;
        try {
            if (!sendFileMqttClient.isConnect()) {
                sendFileMqttClient.connect(userName, passWord);
            }
            Integer stationId = 1;
            String serialNo = vo.getSn();

            // replaceFirst takes a regex, so "\\+" matches a literal plus sign. The first '+'
            // becomes "1" and the second becomes the serial number; for example, a template
            // "c/+/+/req" with sn "SN01" gives "c/1/SN01/req". The serial number is used as a
            // replacement string, so any '$' or '\' in it is treated as a special character.
            String temp = cloudControlRequest.replaceFirst("\\+", stationId.toString());
            topic = temp.replaceFirst("\\+", serialNo);
            sendFileMqttClient.publish(topic, jsonObject.toString());
            log.info("云端发送指令成功,top:{},msg:{}", topic, jsonObject);
            dataObject.put("is_end", CommonConstant.ZERO);

            // The lock and the status hash are written only after publish returns, and both expire
            // after 2 minutes.
            redisService.set(orderUsingKey, serialNo, 2L, TimeUnit.MINUTES);
            redisService.hmset(redisKey, dataObject);
            redisService.expire(redisKey, 2L, TimeUnit.MINUTES);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    @Override
    public HeartbeatResp sendPlanPowerOrder(OrderPlanPowerReq vo) {
        HeartbeatResp heartbeatResp = new HeartbeatResp();

        //判断命令下发
        Integer stationId = vo.getStationId();
        // The lock key has the form "topicType:stationId:order_using". sendPlanPower sets this key
        // and planPowerProgressBar deletes it on timeout.
        String orderUsingKey = new StringBuilder().append(vo.getTopicType()).append(":").append(stationId).append(":").append("order_using").toString();

        String sn = vo.getSn();
        // With no serial number there is no heartbeat key to check, so the method returns status
        // ZERO without sending.
        if(null == sn){
            log.info("sendPlanPowerOrder 当前设备没有配置SN");
            heartbeatResp.setHeartbeatStatus(CommonConstant.ZERO);
            heartbeatResp.setMsg("设备没有配置SN");
            return heartbeatResp;
        }

        String heartbeatKey = "heartbeat:" + sn;
        String msg = "设备接入通道" + sn;
        if (redisService.hasKey(heartbeatKey)) {
            Map<Object, Object> hgetall = redisService.hgetall(heartbeatKey);
            // The heartbeat hash is expected to hold a Date under "updateTime". Any other type
            // fails this cast with a ClassCastException.
            Date updateTime = (Date) hgetall.get("updateTime");
            Date date = new Date();
            // Hutool counts the gap in whole minutes: an update 4 min 59 s old gives 4 and passes,
            // while one exactly 5 minutes old is treated as disconnected.
            long between = DateUtil.between(updateTime, date, DateUnit.MINUTE);
            if (between >= 5) {
                heartbeatResp.setHeartbeatStatus(CommonConstant.ZERO);
                log.info("sendPlanPowerOrder 命令下发超过5分钟没有检测到心跳：{}", between);
                heartbeatResp.setMsg(msg + "断开");
                return heartbeatResp;
            } else {
                heartbeatResp.setMsg(msg + "恢复");
                heartbeatResp.setHeartbeatStatus(CommonConstant.ONE);
                // The lock is checked only after the heartbeat is found fresh. An active lock
                // throws ORDER_IS_USING instead of returning a status object.
                if(redisService.hasKey(orderUsingKey)){
                    throw new BusinessException(BaseResponseCode.ORDER_IS_USING);
                }
                log.info("sendPlanPowerOrder 指令下发正常开始下发");
                sendPlanPower(vo);
                return heartbeatResp;
            }
        } else {
            log.info("sendPlanPowerOrder 命令下发没有检测到心跳{}", heartbeatKey);
            heartbeatResp.setHeartbeatStatus(CommonConstant.ZERO);
            heartbeatResp.setMsg(msg + "断开");
            return heartbeatResp;
        }
    }

    @Override
    public OrderProcessResp planPowerProgressBar(OrderPlanPowerReq vo) {
        // The key matches the status hash key that sendPlanPower builds from topicType, stationId
        // and srcId.
        String key = vo.getTopicType() + ":" + vo.getStationId() + ":" + vo.getSrcId();
        log.info("指令下发进度 key:{}", key);
        OrderProcessResp orderProcessResp = new OrderProcessResp();
        List<OrderProcessDetailResp> processDetailRespList = new ArrayList<>();
        if (!redisService.hasKey(key)) {
            orderProcessResp.setIsEnd(CommonConstant.TWO);
            orderProcessResp.setMsg(BaseResponseCode.COMMAND_IS_EMPTY.getMsg());
            orderProcessResp.setProcessList(processDetailRespList);
            return orderProcessResp;
        }
        // This is the remaining TTL in seconds. It is read before the hash so the timeout check
        // below uses it.
        Long expireTime = redisService.getExpire(key, TimeUnit.SECONDS);

        Map<Object, Object> dataMap = redisService.hgetall(key);
        log.info("redis dataMap {}", dataMap);
        // If the hash has no is_end entry, isEnd is null, which falls into the else branch: the
        // response then carries a null isEnd and the success message.
        Integer isEnd = (Integer) dataMap.get("is_end");
        if (CommonConstant.ZERO.equals(isEnd)) {
            //判断是否超时
            if (expireTime > TIME_LIMIT) {
                orderProcessResp.setIsEnd(CommonConstant.ZERO);
                orderProcessResp.setMsg("命令下发中");
                orderProcessResp.setProcessList(processDetailRespList);
                return orderProcessResp;
            } else {
                // Removing the lock on timeout lets a new command through sendPlanPowerOrder right
                // away. The status hash is left to expire on its own.
                redisService.delete(vo.getTopicType() + ":" + vo.getStationId() + ":" + "order_using");
                orderProcessResp.setIsEnd(CommonConstant.TWO);
                orderProcessResp.setMsg("下发超时,请稍后再试");
            }
        } else {
            orderProcessResp.setIsEnd(isEnd);
            if (CommonConstant.TWO.equals(isEnd)) {
                orderProcessResp.setMsg("下发失败");
            } else {
                orderProcessResp.setMsg("下发成功");
            }
        }
        //暂时只传是否成功
        orderProcessResp.setProcessList(processDetailRespList);
        return orderProcessResp;
    }

    /**
     * Called by sendPlanPowerOrder once the heartbeat and lock checks pass. It publishes the
     * request's prepared JSON unchanged.
     */
    public void sendPlanPower(OrderPlanPowerReq vo) {
        Integer stationId = vo.getStationId();
        Integer srcId = vo.getSrcId();
        String orderUsingKey = new StringBuilder().append(vo.getTopicType()).append(":").append(stationId).append(":").append("order_using").toString();

        JSONObject dataObject = new JSONObject();
        String redisKey = vo.getTopicType() + ":" + stationId + ":" + srcId;
        redisService.delete(redisKey);

        String topic = null;
        try {
            if (!sendFileMqttClient.isConnect()) {
                sendFileMqttClient.connect(userName, passWord);
            }
            // stationId is reassigned only for the topic; redisKey and orderUsingKey were already
            // built from the request's station.
            stationId = 1;
            String serialNo = vo.getSn();

            String temp = cloudPlanRequest.replaceFirst("\\+", stationId.toString());
            topic = temp.replaceFirst("\\+", serialNo);
            // The third '+' of the plan topic takes the topic type, after the station and the
            // serial number.
            topic = topic.replaceFirst("\\+", vo.getTopicType());
            sendFileMqttClient.publish(topic, vo.getJsonObject().toString());
            log.info("sendPlanPower云端发送指令成功,top:{},msg:{}", topic, vo.getJsonObject().toString());
            dataObject.put("is_end", CommonConstant.ZERO);

            // The lock stores the serial number; the sendPlanPowerOrder check tests only that the
            // key exists.
            redisService.set(orderUsingKey, serialNo, 2L, TimeUnit.MINUTES);
            redisService.hmset(redisKey, dataObject);
            redisService.expire(redisKey, 2L, TimeUnit.MINUTES);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }
}
