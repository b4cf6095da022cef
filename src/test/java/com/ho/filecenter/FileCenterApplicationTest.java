/*
 * Starts the whole service against the brokers and Redis and checks its wiring: all three mqtt
 * clients are connected, the second client points at MQTT1, Redisson answers a query, and the
 * mapper and Feign client are JDK proxies.
 */
package com.ho.filecenter;

import static org.assertj.core.api.Assertions.assertThat;

import com.ho.filecenter.config.AnotherSendFileMqttClient;
import com.ho.filecenter.config.EdgeClient;
import com.ho.filecenter.config.SendFileMqttClient;
import com.ho.filecenter.feignclient.BusinessFeignClient;
import com.ho.filecenter.mapper.MediaFileMapper;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;

class FileCenterApplicationTest extends ServiceTestSupport {

    @Autowired
    SendFileMqttClient sendFileMqttClient;

    @Autowired
    AnotherSendFileMqttClient anotherSendFileMqttClient;

    @Autowired
    EdgeClient edgeClient;

    @Autowired
    RedissonClient redissonClient;

    @Autowired
    MediaFileMapper mediaFileMapper;

    @Autowired
    BusinessFeignClient businessFeignClient;

    @Test
    void startsWithBrokersRedisMapperAndFeignClients() {
        // MqttConsumerRegister.run connects these while the context starts, before the test body
        // runs, so they must hold once injection is done.
        assertThat(sendFileMqttClient.isConnect()).isTrue();
        assertThat(anotherSendFileMqttClient.isConnect()).isTrue();
        assertThat(edgeClient.isConnect()).isTrue();
        assertThat(anotherSendFileMqttClient.getIMqttClient().getServerURI()).isEqualTo(MQTT1);
        // The key is expected to be absent; the call mainly proves that a round trip to Redis
        // through Redisson succeeds.
        assertThat(redissonClient.getBucket("file-center:ping").isExists()).isFalse();
        // Proxy.isProxyClass is true only for JDK dynamic proxies, which is how MyBatis mappers
        // and Feign clients are implemented, so a plain class here means the bean was not built by
        // those frameworks.
        assertThat(Proxy.isProxyClass(mediaFileMapper.getClass())).isTrue();
        assertThat(Proxy.isProxyClass(businessFeignClient.getClass())).isTrue();
    }
}
