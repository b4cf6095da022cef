/*
 * At startup, run connects the two publishing clients, then builds, connects and subscribes one
 * new client for each response topic, each wired to its consumer callback. Last, it attaches the
 * edge consumer to EdgeClient and then connects and subscribes it to the request topic. The new
 * clients copy broker url, timeout and keep-alive from an existing client. Credentials come from
 * the mqtt properties for the first broker and from AnotherSendFileMqttClient for the second.
 */
package com.ho.filecenter.config;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 启动时连接三个 mqtt 客户端，并为各消息订阅者订阅其主题。
 * 订阅者在回调中经 SendFileMqttClient / AnotherSendFileMqttClient 同步发布消息，而同步发布要等本客户端的回调线程
 * 确认完成，所以每个云端订阅者使用自己的客户端，边端订阅者使用 EdgeClient。
 */
@Component
public class MqttConsumerRegister implements ApplicationRunner {

    @Autowired
    SendFileMqttClient sendFileMqttClient;

    @Autowired
    AnotherSendFileMqttClient anotherSendFileMqttClient;

    @Autowired
    EdgeClient edgeClient;

    @Autowired
    FileEdgeResponseConsumer fileEdgeResponseConsumer;

    @Autowired
    AnotherFileEdgeResponseConsumer anotherFileEdgeResponseConsumer;

    @Autowired
    CurveResponseConsumer curveResponseConsumer;

    @Autowired
    DispatchResponseConsumer dispatchResponseConsumer;

    @Autowired
    FileEdgeRequestConsumer fileEdgeRequestConsumer;

    @Value("${mqtt.userName}")
    String userName;

    @Value("${mqtt.passWord}")
    String passWord;

    @Value("${topic.cloudFileRequest}")
    String cloudFileRequest;

    @Value("${topic.cloudFileResponse}")
    String cloudFileResponse;

    @Value("${topic.edgeCurveResponse}")
    String edgeCurveResponse;

    @Value("${topic.edgeDispatchResponse}")
    String edgeDispatchResponse;

    /**
     * Spring Boot calls this once, after the context has started; an exception thrown here fails
     * application startup.
     */
    @Override
    public void run(ApplicationArguments args) {
        // The publishing clients are connected before any subscription starts, so consumers that
        // publish from their callbacks find them ready.
        sendFileMqttClient.connect(userName, passWord);
        anotherSendFileMqttClient.connect(anotherSendFileMqttClient.getUserName(), anotherSendFileMqttClient.getPassWord());

        // mqtt1Template is never connected; it only carries the second broker's url, timeout and
        // keep-alive so that subscribe can build a client for that broker.
        SendFileMqttClient mqtt1Template = new SendFileMqttClient();
        mqtt1Template.setUrl(anotherSendFileMqttClient.getUrl());
        mqtt1Template.setTimeout(anotherSendFileMqttClient.getTimeout());
        mqtt1Template.setKeepAlive(anotherSendFileMqttClient.getKeepAlive());

        // These three use the sendFileMqttClient bean only as a template; each gets its own new
        // client, so the three consumers do not share a callback thread.
        subscribe(sendFileMqttClient, userName, passWord, cloudFileResponse, fileEdgeResponseConsumer);
        subscribe(sendFileMqttClient, userName, passWord, edgeCurveResponse, curveResponseConsumer);
        subscribe(sendFileMqttClient, userName, passWord, edgeDispatchResponse, dispatchResponseConsumer);
        // The same cloudFileResponse topic is also subscribed on the second broker and delivered
        // to a separate consumer.
        subscribe(mqtt1Template, anotherSendFileMqttClient.getUserName(), anotherSendFileMqttClient.getPassWord(), cloudFileResponse,
            anotherFileEdgeResponseConsumer);

        // The callback is set before connecting and subscribing, so messages that arrive right
        // after the subscription already have a consumer.
        edgeClient.getIMqttClient().setCallback(fileEdgeRequestConsumer);
        edgeClient.connect(userName, passWord);
        edgeClient.subscribe(cloudFileRequest);
    }

    /**
     * 以 template 的地址与超时新建一个客户端，由它把 topic 的消息交给 consumer
     */
    private void subscribe(SendFileMqttClient template, String userName, String passWord, String topic, MqttCallback consumer) {
        // Order inside subscribe: copy the settings, init, set the callback, connect, then
        // subscribe, so the callback is in place before the topic can deliver anything.
        SendFileMqttClient client = new SendFileMqttClient();
        client.setUrl(template.getUrl());
        client.setTimeout(template.getTimeout());
        client.setKeepAlive(template.getKeepAlive());
        client.init();
        client.getIMqttClient().setCallback(consumer);
        client.connect(userName, passWord);
        client.subscribe(topic);
    }
}
