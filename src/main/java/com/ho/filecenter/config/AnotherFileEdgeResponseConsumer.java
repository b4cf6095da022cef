/*
 * Handles the edge devices' MQTT replies about file operations. It finds the station for the
 * serial number in the topic, refreshes its heartbeat, and routes each message by its dataType to
 * a read, write, delete, attribute or permission handler. Progress, status text, locks and
 * received-pack sets live in Redis entries keyed by station id or serial number, which other code
 * polls and sets. Reads write Base64 packs into a local file at offsets derived from the pack
 * index. Writes send a local file in blocks. Follow-up requests go to a topic built from the
 * configured request-topic template.
 */
package com.ho.filecenter.config;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ho.business.entity.Station;
import com.ho.business.vo.req.StationReqVO;
import com.ho.common.tools.constant.CommonConstant;
import com.ho.common.tools.service.RedisService;
import com.ho.common.tools.util.FileResponseUtil;
import com.ho.common.tools.util.UpdateHeartbeatUtils;
import com.ho.filecenter.common.BytesUtil;
import com.ho.filecenter.constant.FileConstant;
import com.ho.filecenter.feignclient.BusinessFeignClient;
import com.ho.filecenter.vo.mqtt.FileAttr;
import com.ho.filecenter.vo.mqtt.FileData;
import com.ho.filecenter.vo.mqtt.FileRedis;
import com.ho.filecenter.vo.mqtt.FileTransfer;
import com.ho.filecenter.vo.mqtt.FileTransmission;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
 * 文件mqtt服务端消息订阅者
 */
@Component
public class AnotherFileEdgeResponseConsumer implements MqttCallback {

    private static final Logger log = LoggerFactory.getLogger(AnotherFileEdgeResponseConsumer.class);

    /**
     * Publishes every follow-up request, data pack and FINISH message built in this class to the
     * device's request topic.
     */
    @Autowired
    AnotherSendFileMqttClient fileMqttClient;

    @Autowired
    BytesUtil bytesUtil;

    @Autowired
    RedisService redisService;

    /**
     * Request-topic template; each '+' in it is filled from the incoming topic in messageArrived.
     */
    @Value("${topic.cloudFileRequest}")
    String cloudFileRequest;

    /**
     * Pack size in bytes. It gives each pack's file offset when reading and the pack count when
     * writing, so it must match the size the packs were cut to.
     */
    @Value("${size.byteSize}")
    Integer byteSize;

    /**
     * Root directory under which downloaded files are stored, below a /yyyy/MM/dd date folder.
     */
    @Value("${path.copy}")
    String copyPath;

    /**
     * The credentials are used only to reconnect in connectionLost.
     */
    @Value("${mqtt1.userName}")
    String userName;

    @Value("${mqtt1.passWord}")
    String passWord;

    /**
     * Client used to reconnect after a lost connection; other messages are published through
     * fileMqttClient.
     */
    @Autowired
    AnotherSendFileMqttClient mqttClient;

    @Autowired
    BusinessFeignClient businessFeignClient;

    /**
     * Marks the device as alive whenever one of its file replies maps to a configured station.
     */
    @Autowired
    UpdateHeartbeatUtils updateHeartbeatUtils;

    /**
     * Makes one reconnect attempt with the configured credentials. A failure is only logged and
     * nothing here retries, so further recovery depends on the client.
     */
    @Override
    public void connectionLost(Throwable throwable) {
        log.error("connectionLost FileEdgeResponseConsumer : " + throwable.getMessage());
        try {
            mqttClient.connect(userName, passWord);
        } catch (Exception e) {
            log.error("mqttClient.connect() Error," + e.getMessage());
        }
    }

    /**
     * Entry point for every subscribed message. It parses the JSON payload, resolves the station,
     * then calls exactly one handler or none when the dataType matches no known file service.
     */
    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        try {
            log.info("收到消息：消息类型(FileEdgeResponseConsumer) topic:{},Qos:{},msg:{}", topic, mqttMessage.getQos(), new String(mqttMessage.getPayload()));
            //1.解析收到的字节数组消息
            byte[] payload = mqttMessage.getPayload();
            // The payload is decoded as UTF-8 before parsing; the file block inside it is required
            // by every handler below.
            FileTransmission fileTransmission = JSON.parseObject(new String(payload, "UTF-8"), FileTransmission.class);
            FileTransfer file = fileTransmission.getFile();
            // The serial number is the third '/'-separated topic segment, so a topic with fewer
            // than three segments throws here and the catch below logs it.
            String[] split = topic.split("\\/");
            String sn = split[2];
            StationReqVO stationReqVO = new StationReqVO();
            stationReqVO.setSn(sn);
            // A station with no id means the serial number is not configured, and the message is
            // dropped without touching the heartbeat.
            Station station = businessFeignClient.selectBySn(stationReqVO);
            if (station.getId() == null) {
                log.error("设备SN 未配置 !");
                return;
            }

            updateHeartbeatUtils.updateHeartbeat(sn);
            Integer stationId = station.getId();
            log.info("sn:{},groupId:{},stationId:{}", sn, station.getGroupId(), stationId);

            // Every '+' is replaced by the serial number, then the first serial number is replaced
            // by the topic's first segment. For example, topic "a/b/SN1" and template "req/+/+"
            // give "req/SN1/SN1", then "req/a/SN1".
            String cloudFileRequestTemp = cloudFileRequest.replaceAll("\\+", split[2]);
            String cloudFileRequestTopic = cloudFileRequestTemp.replaceFirst(split[2], split[0]);
            // Serial number plus the device directory identifies one read in progress;
            // readFileArrived prefixes it to build the key of the received-pack set.
            String redisKey = split[2] + "_" + file.getDirectory();
            // Only the read and write handlers publish to the derived topic; the delete, attribute
            // and permission handlers only update Redis.
            Integer dataType = fileTransmission.getDataType();
            if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ.equals(dataType)) {
                readFileArrived(stationId, redisKey, cloudFileRequestTopic, fileTransmission);
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_WRITE.equals(dataType)) {
                writeFileArrived(stationId, cloudFileRequestTopic, fileTransmission);
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_DELETE.equals(dataType)) {
                deleteFileArrived(stationId, sn, fileTransmission);
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_ATTRIBUTE.equals(dataType)) {
                fileAttributeArrived(sn, fileTransmission);
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_DELETE_DIRECTORY.equals(dataType)) {
                deleteFileDirectoryArrived(stationId, sn, fileTransmission);
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_MODIFY_PERMISSION.equals(dataType)) {
                modifyDevicePermission(stationId, sn, fileTransmission);
            }

        } catch (Exception e) {
            // Only the message is logged, so the cause's stack trace is lost and the message is
            // not reprocessed.
            log.error("FileEdgeResponseConsumer 产生异常：{}", e.getMessage());
        }
    }

    /**
     * Handles one reply in a cloud-side read. A GET_FILE reply that carries data is one pack,
     * which is recorded and written into place. A GET_FILE reply without data is an acceptance,
     * which the cloud answers by asking for the data. FINISH checks which packs are missing and
     * either re-requests them or marks the download done.
     */
    private void readFileArrived(Integer stationId, String redisKey, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();

        // fileUsingKey is the per-station lock. The read key holds the received-pack set.
        // downloadFileKey is a hash of progress, message, status, path and name fields for the
        // download.
        String fileUsingKey = stationId + ":" + "file_using";
        String readKey = "file:cloud:read" + redisKey;
        String downloadFileKey = stationId + ":" + "download_file_all";
        try {
            // A positive response is a refusal; its code is turned into the failure message, the
            // lock is released and status becomes TWO.
            if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝读请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.hset(downloadFileKey, "file_msg", "文件下载准备失败" + FileResponseUtil.getFileResponse(response));
                redisService.hset(downloadFileKey, "file_status", CommonConstant.TWO);
            } else if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && FileConstant.MQTT_FILE_RESPONSE.ALLOW.equals(response)) {
                // With no data block the reply only acknowledges the request, and the else-branch
                // below answers it.
                FileData data = fileTransmission.getFile().getData();
                if (data != null) {

                    // The set of received pack numbers lives in Redis for two hours, and the
                    // expiry restarts with each pack. A repeated pack number leaves the set
                    // unchanged. packNumber is taken only from the first pack seen.
                    if (redisService.hasKey(readKey)) {
                        FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                        Set<Integer> packIndexArray = fileRedis.getPackIndexArray();
                        packIndexArray.add(file.getData().getPackIndex());
                        fileRedis.setPackIndexArray(packIndexArray);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    } else {
                        FileRedis fileRedis = new FileRedis();
                        fileRedis.setPackNumber(file.getData().getPackNumber());
                        Set<Integer> packIndexArray = new HashSet<>();
                        packIndexArray.add(file.getData().getPackIndex());
                        fileRedis.setPackIndexArray(packIndexArray);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    }
                    String pack = data.getPack();
                    // The pack is decoded before anything is written, so a bad Base64 string
                    // throws to the outer catch and releases the lock.
                    byte[] bytes = Base64.decode(pack);
                    RandomAccessFile raf = null;
                    Date date = new Date();
                    Long time = date.getTime();
                    // Packs go under copyPath, then the current date, then the station id.
                    String datePath = DateUtil.format(date, "/yyyy/MM/dd");
                    Integer fileProcess = (Integer) redisService.hget(downloadFileKey, "file_process");
                    String path = copyPath + datePath + File.separator + stationId;
                    Object filePath = redisService.hget(downloadFileKey, "file_path");
                    // A new timestamp folder is used when the last download reached 100, or when
                    // progress is 0 with no stored path. Otherwise a stored path is reused, so
                    // later packs of the same download land in the same file. With progress null
                    // and no stored path, the station folder itself is used.
                    if (CommonConstant.HUNDRED.equals(fileProcess) || (CommonConstant.ZERO.equals(fileProcess) && filePath == null)) {
                        path += File.separator + time;
                    } else if (filePath != null) {
                        path = filePath.toString();
                    }
                    log.info("读文件存储路径path:{}", path);

                    // The path and name are stored with every pack so that whoever reads the hash
                    // can find the finished file.
                    redisService.hset(downloadFileKey, "file_path", path);
                    redisService.hset(downloadFileKey, "file_name", fileTransmission.getFile().getFileName());
                    int packIndex = file.getData().getPackIndex();
                    int packNum = file.getData().getPackNumber();
                    try {
                        // Progress stops short of 100 until FINISH. For example, pack 5 of 10
                        // gives (5 - 0.2) / 10 * 100 = 48, and pack 10 of 10 gives 98.
                        int process = (int) ((packIndex - 0.2F) / packNum * 100);
                        log.info("收到文件包编号为:{},process:{}", file.getData().getPackIndex(), process);
                        redisService.hset(downloadFileKey, "file_process", process);
                        redisService.hset(downloadFileKey, "file_msg", "文件下载准备中");
                        //创建文件存储目录
                        File localFile = new File(path);
                        // mkdirs returns false when the folder already exists, and that result is
                        // ignored.
                        localFile.mkdirs();
                        // The name sent by the device is resolved inside the target folder;
                        // resolveInDirectory throws for names that escape it, and the catch below
                        // handles that.
                        raf = new RandomAccessFile(resolveInDirectory(path, fileTransmission.getFile().getFileName()), "rw");
                        // Pack numbers start at 1, so pack 3 with a 1024-byte size starts at
                        // offset 2048. The 1L keeps the product in long arithmetic, so large
                        // offsets do not overflow an int.
                        raf.seek((data.getPackIndex() - 1L) * byteSize);
                        raf.write(bytes, 0, bytes.length);
                        // Opening with "rw" keeps bytes already written by earlier packs, so packs
                        // may arrive in any order.
                        raf.close();
                    } catch (Exception e) {
                        log.error(e.getMessage());
                        IoUtil.close(raf);
                        // 未写入的数据包不算已收到，完成时作为丢包重新请求
                        FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                        // Set.remove takes an Object, so the int index is boxed to Integer and the
                        // matching element is removed, not a position.
                        fileRedis.getPackIndexArray().remove(packIndex);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    }
                } else if (data == null) {
                    // The response is cleared and GET_FILE is echoed back on the same
                    // transmission, which asks the device to start sending packs.
                    file.setResponse(null);
                    file.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                    fileTransmission.setFile(file);
                    String msg = JSONObject.toJSONString(fileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, msg);
                    log.info("文件发送读请求成功,top:{},msg:{}", cloudFileRequestTopic, msg);
                }
            }
            // 丢包补偿处理
            else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // FINISH compares the received set with every expected pack number to decide
                // between completion and a retry.
                Set<Integer> loss = new HashSet<>();
                if (redisService.hasKey(readKey)) {
                    FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                    Set<Integer> packIndexArray = fileRedis.getPackIndexArray();
                    // For example, with packNumber 5 and received {1, 2, 4}, the expected set is
                    // {1..5} and the loss is {3, 5}.
                    Set<Integer> all = new HashSet<>(fileRedis.getPackNumber());
                    Integer i = 1;
                    while (i <= fileRedis.getPackNumber()) {
                        all.add(i);
                        i++;
                    }

                    // 找出未收到的数据包编号
                    for (Integer integer : all) {
                        if (!packIndexArray.contains(integer)) {
                            loss.add(integer);
                        }
                    }
                    log.info("读请求丢失的数据包集合list:{}", loss);
                    // With nothing missing, the pack set and lock are removed and the download
                    // hash is set to status ONE and progress 100.
                    if (loss.isEmpty()) {
                        redisService.delete(readKey);
                        redisService.delete(fileUsingKey);
                        redisService.hset(downloadFileKey, "file_msg", "文件下载准备成功");
                        redisService.hset(downloadFileKey, "file_status", CommonConstant.ONE);
                        redisService.hset(downloadFileKey, "file_process", CommonConstant.HUNDRED);
                    } else {
                        // The lost numbers are sent in a new GET_FILE request for the same file
                        // and directory, and the lock is kept. The device is expected to send only
                        // those packs and then FINISH again, which repeats this check.
                        FileTransmission endFileTransmission = new FileTransmission();
                        endFileTransmission.setIsZip(0);
                        endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                        endFileTransmission.setToken(fileTransmission.getToken());
                        FileTransfer fileTransfer = new FileTransfer();
                        fileTransfer.setFileName(file.getFileName());
                        fileTransfer.setDirectory(file.getDirectory());
                        fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                        fileTransfer.setLoss(loss);
                        endFileTransmission.setFile(fileTransfer);
                        String endJson = JSONObject.toJSONString(endFileTransmission);
                        fileMqttClient.publish(cloudFileRequestTopic, endJson);
                        log.info("云端已发送丢失文件包读请求,topic:{}", cloudFileRequestTopic);
                    }
                } else {
                    // With no pack record (never created or expired), the cloud answers FINISH
                    // with ALLOW and reports success without checking the file's contents.
                    FileTransmission endFileTransmission = new FileTransmission();
                    endFileTransmission.setIsZip(0);
                    endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                    endFileTransmission.setToken(fileTransmission.getToken());
                    FileTransfer fileTransfer = new FileTransfer();
                    fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                    fileTransfer.setResponse(FileConstant.MQTT_FILE_RESPONSE.ALLOW);
                    endFileTransmission.setFile(fileTransfer);
                    String endJson = JSONObject.toJSONString(endFileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, endJson);
                    redisService.delete(fileUsingKey);
                    redisService.hset(downloadFileKey, "file_msg", "文件下载准备成功");
                    redisService.hset(downloadFileKey, "file_status", CommonConstant.ONE);
                    redisService.hset(downloadFileKey, "file_process", CommonConstant.HUNDRED);

                    log.info("云端已发送文件完成,topic:{}", cloudFileRequestTopic);
                }
            }
        } catch (Exception e) {
            // Any unexpected failure releases the station lock so that another transfer can start;
            // the download hash keeps its last progress and status.
            redisService.delete(fileUsingKey);
            log.info("云端读取边端文件解析异常,异常信息:{},", e.getMessage());

        }
    }

    /**
     * A read variant that asks for one pack at a time. After each pack is written, it requests the
     * next one by putting the next index in the file's packNumber. Files go straight into the date
     * folder, and FINISH reports success without a loss check. Every message it publishes carries
     * level FOUR.
     */
    private void splitReadFileArrived(Integer stationId, String redisKey, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();

        String fileUsingKey = stationId + ":" + "file_using";
        String readKey = "file:cloud:read" + redisKey;
        String downloadFileKey = stationId + ":" + "download_file_all";
        try {
            if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝读请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.hset(downloadFileKey, "file_msg", "文件下载准备失败" + FileResponseUtil.getFileResponse(response));
                redisService.hset(downloadFileKey, "file_status", CommonConstant.TWO);
            } else if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && FileConstant.MQTT_FILE_RESPONSE.ALLOW.equals(response)) {
                FileData data = fileTransmission.getFile().getData();
                if (data != null) {

                    if (redisService.hasKey(readKey)) {
                        FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                        Set<Integer> packIndexArray = fileRedis.getPackIndexArray();
                        packIndexArray.add(file.getData().getPackIndex());
                        fileRedis.setPackIndexArray(packIndexArray);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    } else {
                        FileRedis fileRedis = new FileRedis();
                        fileRedis.setPackNumber(file.getData().getPackNumber());
                        Set<Integer> packIndexArray = new HashSet<>();
                        packIndexArray.add(file.getData().getPackIndex());
                        fileRedis.setPackIndexArray(packIndexArray);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    }
                    String pack = data.getPack();
                    byte[] bytes = Base64.decode(pack);
                    RandomAccessFile raf = null;
                    String datePath = DateUtil.format(new Date(), "/yyyy/MM/dd");
                    // Unlike readFileArrived, there is no station or timestamp sub-folder, so
                    // files with the same name on the same day share one path.
                    String path = copyPath + datePath;
                    log.info("读文件存储路径path:{}", path);
                    redisService.hset(downloadFileKey, "file_path", path);
                    redisService.hset(downloadFileKey, "file_name", fileTransmission.getFile().getFileName());
                    int packIndex = file.getData().getPackIndex();
                    int packNum = file.getData().getPackNumber();
                    try {
                        int process = (int) ((packIndex - 0.2F) / packNum * 100);
                        log.info("收到文件包编号为:{},process:{}", packIndex, process);
                        redisService.hset(downloadFileKey, "file_process", process);
                        redisService.hset(downloadFileKey, "file_msg", "文件下载准备中");
                        //创建文件存储目录
                        File localFile = new File(path);
                        localFile.mkdirs();
                        raf = new RandomAccessFile(resolveInDirectory(path, fileTransmission.getFile().getFileName()), "rw");
                        raf.seek((data.getPackIndex() - 1L) * byteSize);
                        raf.write(bytes, 0, bytes.length);
                        raf.close();

                        // 请求下一个数据包
                        file.setPackNumber(packIndex + 1);
                        // For example, after pack 4 is written, packNumber becomes 5 and the
                        // device is asked for that pack.
                        file.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                        fileTransmission.setFile(file);
                        fileTransmission.setLevel(CommonConstant.Level.FOUR);
                        String msg = JSONObject.toJSONString(fileTransmission);
                        fileMqttClient.publish(cloudFileRequestTopic, msg);
                        log.info("文件发送读请求成功,准备请求下一个,top:{},msg:{}", cloudFileRequestTopic, msg);
                    } catch (Exception e) {
                        log.error(e.getMessage());
                        IoUtil.close(raf);
                    }
                } else if (data == null) {
                    file.setResponse(null);
                    file.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                    fileTransmission.setFile(file);
                    fileTransmission.setLevel(CommonConstant.Level.FOUR);
                    String msg = JSONObject.toJSONString(fileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, msg);
                    log.info("文件发送读请求成功,top:{},msg:{}", cloudFileRequestTopic, msg);
                }
            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                FileTransmission endFileTransmission = new FileTransmission();
                endFileTransmission.setLevel(CommonConstant.Level.FOUR);
                endFileTransmission.setIsZip(0);
                endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                endFileTransmission.setToken(fileTransmission.getToken());
                FileTransfer fileTransfer = new FileTransfer();
                fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                fileTransfer.setResponse(FileConstant.MQTT_FILE_RESPONSE.ALLOW);
                endFileTransmission.setFile(fileTransfer);
                String endJson = JSONObject.toJSONString(endFileTransmission);
                fileMqttClient.publish(cloudFileRequestTopic, endJson);
                redisService.delete(fileUsingKey);
                redisService.hset(downloadFileKey, "file_msg", "文件下载准备成功");
                redisService.hset(downloadFileKey, "file_status", CommonConstant.ONE);
                redisService.hset(downloadFileKey, "file_process", CommonConstant.HUNDRED);

                log.info("云端已发送文件完成,topic:{}", cloudFileRequestTopic);
            }
        } catch (Exception e) {
            redisService.delete(fileUsingKey);
            log.info("云端读取边端文件解析异常,异常信息:{},", e.getMessage());

        }
    }

    /**
     * Handles replies to a cloud-to-device upload. A refusal releases the locks. The device's
     * accept reply, or its later loss report, triggers sending blocks followed by FINISH. The
     * device's own FINISH marks the upload as done.
     */
    private void writeFileArrived(Integer stationId, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        // fileSendAllKey is the progress hash for the upload. fileUsingKey and fileStatusKey are
        // the per-station lock entries released on every end state.
        String fileSendAllKey = stationId + ":" + "file_send_all";
        String fileUsingKey = stationId + ":" + "file_using";
        String fileStatusKey = stationId + ":" + "file_status";
        try {
            // A positive response is a refusal; its code is turned into the failure text and the
            // send status becomes TWO.
            if (FileConstant.MQTT_FILE_CONTROL.WRITE_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝写请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.delete(fileStatusKey);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.TWO);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发失败" + FileResponseUtil.getFileResponse(response));
            } else if (CommonConstant.TWO.equals(control) && CommonConstant.ZERO.equals(response)) {
                // The local source path was stored earlier under the station id plus the file
                // name.
                String realPath = (String) redisService.get(stationId + ":" + file.getFileName());
                long fileSize = bytesUtil.getFileSize(realPath);
                // Ceiling division: a 2500-byte file with a 1024-byte pack size gives (2500 +
                // 1023) / 1024 = 3 packs.
                int pageNum = (int) ((fileSize + byteSize - 1) / byteSize);
                // A reply without a loss set is the first accept and sends the whole file; a reply
                // with one asks only for the listed packs.
                Set<Integer> loss = file.getLoss();
                //如果是第一次写回复
                if (loss == null) {
                    //定义单个文件包对象
                    FileData filePack = new FileData();
                    //定义文件属性
                    FileAttr attr = new FileAttr();
                    attr.setSize(fileSize);
                    file.setAttr(attr);
                    // An empty file sends no packs and no FINISH, so the locks stay until the
                    // device replies otherwise.
                    if (fileSize > 0) {
                        log.info("发送文件数据包数量为:{}", pageNum);
                        // Blocks are read by 0-based index, while packs are numbered from 1 in the
                        // message.
                        for (int current = 0; current < pageNum; ) {
                            byte[] bytes = new byte[0];
                            try {
                                // If a block cannot be read, the send stops there without FINISH,
                                // and the outer catch frees the file lock.
                                bytes = bytesUtil.readBlock(realPath, current);
                            } catch (Exception e) {
                                log.error(e.getMessage());
                                throw e;
                            }
                            String base64Pack = Base64.encode(bytes);
                            //设置包数量
                            filePack.setPackNumber(pageNum);
                            //设置base数据包
                            filePack.setPack(base64Pack);
                            //设置包编号
                            filePack.setPackIndex(current + 1);
                            //设置单包大小
                            filePack.setPackSize(bytes.length);
                            // The same FileData object is reused for each block; each one is
                            // serialized before the next iteration changes it.
                            file.setData(filePack);
                            //设置响应
                            file.setResponse(null);
                            fileTransmission.setFile(file);
                            String jsonString = JSONObject.toJSONString(fileTransmission);
                            fileMqttClient.publish(cloudFileRequestTopic, jsonString);
                            // A 100 ms pause between packs spaces out the publishes, so a 3-pack
                            // file takes at least 300 ms in this loop.
                            TimeUnit.MILLISECONDS.sleep(100L);
                            // 进度反馈
                            int process = (int) ((current + 1 - 0.2F) / pageNum * 100);
                            redisService.hset(fileSendAllKey, "file_process", process);
                            redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ZERO);
                            redisService.hset(fileSendAllKey, "file_send_msg", "文件下发中");
                            log.info("已发送文件数据包编号:{},文件数据包大小:{}", current + 1, bytes.length);
                            current++;
                        }
                        // The FINISH message carries the total pack count so the device can check
                        // what it received; it is built as a fresh transfer without the data of
                        // the last block.
                        FileTransmission endFileTransmission = new FileTransmission();
                        endFileTransmission.setIsZip(0);
                        endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                        endFileTransmission.setToken(fileTransmission.getToken());
                        FileTransfer fileTransfer = new FileTransfer();
                        fileTransfer.setFileName(file.getFileName());
                        fileTransfer.setDirectory(file.getDirectory());
                        fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                        FileData data = new FileData();
                        data.setPackNumber(pageNum);
                        fileTransfer.setData(data);
                        endFileTransmission.setFile(fileTransfer);
                        String endJson = JSONObject.toJSONString(endFileTransmission);
                        fileMqttClient.publish(cloudFileRequestTopic, endJson);
                        log.info("云端已发送文件完成,topic:{},msg:{}", cloudFileRequestTopic, endJson);
                    }
                }
                // 丢包补偿操作
                else {
                    //定义单个文件包对象
                    FileData filePack = new FileData();
                    //定义文件属性
                    FileAttr attr = new FileAttr();
                    attr.setSize(fileSize);
                    file.setAttr(attr);
                    log.info("文件补充数据包集合:{}", loss);
                    // Only the listed pack numbers are re-sent, with no pause between them, and
                    // each is marked with response ALLOW.
                    for (Integer pageIndex : loss) {
                        byte[] bytes = new byte[0];
                        try {
                            // Loss numbers are 1-based, so pack 3 is block 2.
                            bytes = bytesUtil.readBlock(realPath, pageIndex - 1);
                        } catch (Exception e) {
                            log.error(e.getMessage());
                            throw e;
                        }
                        String base64Pack = Base64.encode(bytes);
                        //设置包数量
                        filePack.setPackNumber(pageNum);
                        //设置数据包
                        filePack.setPack(base64Pack);
                        //设置包编号
                        filePack.setPackIndex(pageIndex);
                        //设置单包大小
                        filePack.setPackSize(bytes.length);
                        file.setData(filePack);
                        //设置响应
                        file.setResponse(FileConstant.MQTT_FILE_RESPONSE.ALLOW);
                        fileTransmission.setFile(file);
                        String jsonString = JSONObject.toJSONString(fileTransmission);
                        fileMqttClient.publish(cloudFileRequestTopic, jsonString);
                        log.info("已发送文件补充数据包编号:{},文件数据包大小:{},topic:{}", pageIndex, bytes.length, cloudFileRequestTopic);
                    }
                    FileTransmission endFileTransmission = new FileTransmission();
                    endFileTransmission.setIsZip(0);
                    endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                    endFileTransmission.setToken(fileTransmission.getToken());
                    FileTransfer fileTransferFinish = new FileTransfer();
                    fileTransferFinish.setFileName(file.getFileName());
                    fileTransferFinish.setDirectory(file.getDirectory());
                    // This FINISH reuses the incoming file object, so it also carries the
                    // attributes and the loss set along with the pack count.
                    file.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                    FileData data = new FileData();
                    data.setPackNumber(pageNum);
                    file.setData(data);
                    endFileTransmission.setFile(file);
                    String endJson = JSONObject.toJSONString(endFileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, endJson);
                    log.info("云端已发送文件完成,topic:{},msg:{}", cloudFileRequestTopic, endJson);
                }
            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // The device confirmed the upload: both lock entries are released and the hash
                // reports status ONE, progress 100 and success.
                redisService.delete(fileUsingKey);
                redisService.delete(fileStatusKey);
                log.info("写文件发送完成");
                redisService.hset(fileSendAllKey, "file_process", CommonConstant.HUNDRED);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ONE);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发成功");
            }
        } catch (Exception e) {
            // Any failure releases both lock entries, but the send-status hash keeps its last
            // value.
            log.info("云端发送文件给边端发生异常,异常信息:{},", e.getMessage());
            redisService.delete(fileUsingKey);
            redisService.delete(fileStatusKey);
        }

    }

    /**
     * An upload variant that sends one block per device reply. The device's packNumber field gives
     * the 0-based block to send next, and null means the first block. After the last block it
     * sends FINISH right away. Only fileUsingKey is used as the lock here.
     */
    private void splitWriteFileArrived(Integer stationId, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        Integer packNumber = file.getPackNumber();
        String fileSendAllKey = stationId + ":" + "file_send_all";
        String fileUsingKey = stationId + ":" + "file_using";
        try {
            if (FileConstant.MQTT_FILE_CONTROL.WRITE_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝写请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.TWO);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发失败" + FileResponseUtil.getFileResponse(response));
            } else if (CommonConstant.TWO.equals(control) && CommonConstant.ZERO.equals(response)) {
                String realPath = (String) redisService.get(stationId + ":" + file.getFileName());
                long fileSize = bytesUtil.getFileSize(realPath);
                int pageNum = (int) ((fileSize + byteSize - 1) / byteSize);
                //定义单个文件包对象
                FileData filePack = new FileData();
                //定义文件属性
                FileAttr attr = new FileAttr();
                attr.setSize(fileSize);
                file.setAttr(attr);
                //当前要发送的包序号,首次请求时为0
                int current = packNumber == null ? 0 : packNumber;
                // With a size of 0, pageNum and current are both 0, so nothing is sent and the
                // check below does not send FINISH either.
                if (fileSize > 0) {
                    log.info("发送文件数据包数量为:{}", pageNum);
                    byte[] bytes = new byte[0];
                    try {
                        // current is used directly as the block index, and the pack is labelled
                        // current + 1.
                        bytes = bytesUtil.readBlock(realPath, current);
                    } catch (Exception e) {
                        log.error(e.getMessage());
                        throw e;
                    }
                    String base64Pack = Base64.encode(bytes);
                    //设置包数量
                    filePack.setPackNumber(pageNum);
                    //设置base数据包
                    filePack.setPack(base64Pack);
                    //设置包编号
                    filePack.setPackIndex(current + 1);
                    //设置单包大小
                    filePack.setPackSize(bytes.length);
                    file.setData(filePack);
                    //设置响应
                    file.setResponse(null);
                    fileTransmission.setFile(file);
                    fileTransmission.setLevel(CommonConstant.Level.FOUR);
                    String jsonString = JSONObject.toJSONString(fileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, jsonString);
                    // 进度反馈
                    int process = (int) ((current + 1 - 0.2F) / pageNum * 100);
                    // Progress uses the same formula: block index 1 of 4 (pack 2) gives (2 - 0.2)
                    // / 4 * 100 = 45.
                    redisService.hset(fileSendAllKey, "file_process", process);
                    redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ZERO);
                    redisService.hset(fileSendAllKey, "file_send_msg", "文件下发中");
                    log.info("已发送文件数据包编号:{},文件数据包大小:{}", current + 1, bytes.length);

                }
                // FINISH follows only the last block. With pageNum 3, current 2 sends pack 3 and
                // then FINISH; any other current waits for the next request.
                if ((pageNum - current) == 1) {
                    FileTransmission endFileTransmission = new FileTransmission();
                    endFileTransmission.setLevel(CommonConstant.Level.FOUR);
                    endFileTransmission.setIsZip(0);
                    endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                    endFileTransmission.setToken(fileTransmission.getToken());
                    FileTransfer fileTransfer = new FileTransfer();
                    fileTransfer.setFileName(file.getFileName());
                    fileTransfer.setDirectory(file.getDirectory());
                    fileTransfer.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                    FileData data = new FileData();
                    data.setPackNumber(pageNum);
                    fileTransfer.setData(data);
                    endFileTransmission.setFile(fileTransfer);
                    String endJson = JSONObject.toJSONString(endFileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, endJson);
                    log.info("云端已发送文件完成,topic:{},msg:{}", cloudFileRequestTopic, endJson);
                }

            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // The device's FINISH ends the upload with status ONE and progress 100.
                redisService.delete(fileUsingKey);
                log.info("写文件发送完成");
                redisService.hset(fileSendAllKey, "file_process", CommonConstant.HUNDRED);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ONE);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发成功");
            }
        } catch (Exception e) {
            log.info("云端发送文件给边端发生异常,异常信息:{},", e.getMessage());
            redisService.delete(fileUsingKey);
        }

    }

    /**
     * Records the device's directory-listing reply in a hash keyed by serial number: is_end TWO
     * with the refusal text on failure, or one entry per listed file on FINISH.
     */
    private void fileAttributeArrived(String sn, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String cloudReadAttributeKey = sn + ":" + "cloud_read_attribute";
        // A positive response is a refusal; the code itself is also stored so that the caller can
        // show it.
        if (FileConstant.MQTT_FILE_CONTROL.GET_FILE_LIST.equals(control) && response != null && response > 0) {
            log.info("文件属性读取失败,control:{},response:{},", control, response);
            redisService.hset(cloudReadAttributeKey, "is_end", CommonConstant.TWO);
            redisService.hset(cloudReadAttributeKey, "device_response", response);
            redisService.hset(cloudReadAttributeKey, "msg", FileResponseUtil.getFileResponse(response));
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            // The listing is stored only if the request hash still exists, so a reply after that
            // hash has expired or been removed is ignored.
            if (redisService.hasKey(cloudReadAttributeKey)) {
                String dataSet = fileTransmission.getFile().getDirList();
                if (null != dataSet){
                    JSONArray dataArray = JSONObject.parseArray(dataSet);
                    log.info("文件属性列表 dataArray:{}",dataArray);
                    // Each element of the parsed array is expected to be a JSON object with at
                    // least "name" and "size"; a missing field throws out of this method to
                    // messageArrived's catch.
                    List deviceList = Arrays.asList(dataArray.stream().toArray());
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("is_end", CommonConstant.ONE);
                    dataObject.put("msg", "文件属性读取完成");
                    dataObject.put("device_response", response);
                    Long fileSize = 0L;
                    for (int i = 0; i < deviceList.size(); i++) {
                        JSONObject attributeObject = (JSONObject) deviceList.get(i);
                        fileSize = Long.valueOf(attributeObject.get("size").toString());
                        // The size is divided by FileConstant.CONVERT and rounded to two decimals
                        // with "kb" appended, so a quotient of 1.2345 becomes "1.23kb". The raw
                        // byte count is kept in originalSize.
                        attributeObject.put("size",Math.round(fileSize/FileConstant.CONVERT.floatValue()* 100) / 100f +"kb");
                        attributeObject.put("originalSize", fileSize);

                        // Entries are keyed by file name in the same hash as is_end and msg, so a
                        // repeated name keeps only the last entry.
                        dataObject.put(attributeObject.get("name").toString(), attributeObject);
                    }
                    // All fields are written in one hmset; an empty listing still sets is_end ONE
                    // with the message.
                    redisService.hmset(cloudReadAttributeKey, dataObject);
                }
            }
        }
    }


    /**
     * Reports the result of a single-file delete in the station-and-serial hash: is_end TWO with
     * the refusal text, or ONE on FINISH. file_type is read only for the log.
     */
    private void deleteFileArrived(Integer stationId, String sn, FileTransmission fileTransmission) {
        log.info("删除文件开始：deleteFileArrived");
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String deleteDeviceFileKey = stationId + ":" + sn + ":" + "cloud_delete_device_file";
        String fileType = (String) redisService.hget(deleteDeviceFileKey, "file_type");
        if (FileConstant.MQTT_FILE_CONTROL.DELETE_FILE.equals(control) && response != null && response > 0) {
            log.info("删除文件失败,control:{},response:{},fileType:{}", control, response, fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.TWO);
            redisService.hset(deleteDeviceFileKey, "msg", FileResponseUtil.getFileResponse(response));
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            log.info("删除文件成功,control:{},response:{},fileType:{}", control, response, fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.ONE);
            redisService.hset(deleteDeviceFileKey, "msg", "删除文件成功");
        }
    }

    /**
     * Same reporting as deleteFileArrived, in the same hash, but triggered by the DELETE_DIRECTORY
     * control, so a caller cannot tell the two results apart by key.
     */
    private void deleteFileDirectoryArrived(Integer stationId, String sn, FileTransmission fileTransmission) {

        log.info("删除文件夹开始：deleteFileDirectoryArrived");
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String deleteDeviceFileKey = stationId + ":" + sn + ":" + "cloud_delete_device_file";
        String fileType = (String) redisService.hget(deleteDeviceFileKey, "file_type");
        if (FileConstant.MQTT_FILE_CONTROL.DELETE_DIRECTORY.equals(control) && response != null && response > 0) {
            log.info("删除文件夹失败,control:{},response:{},fileType:{}", control, response, fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.TWO);
            redisService.hset(deleteDeviceFileKey, "msg", FileResponseUtil.getFileResponse(response));
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            log.info("删除文件夹成功,control:{},response:{},fileType:{}", control, response, fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.ONE);
            redisService.hset(deleteDeviceFileKey, "msg", "删除文件夹成功");

        }
    }

    /**
     * Reports a permission change in the hash keyed by serial number. The separate order_using
     * entry is removed on both refusal and success, so a new change can be sent.
     */
    private void modifyDevicePermission(Integer stationId, String sn, FileTransmission fileTransmission) {
        log.info("修改文件权限：deleteFileDirectoryArrived");
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String attributeKey = "cloud_modify_device_permission:" + sn;
        String orderUsingKey = "cloud_modify_device_permission:"+ sn + ":" +"order_using";
        String fileType = (String) redisService.hget(attributeKey, "file_type");
        if (FileConstant.MQTT_FILE_CONTROL.MODIFY_FILE_PERMISSION.equals(control) && response != null && response > 0) {
            log.info("修改文件权限失败,control:{},response:{},fileType:{}", control, response, fileType);
            redisService.hset(attributeKey, "is_end", CommonConstant.TWO);
            // Unlike the delete handlers, no message text is stored on refusal; only is_end
            // changes.
            redisService.delete(orderUsingKey);
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            log.info("修改文件权限成功,control:{},response:{},fileType:{}", control, response, fileType);
            redisService.hset(attributeKey, "is_end", CommonConstant.ONE);
            redisService.delete(orderUsingKey);

        }
    }

    /**
     * Joins a device-supplied name to a directory and returns the canonical file, throwing
     * IOException unless it lies strictly inside that directory. Canonical paths remove ".." and
     * follow symbolic links, so with base /copy/x the name "../y.bin" becomes /copy/y.bin and is
     * rejected.
     */
    private File resolveInDirectory(String directory, String fileName) throws IOException {
        File base = new File(directory).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        // A name that resolves to the directory itself, such as "." or an empty name, is rejected
        // as well, since a directory cannot be opened as a file.
        if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
            throw new IOException("文件名超出存储目录: " + fileName);
        }
        return target;
    }

    /**
     * Nothing is done on delivery; published messages are not tracked after sending.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }
}
