/*
 * Holds one Paho MQTT client that is built when the bean starts, using the configured broker URL,
 * a random client id and in-memory persistence. Every other method works on that one client, so
 * init must run first; Spring runs it after injecting url. The usual order is connect, then
 * publish, subscribe or unsubscribe, then disConnect. Each method catches MqttException and only
 * logs it, so callers never learn that a call failed. publish reconnects a dropped client before
 * it sends.
 */
package com.ho.filecenter.config;

import cn.hutool.core.util.IdUtil;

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
 * 边缘端连接服务端客户端
 *
 */
@Component
@Data
public class EdgeClient {

  private final static Logger log = LoggerFactory.getLogger(EdgeClient.class);

  @Value("${mqtt.url}")
  String url;

  Integer timeout;

  Integer keepAlive;

  private IMqttClient iMqttClient;

  @PostConstruct
  public void init() {
    // In-memory persistence keeps in-flight QoS state only for the life of this process; a restart
    // loses it.
    MqttClientPersistence mqttClientPersistence = new MemoryPersistence();
    try {
      // simpleUUID gives a new hyphen-free UUID on each start, so the broker sees a fresh client
      // id for every instance.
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
    // The clean session means the broker keeps no subscriptions or queued messages from an earlier
    // session.
    options.setAutomaticReconnect(true);
    options.setUserName(userName);
    // passWord is read outside the try block, so a null password throws to the caller instead of
    // being logged.
    options.setPassword(passWord.toCharArray());
    options.setCleanSession(true);
    try {
      // The check means repeated calls open only one connection.
      if (!iMqttClient.isConnected()) {
        iMqttClient.connect(options);
      }
    } catch (MqttException e) {
      log.error("客服端连接服务端失败,失败原因{}", e.getMessage());
    }
  }

  /**
   * 断开连接
   *
   */
  public void disConnect() {
    try {
      iMqttClient.disconnect();
    } catch (MqttException e) {
      log.error("断开连接失败", e.getMessage());
    }
  }

  /**
   * 重新连接
   *
   */
  public void reConnect() {
    try {
      // Paho's reconnect reuses the options from the last connect, so connect must have been
      // called at least once.
      iMqttClient.reconnect();
    } catch (MqttException e) {
      log.error("重连失败", e.getMessage());
    }
  }

  /**
   * 是否已连接
   *
   */
  public boolean isConnect() {
    return iMqttClient.isConnected();
  }


  /**
   * 推送消息
   *
   * @param topic 主题
   * @param msg 消息
   */
  public void publish(String topic, String msg) {
    MqttMessage mqttMessage = new MqttMessage();
    // getBytes uses the platform's default charset.
    mqttMessage.setPayload(msg.getBytes());
    // 消息的服务质量
    mqttMessage.setQos(0);
    // 是否是保留消息
    mqttMessage.setRetained(false);
    try {
      // The client is brought back before sending, because a QoS 0 message is delivered at most
      // once and would not be retried.
      if (!iMqttClient.isConnected())
        iMqttClient.reconnect();
      iMqttClient.publish(topic, mqttMessage);
    } catch (MqttException e) {
      log.error("发送消息失败", e.getMessage());
    }
  }

  /**
   * 订阅主题
   *
   * @param topic 主题
   */
  public void subscribe(String topic) {
    try {
      // Subscribes at QoS 2, which asks for exactly-once delivery of incoming messages.
      iMqttClient.subscribe(topic, 2);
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
}
