/*
 * Answers MQTT requests that ask this side to read a local file. messageArrived parses the JSON
 * payload into a FileTransmission and builds the reply topic from segments of the request topic.
 * It works out the file size and the block count, connects the reply client, and then acts on the
 * control code. For an attribute request it sends back the size. For a file request it sends each
 * block Base64-encoded in its own message, or only the blocks named in the loss set, and then
 * sends a finish message. Each stage has its own try block, so a failed stage is logged and later
 * stages still run, often with null or zero values.
 */
package com.ho.filecenter.config;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ho.common.tools.constant.CommonConstant;
import com.ho.common.tools.service.RedisService;
import com.ho.filecenter.common.BytesUtil;
import com.ho.filecenter.constant.FileConstant;
import com.ho.filecenter.mapper.MediaFileMapper;
import com.ho.filecenter.vo.mqtt.FileAttr;
import com.ho.filecenter.vo.mqtt.FileData;
import com.ho.filecenter.vo.mqtt.FileTransfer;
import com.ho.filecenter.vo.mqtt.FileTransmission;

import java.io.File;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 请求读文件，分块发送
 * 
 */
@Component
public class FileEdgeRequestConsumer implements MqttCallback {

    private final static Logger log = LoggerFactory.getLogger(FileEdgeRequestConsumer.class);
    /**
     * All replies go out through this client, which is connected again on every incoming message.
     */
    @Autowired
    SendFileMqttClient fileMqttClient;
    @Autowired
    RedisService redisService;
    @Autowired
    MediaFileMapper mediaFileMapper;
    @Autowired
    BytesUtil bytesUtil;
    /**
     * A topic pattern whose first two "+" placeholders are filled from the request topic.
     */
    @Value("${topic.cloudFileResponse}")
    String cloudFileResponse;
    @Value("${path.copy}")
    String copyPath;
    /**
     * Block size in bytes, used to turn the file size into a block count.
     */
    @Value("${size.byteSize}")
    Integer byteSize;
    @Value("${mqtt.userName}")
    String userName;
    @Value("${mqtt.passWord}")
    String passWord;

    @Override
    public void connectionLost(Throwable throwable) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {

        // Declared outside the try so later stages can see them; if parsing fails they stay null,
        // and the later stages fail and log through their own catches.
        FileTransmission fileTransmission = null;
        FileTransfer fileTransfer = null;
        Integer control = null;
        Integer response = null;
        try {
            byte[] payload = mqttMessage.getPayload();
            // The payload is decoded as UTF-8 before JSON binding.
            fileTransmission = JSON.parseObject(new String(payload, "UTF-8"), FileTransmission.class);
            fileTransfer = fileTransmission.getFile();
            control = fileTransfer.getControl();
            response = fileTransfer.getResponse();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        String readKey = null;
        String cloudFileResponseTopic = null;
        try {
            // Example: request topic "a/b/c/d" and pattern "x/+/y/+" give "x/a/y/c", because
            // segment 0 fills the first "+" and segment 2 fills the second. A topic with fewer
            // than three segments throws here, and the reply topic stays null.
            String[] split = topic.split("\\/");
            String cloudFileResponseTopicTemp = cloudFileResponse.replaceFirst("\\+", split[0]);
            cloudFileResponseTopic = cloudFileResponseTopicTemp.replaceFirst("\\+", split[2]);
            // 该节点的唯一标示 终端名称
            String value = split[2] + "_" + fileTransfer.getDirectory();
            // 读文件请求key
            readKey = "file:cloud:read" + value;
        } catch (Exception e) {
            log.error("获取topic失败", e.getMessage());
        }

        // 解析文件大小,计算出包数量
        long fileSize = 0l;
        int pageNum = 0;
        try {
            fileSize = bytesUtil.getFileSize(fileTransfer.getDirectory() + File.separator + fileTransfer.getFileName());
            // Ceiling division: a 2500-byte file with byteSize 1024 gives (2500+1023)/1024 = 3
            // blocks, and an empty file gives 0. If the size lookup fails, both values stay 0.
            pageNum = (int) ((fileSize + byteSize - 1) / byteSize);
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        try {
            // A failed connect is logged at info level, and the publishes below still run.
            fileMqttClient.connect(userName, passWord);
        } catch (Exception e) {
            log.info(e.getMessage());
        }
        // 获取文件属性
        try {
            // A null response marks an incoming request rather than a reply. The incoming object
            // is reused, so the token and names echo back, with the size added and the control
            // switched to FINISH.
            if (FileConstant.MQTT_FILE_CONTROL.GET_FILE_ATTRIBUTE.equals(control) && response == null) {
                FileAttr attr = new FileAttr();
                attr.setSize(fileSize);
                fileTransfer.setAttr(attr);
                fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                fileTransmission.setFile(fileTransfer);
                // 将数据序列化为json字符串
                String msg = JSONObject.toJSONString(fileTransmission);
                fileMqttClient.publish(cloudFileResponseTopic, msg);
                log.info("云端允许读文件消息,topic:{}", cloudFileResponseTopic);
            }

        } catch (Exception e) {
            log.error("边端获取文件属性解析失败", e.getMessage());
        }

        // 边端收到云端允许读请求，分块读文件,并发送
        try {
            // A null loss set asks for the whole file; otherwise only the listed blocks are sent
            // again.
            if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control)) {
                Set<Integer> list = fileTransfer.getLoss();
                if (list == null) {
                    FileData filePack = new FileData();
                    FileAttr attr = new FileAttr();
                    attr.setSize(fileSize);
                    fileTransfer.setAttr(attr);
                    int count = 0;
                    log.info("文件数据包数量为:{}", pageNum);
                    // A zero size, including a failed size lookup, sends no blocks and no finish
                    // message.
                    if (fileSize > 0l) {
                        // current is the zero-based block read from disk, and count is the
                        // one-based index sent out: 3 blocks are read as 0, 1, 2 and numbered 1,
                        // 2, 3.
                        for (int current = 0; current < pageNum; current++) {
                            count++;
                            byte[] bytes = new byte[] {};
                            try {
                                bytes = bytesUtil
                                    .readBlock(fileTransfer.getDirectory() + File.separator + fileTransfer.getFileName(), current);
                            } catch (Exception e) {
                                log.error(e.getMessage());
                                // Rethrowing leaves the loop for the outer catch, so no finish
                                // message follows a failed read.
                                throw e;
                            }
                            // 文件包
                            String base64Pack = Base64.encode(bytes);
                            // filePack and fileTransfer are reused across iterations; each is
                            // serialized before the next change, so each message carries only its
                            // own block. packNumber is the total block count.
                            filePack.setPackNumber(pageNum);
                            filePack.setPack(base64Pack);
                            // 文件包编号
                            filePack.setPackIndex(count);
                            filePack.setPackSize(bytes.length);
                            fileTransfer.setData(filePack);
                            fileTransfer.setResponse(FileConstant.MQTT_FILE_RESPONSE.ALLOW);
                            String jsonString = JSONObject.toJSONString(fileTransmission);
                            fileMqttClient.publish(cloudFileResponseTopic, jsonString);
                            log.info("文件数据包编号为:{},文件大小:{}", count, bytes.length);
                            log.info("云端已发送文件数据包消息,topic:{}", topic);
                        }
                        // The finish message is a new envelope with the token copied over. It
                        // carries the same fileTransfer, now set to FINISH, with its data replaced
                        // by one that holds only the block count, so the last block's bytes are
                        // not sent again.
                        FileTransmission endFileTransmission = new FileTransmission();
                        endFileTransmission.setIsZip(0);
                        endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                        // 令牌
                        endFileTransmission.setToken(fileTransmission.getToken());
                        FileTransfer fileTransferFinish = new FileTransfer();
                        fileTransferFinish.setFileName(fileTransfer.getFileName());
                        fileTransferFinish.setDirectory(fileTransfer.getDirectory());
                        fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                        FileData data = new FileData();
                        data.setPackNumber(pageNum);
                        fileTransfer.setData(data);
                        endFileTransmission.setFile(fileTransfer);
                        // 文件发送结束返回json
                        String endJson = JSONObject.toJSONString(endFileTransmission);
                        fileMqttClient.publish(cloudFileResponseTopic, endJson);
                        log.info("云端已发送文件完成,topic:{}", topic);
                    }

                }
                // 请求重传文件
                else {
                    FileData filePack = new FileData();
                    FileAttr attr = new FileAttr();
                    attr.setSize(fileSize);
                    fileTransfer.setAttr(attr);
                    // Loss indices are one-based like packIndex, hence pageIndex - 1 for the read.
                    // Blocks go out in the set's iteration order.
                    for (Integer pageIndex : list) {
                        byte[] bytes = new byte[] {};
                        try {
                            bytes = bytesUtil.readBlock(fileTransfer.getDirectory() + File.separator + fileTransfer.getFileName(),
                                pageIndex - 1);
                        } catch (Exception e) {
                            log.error(e.getMessage());
                            // As in the full send, a failed read skips the remaining blocks and
                            // the finish message.
                            throw e;
                        }
                        String base64Pack = Base64.encode(bytes);
                        filePack.setPackNumber(pageNum);
                        filePack.setPack(base64Pack);
                        filePack.setPackSize(bytes.length);
                        // 文件包编号
                        filePack.setPackIndex(pageIndex);
                        fileTransfer.setData(filePack);
                        fileTransfer.setResponse(FileConstant.MQTT_FILE_RESPONSE.ALLOW);
                        fileTransmission.setFile(fileTransfer);
                        String jsonString = JSONObject.toJSONString(fileTransmission);
                        // 发送指定文件包
                        fileMqttClient.publish(cloudFileResponseTopic, jsonString);
                        log.info("补充文件数据包编号:{},文件包大小", pageIndex, bytes.length);
                        log.info("云端已发送文件数据包消息,topic:{}", topic);
                    }
                    // Built the same way as the finish message for a full send, so the receiver
                    // can check the count again after the resend.
                    FileTransmission endFileTransmission = new FileTransmission();
                    endFileTransmission.setIsZip(0);
                    endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                    // 令牌
                    endFileTransmission.setToken(fileTransmission.getToken());
                    FileTransfer fileTransferFinish = new FileTransfer();
                    fileTransferFinish.setFileName(fileTransfer.getFileName());
                    fileTransferFinish.setDirectory(fileTransfer.getDirectory());
                    fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                    FileData data = new FileData();
                    data.setPackNumber(pageNum);
                    fileTransfer.setData(data);
                    endFileTransmission.setFile(fileTransfer);
                    // 文件发送结束返回json
                    String endJson = JSONObject.toJSONString(endFileTransmission);
                    fileMqttClient.publish(cloudFileResponseTopic, endJson);
                    log.info("云端已发送文件完成,topic:{},msg:{}", topic, endJson);
                }
            }
        } catch (Exception e) {
            log.error("云端读请求解析失败", e.getMessage());
        }

        // 云端接收完成
        try {
            if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control) && FileConstant.MQTT_FILE_RESPONSE.ALLOW.equals(response)) {}
        } catch (Exception e) {
            log.error("云端接收完成请求解析失败", e.getMessage());
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

}
