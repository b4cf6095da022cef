package com.ho.filecenter.config;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 启动时连接三个 mqtt 客户端，并为各消息订阅者订阅其主题。
 * 一个客户端只有一个回调，共用 SendFileMqttClient 的曲线、调度订阅者按主题单独注册监听。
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

    @Value("${mqtt1.userName}")
    String anotherUserName;

    @Value("${mqtt1.passWord}")
    String anotherPassWord;

    @Value("${topic.cloudFileRequest}")
    String cloudFileRequest;

    @Value("${topic.cloudFileResponse}")
    String cloudFileResponse;

    @Value("${topic.edgeCurveResponse}")
    String edgeCurveResponse;

    @Value("${topic.edgeDispatchResponse}")
    String edgeDispatchResponse;

    @Override
    public void run(ApplicationArguments args) throws MqttException {
        sendFileMqttClient.connect(userName, passWord);
        sendFileMqttClient.getIMqttClient().setCallback(fileEdgeResponseConsumer);
        sendFileMqttClient.subscribe(cloudFileResponse);
        sendFileMqttClient.getIMqttClient().subscribe(edgeCurveResponse, curveResponseConsumer::messageArrived);
        sendFileMqttClient.getIMqttClient().subscribe(edgeDispatchResponse, dispatchResponseConsumer::messageArrived);

        anotherSendFileMqttClient.connect(anotherUserName, anotherPassWord);
        anotherSendFileMqttClient.getIMqttClient().setCallback(anotherFileEdgeResponseConsumer);
        anotherSendFileMqttClient.subscribe(cloudFileResponse);

        edgeClient.connect(userName, passWord);
        edgeClient.getIMqttClient().setCallback(fileEdgeRequestConsumer);
        edgeClient.subscribe(cloudFileRequest);
    }
}
