/*
 * Wraps one Paho MQTT client for the broker configured under mqtt1. init builds the client at
 * startup, connect opens a session with credentials the caller passes, and publish, subscribe and
 * unsubscribe then use that same client. Errors are logged rather than thrown, so callers get no
 * failure signal. publish is synchronized on the instance and reconnects on demand before it
 * sends.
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

/**
 * @Description: mqtt客户端（mqtt1配置）
 **/
@Component
@Data
public class AnotherSendFileMqttClient {

    private static final Logger log = LoggerFactory.getLogger(AnotherSendFileMqttClient.class);

    @Value("${mqtt1.url}")
    String url;

    @Value("${mqtt1.timeout}")
    Integer timeout;

    @Value("${mqtt1.keepAlive}")
    Integer keepAlive;

    @Value("${mqtt1.userName}")
    String userName;

    @Value("${mqtt1.passWord}")
    String passWord;

    /**
     * Set only by init; it stays null when the MqttClient constructor throws.
     */
    private IMqttClient iMqttClient;


    @PostConstruct
    public void init() {
        MqttClientPersistence mqttClientPersistence = new MemoryPersistence();
        try {
            // A new random client ID on each start keeps two instances from sharing one broker
            // session; memory persistence keeps in-flight state only while the process runs.
            iMqttClient = new MqttClient(url, IdUtil.simpleUUID(), mqttClientPersistence);
        } catch (MqttException e) {
            log.error("初始化对象失败,errormsg={}", e.getMessage());
        }
    }

    /**
     * 连接服务端
     *
     * @param userName 用户名
     * @param passWord 密码
     */
    public void connect(String userName, String passWord) {

        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect lets Paho restore the link after a drop. A clean session means the
        // broker keeps no subscriptions or queued messages between sessions, so subscriptions must
        // be made again on a new session.
        options.setAutomaticReconnect(true);
        options.setUserName(userName);
        options.setPassword(passWord.toCharArray());
        options.setCleanSession(true);
        // Paho reads both keepAlive and timeout in seconds.
        options.setKeepAliveInterval(keepAlive);
        options.setConnectionTimeout(timeout);
        try {
            // Paho rejects connect on a client that is already connected, so that case is skipped.
            if (!iMqttClient.isConnected()) {
                iMqttClient.connect(options);
            }
        } catch (Exception e) {
            log.error("客服端连接服务端失败,失败原因{}", e.getMessage());
        }
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        try {
            iMqttClient.disconnect();
        } catch (Exception e) {
            log.error("断开连接失败", e.getMessage());
        }
    }

    /**
     * 手动重连
     */
    public void reConnect() {
        try {
            iMqttClient.reconnect();
        } catch (MqttException e) {
            log.error("重连失败", e.getMessage());
        }
    }

    /**
     * 发布消息
     *
     * @param topic 主题
     * @param msg 消息内容
     */
    public void publish(String topic, String msg) {
        synchronized (this) {
            // QoS 0 without retain: each message goes at most once and the broker keeps no copy
            // for later subscribers. The payload uses the platform's default charset.
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setPayload(msg.getBytes());
            mqttMessage.setQos(0);
            mqttMessage.setRetained(false);
            try {
                // reconnect() reuses the options of an earlier connect(), so connect() must have
                // run at least once. It only starts the attempt, so the send waits for the
                // connection, at most timeout seconds.
                if (!iMqttClient.isConnected()) {
                    iMqttClient.reconnect();
                    // The wait polls every 100 ms, timeout * 10 times: with timeout 30 that is up
                    // to 300 checks, about 30 seconds. If the link is still down, publish throws
                    // and the error is only logged.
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

    /**
     * 订阅某个主题
     *
     * @param topic 主题
     */
    public void subscribe(String topic) {
        try {
            iMqttClient.subscribe(topic);
        } catch (MqttException e) {
            log.error("订阅主题失败", e.getMessage());
        }
    }

    /**
     * 取消订阅某个主题
     *
     * @param topic 主题
     */
    public void unsubscribe(String topic) {
        try {
            iMqttClient.unsubscribe(topic);
        } catch (MqttException e) {
            log.error("取消订阅主题失败", e.getMessage());
        }
    }

    /**
     * 判断是否连接
     *
     * @return 是否已连接
     */
    public boolean isConnect() {
        // Unlike the other methods, this one catches nothing.
        return iMqttClient.isConnected();
    }

}
