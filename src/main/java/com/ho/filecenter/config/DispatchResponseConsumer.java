/*
 * Handles edge replies to dispatch (调控) orders. The station is found from the SN in the topic, and
 * for a recognised state the device's reply is kept in Redis under dispatch:stationId:deviceId for
 * two minutes, while the station-wide dispatch order_using key is deleted. Losing the connection
 * triggers one connect call on the injected SendFileMqttClient with the mqtt credentials.
 */
package com.ho.filecenter.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ho.business.entity.Station;
import com.ho.business.vo.req.StationReqVO;
import com.ho.common.tools.constant.CommonConstant;
import com.ho.common.tools.service.RedisService;
import com.ho.filecenter.common.BytesUtil;
import com.ho.filecenter.feignclient.BusinessFeignClient;
import com.ho.filecenter.vo.mqtt.MqttPlanJson;

import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Description: 调控返回
 **/
@Component
public class DispatchResponseConsumer implements MqttCallback {

    private static final Logger log = LoggerFactory.getLogger(DispatchResponseConsumer.class);

    @Autowired
    SendFileMqttClient fileMqttClient;

    @Autowired
    BytesUtil bytesUtil;

    @Autowired
    RedisService redisService;

    @Value("${topic.edgeDispatchResponse}")
    String edgeDispatchResponse;


    @Value("${mqtt.userName}")
    String userName;

    @Value("${mqtt.passWord}")
    String passWord;

    @Autowired
    SendFileMqttClient mqttClient;


    @Autowired
    BusinessFeignClient businessFeignClient;

    @Override
    public void connectionLost(Throwable throwable) {
        // A single connect attempt with the mqtt.* credentials; if it fails the error is logged
        // and the method returns.
        log.error("connectionLost PlanPowerResponseConsumer : " + throwable.getMessage());
        try {
            mqttClient.connect(userName, passWord);
        } catch (Exception e) {
            log.error("PlanPowerResponseConsumer mqttClient.connect() Error," + e.getMessage());
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        try {
            log.info("收到消息：消息类型(DispatchResponseConsumer) topic:{},Qos:{},msg:{}", topic, mqttMessage.getQos(), new String(mqttMessage.getPayload()));
            //消息内容
            String msg = new String(mqttMessage.getPayload());

            // Index 2 is the SN: topic x/y/SN02/reply splits into [x, y, SN02, reply], giving
            // SN02. Fewer than three segments throw, and the outer catch logs that.
            String[] split = topic.split("\\/");
            String sn = split[2];

            //根据sn 获取 站ID
            StationReqVO stationReqVO = new StationReqVO();
            stationReqVO.setSn(sn);
            Station station = businessFeignClient.selectBySn(stationReqVO);


            // An SN with no matching station ID is not configured, so the reply is ignored.
            if (station.getId() == null) {
                log.error("设备SN 未配置 !");
                return;
            }

            //站ID
            Integer stationId = station.getId();

            log.info("sn:{},groupId:{},stationId:{}", sn, station.getGroupId(), stationId);

            // The payload is expected to be a MqttPlanJson whose data field holds a second JSON
            // string.
            MqttPlanJson json = JSON.parseObject(msg, MqttPlanJson.class);

            Integer dataType = json.getDataType();

            log.info("dataType:" + dataType);


            if (json.getData() == null) {
                log.error("data is null");
                return;
            }

            String data = json.getData();

            // deviceid and state are cast straight to Integer; a missing field gives null.
            JSONObject dataJsonObject = JSONObject.parseObject(data);
            //设备ID
            Integer deviceId = (Integer) dataJsonObject.get("deviceid");
            //状态
            Integer state = (Integer) dataJsonObject.get("state");
            // key格式 dispatch:stationId:deviceId
            String redisKey = "dispatch:" + stationId + ":" + deviceId;

            // One occupancy key per station, shared by all its devices, unlike the per-device key
            // above.
            String orderUsingKey = "dispatch:" + stationId + ":" + "order_using";

            // States ONE and TWO take the same path; any other state, including null, is ignored
            // and the occupancy key stays.
            if (CommonConstant.ONE.equals(state)) {
                //设置key，过2分钟自动过期
                saveDeviceState(state, redisKey, orderUsingKey);
            } else if (CommonConstant.TWO.equals(state)) {
                //设置key，过2分钟自动过期
                saveDeviceState(state, redisKey, orderUsingKey);
            }

        } catch (Exception e) {
            // Catching everything keeps a malformed reply or a failed remote call from escaping
            // messageArrived.
            log.error("PlanPowerResponseConsumer 产生异常：{}", e.getMessage());
        }
    }


    /**
     * Stores {is_end: state} in the device hash, expires it after two minutes, then deletes the
     * station's occupancy key so the reply also frees that key.
     */
    private void saveDeviceState(Integer state, String redisKey, String orderUsingKey) {
        JSONObject dataObject = new JSONObject();
        dataObject.put("is_end", state);
        redisService.hmset(redisKey, dataObject);
        redisService.expire(redisKey, 2L, TimeUnit.MINUTES);
        log.info("收到边端响应:{}，删除占用发送占用状态key：{}", state, orderUsingKey);
        redisService.delete(orderUsingKey);
    }

    /**
     * No action is taken when a publish completes.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }
}
