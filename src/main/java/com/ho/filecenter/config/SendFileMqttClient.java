/*
 * Holds one Paho MQTT client per application, created at startup with in-memory persistence and a
 * random client id, and wraps connect, publish, subscribe and disconnect around it. Broker URL,
 * connection timeout and keep-alive come from the mqtt.* properties. connect must be called with
 * credentials first; publish reconnects by itself if the link has dropped. The connect, publish,
 * subscribe and disconnect wrappers catch broker errors and only log them, so callers get no
 * failure signal.
 */
package com.ho.filecenter.config;

import cn.hutool.core.util.IdUtil;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import lombok.Data;
import org.eclipse.paho.client.mqttv3.IMqttClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class SendFileMqttClient {

    private static final Logger log = LoggerFactory.getLogger(SendFileMqttClient.class);

    @Value("${mqtt.url}")
    String url;

    @Value("${mqtt.timeout}")
    Integer timeout;

    @Value("${mqtt.keepAlive}")
    Integer keepAlive;

    /**
     * Stays null if construction in init fails.
     */
    private IMqttClient iMqttClient;

    @PostConstruct
    public void init() {
        MqttClientPersistence mqttClientPersistence = new MemoryPersistence();
        try {
            // A new UUID is used as client id on each start, so every instance registers with the
            // broker under its own id.
            iMqttClient = new MqttClient(url, IdUtil.simpleUUID(), mqttClientPersistence);
        } catch (MqttException e) {
            log.error("初始化对象失败,errormsg={}", e.getMessage());
        }
    }

    public void connect(String userName, String passWord) {
        MqttConnectOptions options = new MqttConnectOptions();
        // 断线后自动重连
        options.setAutomaticReconnect(true);
        options.setUserName(userName);
        options.setPassword(passWord.toCharArray());
        // With a clean session the broker keeps no subscriptions or queued messages for this
        // client between connections.
        options.setCleanSession(true);
        options.setKeepAliveInterval(keepAlive);
        options.setConnectionTimeout(timeout);

        try {
            // Connects only when not already connected, so repeated calls reuse the existing link.
            if (!iMqttClient.isConnected()) {
                iMqttClient.connect(options);
            }
        } catch (Exception e) {
            log.error("客服端连接服务端失败,失败原因{}", e.getMessage());
        }
    }

    public void disConnect() {
        try {
            iMqttClient.disconnect();
        } catch (Exception e) {
            log.error("断开连接失败", e.getMessage());
        }
    }

    public void reConnect() {
        try {
            iMqttClient.reconnect();
        } catch (MqttException e) {
            log.error("重连失败", e.getMessage());
        }
    }

    public void publish(String topic, String msg) {

        // Locking on this serializes publishes together with the reconnect wait, so concurrent
        // callers do not start overlapping reconnects.
        synchronized (this) {

            MqttMessage mqttMessage = new MqttMessage();

            // getBytes uses the platform default charset.
            mqttMessage.setPayload(msg.getBytes());

            // QoS 0 and not retained: delivered at most once with no acknowledgement, and
            // subscribers that join later never see it.
            mqttMessage.setQos(0);

            mqttMessage.setRetained(false);

            try {

                if (!this.iMqttClient.isConnected()){
                    this.iMqttClient.reconnect();
                    // reconnect() 只发起重连，等连上（至多 timeout 秒）再发送
                    for (int i = 0; i < timeout * 10 && !iMqttClient.isConnected(); i++) {
                        TimeUnit.MILLISECONDS.sleep(100);
                    }
                }

                iMqttClient.publish(topic, mqttMessage);

            } catch (Exception e) {
                log.error("发送消息失败,失败原因{}", e.getMessage());
            }

        }

    }

    public void subscribe(String topic) {
        try {
            iMqttClient.subscribe(topic);
        } catch (MqttException e) {
            log.error("订阅主题失败", e.getMessage());
        }
    }

    public void unsubscribe(String topic) {
        try {
            iMqttClient.unsubscribe(topic);
        } catch (MqttException e) {
            log.error("取消订阅主题失败", e.getMessage());
        }
    }

    /**
     * Reads the client state directly; unlike the other wrappers it catches nothing.
     */
    public boolean isConnect() {
        return iMqttClient.isConnected();
    }
}
