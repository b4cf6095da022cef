/*
 * Integration tests that need the Spring context but not the mqtt startup: MqttConsumerRegister is
 * replaced by a mock, and the business-service uri points at a closed port. They cover the
 * Redis-backed transaction id counter, the IP region database loaded at startup, and a curve reply
 * handled while the station lookup fails. DirtiesContext discards this context afterwards, so its
 * changed property and its mock do not carry over to other test classes.
 */
package com.ho.filecenter.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.ho.business.vo.req.StationReqVO;
import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;
import com.ho.common.tools.service.RedisService;
import com.ho.filecenter.config.CurveResponseConsumer;
import com.ho.filecenter.config.MqttConsumerRegister;
import com.ho.filecenter.config.WeatherDbConfig;
import com.ho.filecenter.feignclient.BusinessFeignClient;

import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.test.annotation.DirtiesContext;

/**
 * The service with business-service down (nothing listens on port 9) and no MQTT subscriptions:
 * device replies are handed to the consumer directly.
 */
@SpringBootTest(properties = "spring.cloud.discovery.client.simple.instances.business-service[0].uri=http://127.0.0.1:9")
@DirtiesContext
class PlatformPartsTest {

    /**
     * The mock's run does nothing, so in this context no client connects and no topic is
     * subscribed.
     */
    @MockBean
    MqttConsumerRegister mqttConsumerRegister;

    @Autowired
    TransIdGenerator transIdGenerator;

    @Autowired
    RedisService redisService;

    @Autowired
    BusinessFeignClient businessFeignClient;

    @Autowired
    CurveResponseConsumer curveResponseConsumer;

    @Test
    void transIdsCountFromOneAndWrapAfter999() {
        // Deleting the counter hash makes the next id's sequence start at 1.
        redisService.delete("traffic:transId");
        String first = transIdGenerator.generateTransIdForMobile("APP");
        // Shape: the prefix APP, then 14 digits, then an 8-digit zero-padded sequence such as
        // 00000001.
        assertThat(first).matches("APP\\d{14}00000001");
        assertThat(transIdGenerator.generateTransIdForMobile("APP")).endsWith("00000002");

        // Setting the mobile field of traffic:transId to 999 shows the top of the range and the
        // wrap in the next two calls.
        redisService.hset("traffic:transId", "mobile", 999);
        // With 999 stored, the next id ends in 00000999 and the one after that wraps back to
        // 00000001.
        assertThat(transIdGenerator.generateTransIdForMobile("APP")).endsWith("00000999");
        assertThat(transIdGenerator.generateTransIdForMobile("APP")).endsWith("00000001");
    }

    @Test
    void ipRegionSearcherIsLoadedAtStart() throws Exception {
        assertThat(WeatherDbConfig.dbSearcher.binarySearch("127.0.0.1").getRegion()).isEqualTo("0|0|0|内网IP|内网IP");
        assertThat(WeatherDbConfig.dbSearcher.btreeSearch("192.168.3.4").getRegion()).isEqualTo("0|0|0|内网IP|内网IP");
        assertThat(WeatherDbConfig.dbSearcher.binarySearch("8.8.8.8").getRegion()).isEqualTo("0|0|0|0|0");
    }

    @Test
    void withBusinessServiceDownADeviceReplyEndsInTheFallback() {
        StationReqVO stationReqVO = new StationReqVO();
        stationReqVO.setSn("SN-FC-0001");
        // With nothing listening on port 9 the Feign call fails and comes back as a
        // BusinessException with code 500007, FEIGN_CALL_FAIL, not as a raw connection error.
        assertThatThrownBy(() -> businessFeignClient.selectBySn(stationReqVO)).isInstanceOf(BusinessException.class)
            .extracting("messageCode").isEqualTo(BaseResponseCode.FEIGN_CALL_FAIL.getCode());

        // Clears the result key for device 4 of station 1 and sets that station's one-minute
        // order_using lock.
        redisService.delete("curve:1:4");
        redisService.set("curve:1:order_using", "SN-FC-0001", 1, TimeUnit.MINUTES);
        // The consumer is called directly, as if the broker had delivered a reply from SN-FC-0001
        // for device 4 with state 1.
        curveResponseConsumer.messageArrived("1/edgeCurveResponse/SN-FC-0001",
            new MqttMessage("{\"dataType\":1,\"data\":\"{\\\"deviceid\\\":4,\\\"state\\\":1}\"}".getBytes()));

        // With the station lookup failing, nothing is stored for device 4 and the lock stays in
        // place.
        assertThat(redisService.hasKey("curve:1:4")).isFalse();
        assertThat(redisService.hasKey("curve:1:order_using")).isTrue();
    }
}
