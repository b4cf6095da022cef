/*
 * Handles the edge devices' MQTT replies to the cloud's file requests and drives both directions
 * of a chunked file transfer. messageArrived takes the device serial number from the third topic
 * segment, looks up its station through the business service, refreshes its heartbeat, builds the
 * reply topic from the configured template, and dispatches on the payload's dataType to one
 * handler per operation. Reads (device to cloud) write Base64 packs into a local file by pack
 * index, track the received indices in Redis, and re-request missing ones on FINISH. Writes (cloud
 * to device) split a stored file into packs and publish them, resending any the device lists as
 * lost. Progress, status and messages live in Redis hashes keyed by station or serial number, and
 * a per-station file_using key is deleted when a transfer ends or fails. Several handlers depend
 * on Redis entries written before the request was sent, such as the local path of an upload or an
 * existing attribute hash.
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
 * Keeps no state of its own between messages: each callback rebuilds its Redis keys from the topic
 * and payload, so a transfer's progress carries over from one message to the next only through the
 * Redis entries written here.
 */
@Component
public class FileEdgeResponseConsumer implements MqttCallback {

    private static final Logger log = LoggerFactory.getLogger(FileEdgeResponseConsumer.class);

    /**
     * Client used for every publish in this class; every request and reply goes to the topic
     * derived in messageArrived.
     */
    @Autowired
    SendFileMqttClient fileMqttClient;

    @Autowired
    BytesUtil bytesUtil;

    @Autowired
    RedisService redisService;

    /**
     * Topic template whose '+' placeholders are replaced with the device serial number in
     * messageArrived.
     */
    @Value("${topic.cloudFileRequest}")
    String cloudFileRequest;

    /**
     * Pack size in bytes. A pack with 1-based index n is written at offset (n-1)*byteSize, and an
     * upload's pack count is the file size divided by this value, rounded up.
     */
    @Value("${size.byteSize}")
    Integer byteSize;

    /**
     * Root directory for files read from devices; readFileArrived adds a /yyyy/MM/dd date part and
     * more below it.
     */
    @Value("${path.copy}")
    String copyPath;

    /**
     * Credentials used only by connectionLost to reconnect.
     */
    @Value("${mqtt.userName}")
    String userName;

    @Value("${mqtt.passWord}")
    String passWord;

    /**
     * Client reconnected by connectionLost; publishing goes through fileMqttClient.
     */
    @Autowired
    SendFileMqttClient mqttClient;

    /**
     * Resolves a serial number to its station; the returned station's id decides whether a message
     * is handled at all.
     */
    @Autowired
    BusinessFeignClient businessFeignClient;

    @Autowired
    UpdateHeartbeatUtils updateHeartbeatUtils;

    //Mqtt 重连
    @Override
    public void connectionLost(Throwable throwable) {
        log.error("connectionLost FileEdgeResponseConsumer : " + throwable.getMessage());
        // One reconnect attempt with the configured credentials; a failure is only logged, and
        // this method makes no further attempt.
        try {
            //断线重连
            mqttClient.connect(userName, passWord);
        } catch (Exception e) {
            log.error("mqttClient.connect() Error," + e.getMessage());
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        try {
            log.info("收到消息：消息类型(FileEdgeResponseConsumer) topic:{},Qos:{},msg:{}", topic, mqttMessage.getQos(), new String(mqttMessage.getPayload()));
            //解析接收到的数据
            byte[] payload = mqttMessage.getPayload();
            // The payload is decoded as UTF-8 into the common envelope; its file section carries
            // the control code, response code, data pack and loss set used by every handler.
            FileTransmission fileTransmission = JSON.parseObject(new String(payload, "UTF-8"), FileTransmission.class);
            FileTransfer file = fileTransmission.getFile();
            // Splits the topic on '/'; the serial number is the third segment, so a topic with
            // fewer than three segments throws here and ends in the catch below.
            String[] split = topic.split("\\/");
            String sn = split[2];
            // 查询groupId  stationId
            StationReqVO stationReqVO = new StationReqVO();
            stationReqVO.setSn(sn);
            Station station = businessFeignClient.selectBySn(stationReqVO);
            // A station without an id means the serial number is not configured; the message is
            // dropped before the heartbeat is refreshed.
            if (station.getId() == null) {
                log.error("设备SN 未配置 !");
                return;
            }
            //更新终端数据心跳
            updateHeartbeatUtils.updateHeartbeat(sn);
            //获取设备ID
            Integer stationId = station.getId();
            log.info("sn:{},groupId:{},stationId:{}", sn, station.getGroupId(), stationId);

            // Every '+' in the template becomes the serial number, then the first occurrence of it
            // becomes the topic's first segment. For topic x/y/SN1/z and template p/+/q/+:
            // p/SN1/q/SN1, then p/x/q/SN1. The second call takes the serial number as a regular
            // expression.
            String cloudFileRequestTemp = cloudFileRequest.replaceAll("\\+", split[2]);
            String cloudFileRequestTopic = cloudFileRequestTemp.replaceFirst(split[2], split[0]);
            // Identifies a transfer by serial number and directory, for example SN1_/logs;
            // readFileArrived prefixes it to form the key of the received-pack set.
            String redisKey = split[2] + "_" + file.getDirectory();
            // A dataType that matches none of the branches below is ignored, and no reply is sent.
            Integer dataType = fileTransmission.getDataType();
            //文件读取
            if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ.equals(dataType)) {
                readFileArrived(stationId, redisKey, cloudFileRequestTopic, fileTransmission);
                //文件下发
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_WRITE.equals(dataType)) {
                writeFileArrived(stationId, cloudFileRequestTopic, fileTransmission);
                //文件删除
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_DELETE.equals(dataType)) {
                deleteFileArrived(stationId, sn, fileTransmission);
                //文件属性读取
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_ATTRIBUTE.equals(dataType)) {
                fileAttributeArrived(sn, fileTransmission);
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_DELETE_DIRECTORY.equals(dataType)) {
                deleteFileDirectoryArrived(stationId, sn, fileTransmission);
                //文件修改权限
            } else if (CommonConstant.MQTT_DATATYPE.FILE_SERVICE_MODIFY_PERMISSION.equals(dataType)) {
                modifyDevicePermission(stationId, sn, fileTransmission);
            }
        } catch (Exception e) {
            // An exception from parsing, the station lookup or a handler ends up here and is only
            // logged; at this level no reply is published and no Redis state is reset.
            log.error("FileEdgeResponseConsumer 产生异常：{}", e.getMessage());
        }
    }

    /**
     * Nothing happens on delivery; publishes are not tracked once they are sent.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    /**
     * Resolves name against dir after making both canonical, so '..' segments are collapsed before
     * the check. For dir /d, the name ../x becomes /x and is rejected with an IOException.
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File base = dir.getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // Path.startsWith compares whole name elements, so /d2/f is not treated as lying inside
        // /d. A name that resolves to the directory itself, such as '.', is rejected as well.
        if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
            throw new IOException("file name outside storage directory: " + name);
        }
        return target;
    }

    /**
     * Handles the device's replies to a cloud read. GET_FILE with a positive response is a
     * refusal. GET_FILE with ALLOW either carries a pack, which is written to disk and recorded,
     * or carries no data, which triggers a new GET_FILE. FINISH compares the recorded indices with
     * the pack count and either asks for the missing packs or marks the download done.
     */
    private void readFileArrived(Integer stationId, String redisKey, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        //读取文件占用 KEY
        String fileUsingKey = stationId + ":" + "file_using";
        //分包缓存值
        String readKey = "file:cloud:read" + redisKey;
        //文件下载 所有状态 缓存统一key
        String downloadFileKey = stationId + ":" + "download_file_all";
        // The outer catch releases the per-station lock for any failure outside the inner write
        // block, including a failed Base64 decode.
        try {
            // 边缘拒绝读请求
            if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝读请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.hset(downloadFileKey, "file_msg", "文件下载准备失败" + FileResponseUtil.getFileResponse(response));
                redisService.hset(downloadFileKey, "file_status", CommonConstant.TWO);
                // 边端允许读请求
            } else if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && FileConstant.MQTT_FILE_RESPONSE.ALLOW.equals(response)) {
                FileData data = fileTransmission.getFile().getData();
                //文件数据包不为空
                if (data != null) {
                    //判断redis缓存中是否有上次状态数据
                    if (redisService.hasKey(readKey)) {
                        // Adds this pack's index to the stored set. packNumber is kept from the
                        // first pack only, and the 2-hour expiry restarts on every save, so a
                        // download idle for longer loses its record.
                        FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                        Set<Integer> packIndexArray = fileRedis.getPackIndexArray();
                        packIndexArray.add(file.getData().getPackIndex());
                        fileRedis.setPackIndexArray(packIndexArray);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    } else {
                        // The first pack of a transfer creates the record, which holds the total
                        // pack count and the set of received indices.
                        FileRedis fileRedis = new FileRedis();
                        fileRedis.setPackNumber(file.getData().getPackNumber());
                        Set<Integer> packIndexArray = new HashSet<>();
                        packIndexArray.add(file.getData().getPackIndex());
                        fileRedis.setPackIndexArray(packIndexArray);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    }
                    String pack = data.getPack();
                    // Decoded before the inner try, so a malformed pack ends in the outer catch
                    // after its index has already been recorded.
                    byte[] bytes = Base64.decode(pack);
                    //写文件初始化
                    RandomAccessFile raf = null;
                    Date date = new Date();
                    long time = date.getTime();
                    String datePath = DateUtil.format(date, "/yyyy/MM/dd");
                    // The download hash's process and path decide whether this pack starts a new
                    // target directory or continues the current one.
                    Integer fileProcess = (Integer) redisService.hget(downloadFileKey, "file_process");
                    // 读文件存储路径   路径 + 时间戳 + 原始文件名
                    String path = copyPath + datePath + File.separator + stationId;
                    Object filePath = redisService.hget(downloadFileKey, "file_path");
                    // A previous download that reached HUNDRED, or a fresh one at ZERO with no
                    // stored path, gets a new millisecond timestamp directory:
                    // copyPath/yyyy/MM/dd/<stationId>/<millis>. Otherwise a stored path is reused.
                    // With process at some other value and no stored path, the file goes directly
                    // into the station's date directory.
                    if (CommonConstant.HUNDRED.equals(fileProcess) || (CommonConstant.ZERO.equals(fileProcess) && filePath == null)) {
                        path = path + File.separator + time;
                    } else if (filePath != null) {
                        path = filePath.toString();
                    }
                    log.info("读文件存储路径path:{}", path);
                    // Saved so that the later packs of the same download, whose process is neither
                    // ZERO nor HUNDRED, land in the same directory.
                    redisService.hset(downloadFileKey, "file_path", path);
                    redisService.hset(downloadFileKey, "file_name", fileTransmission.getFile().getFileName());
                    int packIndex = file.getData().getPackIndex();
                    int packNum = file.getData().getPackNumber();
                    try {
                        //进度暂时设置为当前包编号-0.2
                        int process = (int) ((packIndex - 0.2f) / packNum * 100);
                        log.info("收到文件包编号为:{},process:{}", file.getData().getPackIndex(), process);
                        redisService.hset(downloadFileKey, "file_process", process);
                        redisService.hset(downloadFileKey, "file_msg", "文件下载准备中");
                        File localFile = new File(path);
                        localFile.mkdirs();
                        // Packs can arrive in any order because each one is written at its own
                        // offset in a file opened for read and write; the file name from the
                        // device must resolve inside the target directory.
                        raf = new RandomAccessFile(resolveInside(localFile, fileTransmission.getFile().getFileName()), "rw"); //创建一个随机访问文件流,按读写("rw")的方式
                        // The 1L keeps the multiplication in long arithmetic, so large indices do
                        // not overflow int. For pack 3 with byteSize 1024 the offset is 2048.
                        raf.seek((data.getPackIndex() - 1L) * byteSize);      //定位文件指针到当前包开头
                        raf.write(bytes, 0, bytes.length);
                        raf.close();
                    } catch (Exception e) {
                        log.error(e.getMessage());
                        IoUtil.close(raf);
                        // 未写入的数据包不算已收到，完成时作为丢包重新请求
                        FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                        // The index was saved into the set before the write started, so it is
                        // taken out again here. Set has no remove(int), so the int is boxed and
                        // removed as a value.
                        fileRedis.getPackIndexArray().remove(packIndex);
                        redisService.set(readKey, fileRedis, 2L, TimeUnit.HOURS);
                    }
                    //数据为空  请求下一个数据包
                } else if (data == null) {
                    //读数据清空员数据
                    file.setResponse(null);
                    // The same envelope goes back to the device with its response cleared and
                    // control set to GET_FILE.
                    file.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                    fileTransmission.setFile(file);
                    String msg = JSONObject.toJSONString(fileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, msg);
                    log.info("文件发送读请求成功,top:{},msg:{}", cloudFileRequestTopic, msg);
                }
                //读文件接收完成
            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // Collects the 1-based indices between 1 and packNumber that were never recorded.
                Set<Integer> loss = new HashSet<>();
                //判断是否有redis 缓存
                if (redisService.hasKey(readKey)) {
                    FileRedis fileRedis = (FileRedis) redisService.get(readKey);
                    Set<Integer> packIndexArray = fileRedis.getPackIndexArray();
                    //完整数据包集合
                    Set<Integer> all = new HashSet<>(fileRedis.getPackNumber());
                    // For packNumber 5 and received {1, 2, 4}, all is {1..5} and loss becomes {3,
                    // 5}.
                    for (Integer i = 1; i <= fileRedis.getPackNumber(); i++) {
                        all.add(i);
                    }
                    for (Integer value : all) {
                        if (!packIndexArray.contains(value)) {
                            loss.add(value);
                        }
                    }
                    log.info("读请求丢失的数据包集合list:{}", loss);
                    //发送补充包读取
                    if (!loss.isEmpty()) {
                        // Missing packs are requested with a GET_FILE that carries the loss set.
                        // readKey is kept, so the resent packs are added to it and the next FINISH
                        // checks again.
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
                    } else {
                        //清空缓存
                        redisService.delete(readKey);
                        // Every pack arrived: the record and the lock are removed and the download
                        // is marked ONE at HUNDRED. No FINISH acknowledgement is published on this
                        // path.
                        redisService.delete(fileUsingKey);
                        redisService.hset(downloadFileKey, "file_msg", "文件下载准备成功");
                        redisService.hset(downloadFileKey, "file_status", CommonConstant.ONE);
                        redisService.hset(downloadFileKey, "file_process", CommonConstant.HUNDRED);
                    }
                } else {
                    // With no record at all (for example after it expired, or if no pack was ever
                    // recorded), the cloud acknowledges with FINISH and ALLOW and marks the
                    // download as successful without checking any packs.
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
            // Releases the lock so that a new transfer for the station is not blocked; the
            // download hash keeps whatever status was last written to it.
            redisService.delete(fileUsingKey);
            log.info("云端读取边端文件解析异常,异常信息:{},", e.getMessage());
        }
    }


    /**
     * Variant of readFileArrived that pulls one pack per request. After writing a pack it asks for
     * the next one by index, all messages go out at Level FOUR, and FINISH is always acknowledged
     * without checking for loss. Files are stored directly in copyPath/yyyy/MM/dd, with no station
     * or timestamp directory.
     */
    private void splitReadFileArrived(Integer stationId, String redisKey, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        //读取文件占用 KEY
        String fileUsingKey = stationId + ":" + "file_using";
        String readKey = "file:cloud:read" + redisKey;
        String downloadFileKey = stationId + ":" + "download_file_all";
        try {
            // 边缘拒绝读请求
            if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝读请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.hset(downloadFileKey, "file_msg", "文件下载准备失败" + FileResponseUtil.getFileResponse(response));
                redisService.hset(downloadFileKey, "file_status", CommonConstant.TWO);
                // 边端允许读请求
            } else if (FileConstant.MQTT_FILE_CONTROL.GET_FILE.equals(control) && FileConstant.MQTT_FILE_RESPONSE.ALLOW.equals(response)) {
                FileData data = fileTransmission.getFile().getData();
                //文件数据包不为空
                if (data != null) {
                    //判断redis缓存中是否有上次状态数据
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
                    //写文件初始化
                    RandomAccessFile raf = null;
                    // 读文件存储路径   路径 + 日期 + 原始文件名
                    String datePath = DateUtil.format(new Date(), "/yyyy/MM/dd");
                    // Unlike readFileArrived, there is no per-station or per-download directory
                    // here, so a file name that repeats on the same day reuses the same file.
                    String path = copyPath + datePath;
                    log.info("读文件存储路径path:{}", path);
                    redisService.hset(downloadFileKey, "file_path", path);
                    redisService.hset(downloadFileKey, "file_name", fileTransmission.getFile().getFileName());
                    int packIndex = file.getData().getPackIndex();
                    int packNum = file.getData().getPackNumber();
                    try {
                        int process = (int) ((packIndex - 0.2f) / packNum * 100);
                        log.info("收到文件包编号为:{},process:{}", packIndex, process);
                        redisService.hset(downloadFileKey, "file_process", process);
                        redisService.hset(downloadFileKey, "file_msg", "文件下载准备中");
                        File localFile = new File(path);
                        localFile.mkdirs();
                        raf = new RandomAccessFile(resolveInside(localFile, fileTransmission.getFile().getFileName()), "rw");//创建一个随机访问文件流,按读写("rw")的方式
                        raf.seek((data.getPackIndex() - 1L) * byteSize);      //定位文件指针到当前包开头
                        raf.write(bytes, 0, bytes.length);
                        raf.close();
                        // 包下发 请求下一个包
                        file.setPackNumber(packIndex + 1);
                        file.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                        fileTransmission.setFile(file);
                        fileTransmission.setLevel(CommonConstant.Level.FOUR);
                        String msg = JSONObject.toJSONString(fileTransmission);
                        fileMqttClient.publish(cloudFileRequestTopic, msg);
                        log.info("文件发送读请求成功,准备请求下一个,top:{},msg:{}", cloudFileRequestTopic, msg);
                    } catch (Exception e) {
                        // A failed write is only logged: no next request is published, so the pull
                        // chain stops here while the lock stays held.
                        log.error(e.getMessage());
                        IoUtil.close(raf);
                    }
                    //数据为空  请求下一个数据包
                } else if (data == null) {
                    //读数据清空员数据
                    file.setResponse(null);
                    file.setControl(FileConstant.MQTT_FILE_CONTROL.GET_FILE);
                    fileTransmission.setFile(file);
                    fileTransmission.setLevel(CommonConstant.Level.FOUR);
                    String msg = JSONObject.toJSONString(fileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, msg);
                    log.info("文件发送读请求成功,top:{},msg:{}", cloudFileRequestTopic, msg);
                }
                //读文件接收完成
            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // Acknowledges FINISH, releases the lock and marks the download ONE at HUNDRED,
                // whatever packs were recorded.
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
     * @Description: 写文件到达
     */
    private void writeFileArrived(Integer stationId, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        // Handles the device's replies to a cloud upload. A refusal ends the transfer. A ready
        // signal without a loss set sends every pack followed by FINISH. A ready signal with a
        // loss set resends only those packs followed by FINISH. A FINISH from the device marks the
        // upload complete.
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        // Hash holding the upload's progress, status and message; the other two keys are
        // per-station markers that are deleted whenever the upload ends.
        String fileSendAllKey = stationId + ":" + "file_send_all";
        String fileUsingKey = stationId + ":" + "file_using";
        String fileStatusKey = stationId + ":" + "file_status";
        try {
            // 边缘拒绝写请求
            if (FileConstant.MQTT_FILE_CONTROL.WRITE_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝写请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.delete(fileStatusKey);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.TWO);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发失败" + FileResponseUtil.getFileResponse(response));
                // 准备接请求信号
            } else if (CommonConstant.TWO.equals(control) && CommonConstant.ZERO.equals(response)) {
                // The local path of the upload must have been stored beforehand under
                // stationId:fileName; this handler does not write that key.
                String realPath = (String) redisService.get(stationId + ":" + file.getFileName());
                long fileSize = bytesUtil.getFileSize(realPath);
                // Ceiling division of the file size by byteSize: 2500 bytes with byteSize 1024
                // gives (2500 + 1023) / 1024 = 3 packs.
                int pageNum = (int) ((fileSize + byteSize - 1L) / byteSize);
                Set<Integer> loss = file.getLoss();
                //首包请求
                if (loss == null) {
                    // The attr with the total size is attached to the outgoing transfer, so every
                    // pack message carries it.
                    FileData filePack = new FileData();
                    FileAttr attr = new FileAttr();
                    attr.setSize(fileSize);
                    file.setAttr(attr);
                    // An empty file sends neither packs nor FINISH, and no progress is written.
                    if (fileSize > 0L) {
                        log.info("发送文件数据包数量为:{}", pageNum);
                        // Block i (0-based) goes out as pack i + 1, so the device sees indices
                        // 1..pageNum, the same numbering that readFileArrived uses for seek
                        // offsets.
                        for (int i = 0; i < pageNum; i++) {
                            byte[] bytes = new byte[]{};
                            try {
                                bytes = bytesUtil.readBlock(realPath, i);
                            } catch (Exception e) {
                                log.error(e.getMessage());
                                // A read failure is rethrown to the outer catch, which deletes
                                // both markers; packs already sent are not withdrawn.
                                throw e;
                            }
                            String base64Pack = Base64.encode(bytes);
                            // A single FileData object is refilled on every pass; this works only
                            // because each message is serialized to JSON before the next pass
                            // changes it.
                            filePack.setPackNumber(pageNum);
                            filePack.setPack(base64Pack);
                            filePack.setPackIndex(i + 1);
                            filePack.setPackSize(bytes.length);
                            file.setData(filePack);
                            file.setResponse(null);
                            fileTransmission.setFile(file);
                            String jsonString = JSONObject.toJSONString(fileTransmission);
                            fileMqttClient.publish(cloudFileRequestTopic, jsonString);
                            // A 100 ms pause between publishes, so for 3 packs the loop takes at
                            // least 300 ms and holds the callback for that long.
                            TimeUnit.MILLISECONDS.sleep(100);
                            //写进度，目前只有云端控制,暂时设置为当前包编号-0.2
                            int process = (int) ((i + 1 - 0.2f) / pageNum * 100);
                            redisService.hset(fileSendAllKey, "file_process", process);
                            redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ZERO);
                            redisService.hset(fileSendAllKey, "file_send_msg", "文件下发中");
                            log.info("已发送文件数据包编号:{},文件数据包大小:{}", i + 1, bytes.length);
                        }
                        // Ends the first round with FINISH and the pack count, which the device
                        // can compare against the packs it received. This message carries dataType
                        // FILE_SERVICE_READ.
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
                    //补充包读请求
                } else {
                    // Resend round: the device lists the 1-based indices it lacks, and only those
                    // packs are sent, without the pause.
                    FileData filePack = new FileData();
                    FileAttr attr = new FileAttr();
                    attr.setSize(fileSize);
                    file.setAttr(attr);
                    log.info("文件补充数据包集合:{}", loss);
                    for (Integer i : loss) {
                        byte[] bytes = new byte[]{};
                        try {
                            // Loss indices are 1-based and readBlock takes the 0-based block, so
                            // pack 3 is read as block 2.
                            bytes = bytesUtil.readBlock(realPath, i - 1);
                        } catch (Exception e) {
                            log.error(e.getMessage());
                            throw e;
                        }
                        String base64Pack = Base64.encode(bytes);
                        filePack.setPackNumber(pageNum);
                        filePack.setPack(base64Pack);
                        filePack.setPackIndex(i);
                        filePack.setPackSize(bytes.length);
                        file.setData(filePack);
                        // Resent packs carry response ALLOW, while first-round packs carry a null
                        // response.
                        file.setResponse(FileConstant.MQTT_FILE_RESPONSE.ALLOW);
                        fileTransmission.setFile(file);
                        String jsonString = JSONObject.toJSONString(fileTransmission);
                        fileMqttClient.publish(cloudFileRequestTopic, jsonString);
                        log.info("已发送文件补充数据包编号:{},文件数据包大小:{},topic:{}", i, bytes.length, cloudFileRequestTopic);
                    }
                    FileTransmission endFileTransmission = new FileTransmission();
                    endFileTransmission.setIsZip(0);
                    endFileTransmission.setDataType(CommonConstant.MQTT_DATATYPE.FILE_SERVICE_READ);
                    endFileTransmission.setToken(fileTransmission.getToken());
                    FileTransfer fileTransferFinish = new FileTransfer();
                    fileTransferFinish.setFileName(file.getFileName());
                    fileTransferFinish.setDirectory(file.getDirectory());
                    // The closing message reuses the incoming transfer with control set to FINISH
                    // and data holding only the pack count, so its loss set and attr are
                    // serialized along with it.
                    file.setControl(FileConstant.MQTT_FILE_CONTROL.FINISH);
                    FileData data = new FileData();
                    data.setPackNumber(pageNum);
                    file.setData(data);
                    endFileTransmission.setFile(file);
                    String endJson = JSONObject.toJSONString(endFileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, endJson);
                    log.info("云端已发送文件完成,topic:{},msg:{}", cloudFileRequestTopic, endJson);
                }
                //写文件发送完成
            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // The device confirmed the upload: both markers are deleted and the hash is set to
                // HUNDRED, status ONE.
                redisService.delete(fileUsingKey);
                redisService.delete(fileStatusKey);
                log.info("写文件发送完成");
                redisService.hset(fileSendAllKey, "file_process", CommonConstant.HUNDRED);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ONE);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发成功");
            }
        } catch (Exception e) {
            // Only the two markers are deleted here; the file_send_all hash keeps the last
            // progress and status that were written.
            log.info("云端发送文件给边端发生异常,异常信息:{},", e.getMessage());
            redisService.delete(fileUsingKey);
            redisService.delete(fileStatusKey);
        }
    }


    /**
     * One-pack-per-request variant of writeFileArrived. Each ready signal names the 0-based block
     * to send in packNumber (null means 0); the matching pack is published at Level FOUR, followed
     * by FINISH once the last block has gone out. No resend of lost packs is handled here.
     */
    private void splitWriteFileArrived(Integer stationId, String cloudFileRequestTopic, FileTransmission fileTransmission) {
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        Integer packNumber = file.getPackNumber();
        String fileSendAllKey = stationId + ":" + "file_send_all";
        String fileUsingKey = stationId + ":" + "file_using";
        try {
            // 边缘拒绝写请求
            if (FileConstant.MQTT_FILE_CONTROL.WRITE_FILE.equals(control) && response != null && response > 0) {
                log.info("边端拒绝写请求,response:{},", response);
                redisService.delete(fileUsingKey);
                redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.TWO);
                redisService.hset(fileSendAllKey, "file_send_msg", "文件下发失败" + FileResponseUtil.getFileResponse(response));
                // 准备接请求信号
            } else if (CommonConstant.TWO.equals(control) && CommonConstant.ZERO.equals(response)) {
                String realPath = (String) redisService.get(stationId + ":" + file.getFileName());
                long fileSize = bytesUtil.getFileSize(realPath);
                int pageNum = (int) ((fileSize + byteSize - 1L) / byteSize);
                FileData filePack = new FileData();
                FileAttr attr = new FileAttr();
                attr.setSize(fileSize);
                file.setAttr(attr);
                //请求的包ID
                int i = packNumber == null ? 0 : packNumber;
                if (fileSize > 0L) {
                    log.info("发送文件数据包数量为:{}", pageNum);
                    byte[] bytes = new byte[]{};
                    try {
                        // A block index beyond the file is passed to readBlock as is; any
                        // exception is rethrown to the outer catch, which releases the lock.
                        bytes = bytesUtil.readBlock(realPath, i);
                    } catch (Exception e) {
                        log.error(e.getMessage());
                        throw e;
                    }
                    String base64Pack = Base64.encode(bytes);
                    filePack.setPackNumber(pageNum);
                    filePack.setPack(base64Pack);
                    filePack.setPackIndex(i + 1);
                    filePack.setPackSize(bytes.length);
                    file.setData(filePack);
                    file.setResponse(null);
                    fileTransmission.setFile(file);
                    fileTransmission.setLevel(CommonConstant.Level.FOUR);
                    String jsonString = JSONObject.toJSONString(fileTransmission);
                    fileMqttClient.publish(cloudFileRequestTopic, jsonString);
                    //写进度，目前只有云端控制
                    int process = (int) ((i + 1 - 0.2f) / pageNum * 100);
                    redisService.hset(fileSendAllKey, "file_process", process);
                    redisService.hset(fileSendAllKey, "file_send_status", CommonConstant.ZERO);
                    redisService.hset(fileSendAllKey, "file_send_msg", "文件下发中");
                    log.info("已发送文件数据包编号:{},文件数据包大小:{}", i + 1, bytes.length);
                }
                // A difference of 1 means the block just sent was the last one. With pageNum 3 and
                // i 2, pack 3 goes out and then FINISH. An empty file gives 0 - 0 = 0, so nothing
                // is sent.
                int isEnd = pageNum - i;
                if (isEnd == 1) {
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
                //写文件发送完成
            } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
                // The device confirmed the upload: the lock is released and the hash is set to
                // HUNDRED, status ONE.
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
     * @Description: 文件属性读取
     */
    private void fileAttributeArrived(String sn, FileTransmission fileTransmission) {
        // Records the device's answer to a directory listing in the hash sn:cloud_read_attribute.
        // A refusal stores is_end TWO, the code and its text. A FINISH is stored only when that
        // hash already exists, so a listing arrives only for a request this service registered.
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String cloudReadAttributeKey = sn + ":" + "cloud_read_attribute";
        // A positive response code on GET_FILE_LIST is a failure; the fields written here let the
        // waiting side stop with the code's text.
        if (FileConstant.MQTT_FILE_CONTROL.GET_FILE_LIST.equals(control) && response != null && response > 0) {
            log.info("文件属性读取失败,control:{},response:{},", control, response);
            redisService.hset(cloudReadAttributeKey, "is_end", CommonConstant.TWO);
            redisService.hset(cloudReadAttributeKey, "device_response", response);
            redisService.hset(cloudReadAttributeKey, "msg", FileResponseUtil.getFileResponse(response));
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control) && redisService.hasKey(cloudReadAttributeKey)) {
            String dataSet = fileTransmission.getFile().getDirList();
            //文件属性集合不为空
            if (null != dataSet) {
                //集合转换成JSONArray
                JSONArray dataArray = JSONObject.parseArray(dataSet);
                log.info("文件属性列表 dataArray:{}", dataArray);
                // Each element of the array is used as a JSONObject carrying at least size and
                // name; an element without either field throws, and the exception reaches
                // messageArrived's catch.
                List<Object> deviceList = Arrays.asList(dataArray.stream().toArray());
                //判断集合结束
                JSONObject dataObject = new JSONObject();
                dataObject.put("is_end", CommonConstant.ONE);
                dataObject.put("msg", "文件属性读取完成");
                dataObject.put("device_response", response);
                Long fileSize = 0L;
                for (int i = 0; i < deviceList.size(); i++) {
                    JSONObject attributeObject = (JSONObject) deviceList.get(i);
                    fileSize = Long.valueOf(attributeObject.get("size").toString());
                    // Size becomes size / CONVERT rounded to two decimals with a kb suffix: a
                    // quotient of 1.234 gives round(123.4) = 123 and then 1.23kb. The raw byte
                    // count is kept as originalSize.
                    attributeObject.put("size", Math.round((fileSize / FileConstant.CONVERT.floatValue()) * 100) / 100.0F + "kb");
                    attributeObject.put("originalSize", fileSize);
                    // Entries are keyed by file name in the same object as is_end, msg and
                    // device_response, so a repeated name keeps only its last entry.
                    dataObject.put(attributeObject.get("name").toString(), attributeObject);
                }
                // hmset writes all collected fields into the hash at once.
                redisService.hmset(cloudReadAttributeKey, dataObject);
            }
        }
    }

    /**
     * @Description: 删除文件
     */
    private void deleteFileArrived(Integer stationId, String sn, FileTransmission fileTransmission) {
        log.info("删除文件开始：deleteFileArrived");
        // Records the outcome of a file delete in the hash stationId:sn:cloud_delete_device_file.
        // A refusal sets is_end TWO with the code's text and FINISH sets is_end ONE; any other
        // control changes nothing.
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String deleteDeviceFileKey = stationId + ":" +sn + ":" + "cloud_delete_device_file";
        // file_type is read only for the log lines; it does not affect which branch runs.
        String fileType = (String)redisService.hget(deleteDeviceFileKey, "file_type");
        if (FileConstant.MQTT_FILE_CONTROL.DELETE_FILE.equals(control) && response != null && response > 0) {
            log.info("删除文件失败,control:{},response:{},fileType:{}", control, response,fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.TWO);
            redisService.hset(deleteDeviceFileKey, "msg", FileResponseUtil.getFileResponse(response));
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            log.info("删除文件成功,control:{},response:{},fileType:{}", control, response,fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.ONE);
            redisService.hset(deleteDeviceFileKey, "msg", "删除文件成功");
        }
    }

    /**
     * @Description: 删除文件夹
     */
    private void deleteFileDirectoryArrived(Integer stationId, String sn, FileTransmission fileTransmission) {
        log.info("删除文件夹开始：deleteFileDirectoryArrived");
        // Same outcome handling as deleteFileArrived, but keyed on DELETE_DIRECTORY. It writes to
        // the same hash, so a file delete and a directory delete for one station and device share
        // one is_end and msg.
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String deleteDeviceFileKey = stationId + ":" +sn + ":" + "cloud_delete_device_file";
        String fileType = (String)redisService.hget(deleteDeviceFileKey, "file_type");
        if (FileConstant.MQTT_FILE_CONTROL.DELETE_DIRECTORY.equals(control) && response != null && response > 0) {
            log.info("删除文件夹失败,control:{},response:{},fileType:{}", control, response,fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.TWO);
            redisService.hset(deleteDeviceFileKey, "msg", FileResponseUtil.getFileResponse(response));
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            log.info("删除文件夹成功,control:{},response:{},fileType:{}", control, response,fileType);
            redisService.hset(deleteDeviceFileKey, "is_end", CommonConstant.ONE);
            redisService.hset(deleteDeviceFileKey, "msg", "删除文件夹成功");
        }
    }

    /**
     * @Description: 修改权限
     */
    private void modifyDevicePermission(Integer stationId, String sn, FileTransmission fileTransmission) {
        log.info("修改文件权限：deleteFileDirectoryArrived");
        // Records the outcome of a permission change in the hash
        // cloud_modify_device_permission:<sn>, setting is_end to TWO on refusal or ONE on FINISH.
        // Unlike the delete handlers, it stores no message text.
        FileTransfer file = fileTransmission.getFile();
        Integer control = file.getControl();
        Integer response = file.getResponse();
        String attributeKey = "cloud_modify_device_permission:" + sn;
        // Per-device marker for a pending permission command; both outcomes delete it so that a
        // new command can be issued.
        String orderUsingKey = "cloud_modify_device_permission:" + sn + ":" + "order_using";
        String fileType = (String)redisService.hget(attributeKey, "file_type");
        if (FileConstant.MQTT_FILE_CONTROL.MODIFY_FILE_PERMISSION.equals(control) && response != null && response > 0) {
            log.info("修改文件权限失败,control:{},response:{},fileType:{}", control, response,fileType);
            redisService.hset(attributeKey, "is_end", CommonConstant.TWO);
            // The marker is released on failure as well, so the device is not left locked after a
            // refusal.
            redisService.delete(orderUsingKey);
        } else if (FileConstant.MQTT_FILE_CONTROL.FINISH.equals(control)) {
            log.info("修改文件权限成功,control:{},response:{},fileType:{}", control, response,fileType);
            redisService.hset(attributeKey, "is_end", CommonConstant.ONE);
            redisService.delete(orderUsingKey);
        }
    }
}
