/*
 * Tests file transfer over MQTT in both directions and checks the outcome through Redis hashes.
 * For a download, packs reach the service on the device's response topic with control 1, and a
 * FINISH with control 0 ends the file. The service then either saves the file or answers on the
 * request topic with a loss list. For a send, a device accept (dataType 201, control 2) starts the
 * service pushing packs and FINISH on the request topic. The device's loss list or control 0 then
 * drives a resend or completion. Each test clears the hash it awaits, so a value left by an
 * earlier test can't satisfy it.
 */
package com.ho.filecenter.config;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ho.filecenter.ServiceTestSupport;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Download from and send to a device: 2.5 packs of 1024 bytes, so the last pack is short.
 */
class FileTransferMqttTest extends ServiceTestSupport {

    /**
     * Download hash. file_status 1 marks success, file_process is progress, and file_path with
     * file_name locate the saved file.
     */
    static final String DOWNLOAD_KEY = "1:download_file_all";
    /**
     * Send hash, read through file_process, file_send_status and file_send_msg.
     */
    static final String SEND_KEY = "1:file_send_all";

    /**
     * The device's accept of a send, with response 0. The %s takes the file name, whose path
     * startSend stores under "1:" plus that name.
     */
    static final String ACCEPT = "{'dataType':201,'file':{'control':2,'response':0,'fileName':'%s','directory':'/upload'}}";

    @Autowired
    SendFileMqttClient sendFileMqttClient;

    @Autowired
    AnotherSendFileMqttClient anotherSendFileMqttClient;

    /**
     * Random content in a fresh temp folder with a unique name. At size 2560 the packs are 1024,
     * 1024 and 512 bytes.
     */
    static Path deviceFile(int size) throws Exception {
        byte[] content = new byte[size];
        new Random().nextBytes(content);
        Path file = Files.createTempDirectory("device").resolve("file-" + System.nanoTime() + ".bin");
        return Files.write(file, content);
    }

    Path downloaded() {
        // The saved file is found from the folder and name the service wrote into the download
        // hash. hget returns Object, so both values are cast.
        return Paths.get((String) redisService.hget(DOWNLOAD_KEY, "file_path"), (String) redisService.hget(DOWNLOAD_KEY, "file_name"));
    }

    @Test
    void downloadsAFileFromTheDevice() throws Exception {
        Path source = deviceFile(2560);
        // Without this, a status of 1 from an earlier run would end the await at once.
        redisService.delete(DOWNLOAD_KEY);

        publish(MQTT, "1/cloudFileRequest/" + SN, json("{'dataType':200,'token':'t','file':{'control':1,'directory':'%s','fileName':'%s'}}",
            source.getParent(), source.getFileName()));

        // Integer.valueOf(1).equals(...) stays false, not failing, while the field is still null.
        awaitTrue(() -> Integer.valueOf(1).equals(redisService.hget(DOWNLOAD_KEY, "file_status")));
        assertThat(redisService.hget(DOWNLOAD_KEY, "file_process")).isEqualTo(100);
        assertThat(Files.readAllBytes(downloaded())).isEqualTo(Files.readAllBytes(source));
        assertThat(redisService.hasKey("heartbeat:" + SN)).isTrue();
    }

    @Test
    void asksForALostPackAgainAtFinish() throws Exception {
        Path source = deviceFile(2560);
        byte[] content = Files.readAllBytes(source);
        redisService.delete(DOWNLOAD_KEY);
        String topic = "1/cloudFileResponse/" + SN;
        String pack = "{'dataType':200,'file':{'control':1,'response':0,'directory':'%s','fileName':'%s',"
            + "'data':{'packNumber':3,'packIndex':%d,'pack':'%s'}}}";
        // Pack 2 is skipped on purpose. For index 3, Math.min cuts the range to bytes 2048..2560,
        // the short last pack.
        for (int index : new int[]{1, 3}) {
            byte[] block = Arrays.copyOfRange(content, (index - 1) * 1024, Math.min(index * 1024, content.length));
            publish(MQTT, topic, json(pack, source.getParent(), source.getFileName(), index, Base64.encode(block)));
        }
        // FINISH arrives with pack 2 missing. The whole file is still expected, so pack 2 must be
        // fetched again before status turns 1.
        publish(MQTT, topic, json("{'dataType':200,'file':{'control':0,'directory':'%s','fileName':'%s'}}", source.getParent(), source.getFileName()));

        awaitTrue(() -> Integer.valueOf(1).equals(redisService.hget(DOWNLOAD_KEY, "file_status")));
        assertThat(Files.readAllBytes(downloaded())).isEqualTo(content);
    }

    /**
     * On the second broker, a pack that can't be written is not counted as received, so FINISH asks
     * for it again: the stored download folder is a plain file here.
     */
    @Test
    void aPackThatCannotBeWrittenIsAskedForAgain() throws Exception {
        // A regular file is stored as the download folder, so no pack can be written beneath it.
        Path blocked = Files.write(Files.createTempFile("blocked", ".bin"), new byte[]{1});
        String directory = "/data-" + System.nanoTime();
        redisService.delete(DOWNLOAD_KEY);
        redisService.hset(DOWNLOAD_KEY, "file_path", blocked.toString());
        redisService.hset(DOWNLOAD_KEY, "file_process", 50);
        // Subscribing before publishing keeps the loss request from being missed.
        BlockingQueue<JSONObject> requests = subscribe(MQTT1, "1/cloudFileRequest/" + SN);
        String pack = "{'dataType':200,'file':{'control':1,'response':0,'directory':'%s','fileName':'r.bin',"
            + "'data':{'packNumber':2,'packIndex':%d,'pack':'QUJD'}}}";

        publish(MQTT1, "1/cloudFileResponse/" + SN, json(pack, directory, 1));
        publish(MQTT1, "1/cloudFileResponse/" + SN, json(pack, directory, 2));
        publish(MQTT1, "1/cloudFileResponse/" + SN, json("{'dataType':200,'file':{'control':0,'directory':'%s','fileName':'r.bin'}}", directory));

        // Neither write succeeded, so both indexes of the two-pack file are lost and status is
        // never set.
        assertThat(next(requests).getJSONObject("file").getJSONArray("loss")).containsExactlyInAnyOrder(1, 2);
        assertThat(redisService.hget(DOWNLOAD_KEY, "file_status")).isNull();
    }

    /**
     * Stores the source path for five minutes under the key the service reads, and clears the send
     * hash. It subscribes before the accept is published, so the first pack can't arrive unseen.
     * Callers read packs from the returned queue.
     */
    BlockingQueue<JSONObject> startSend(String url, Path source) throws Exception {
        String name = source.getFileName().toString();
        redisService.set("1:" + name, source.toString(), 5, TimeUnit.MINUTES);
        redisService.delete(SEND_KEY);
        BlockingQueue<JSONObject> requests = subscribe(url, "1/cloudFileRequest/" + SN);
        publish(url, "1/cloudFileResponse/" + SN, json(ACCEPT, name));
        return requests;
    }

    /**
     * The device accepts: every pack and FINISH come on the request topic, progress stands at the
     * last pack's number less 0.2; a resend of a lost pack carries the same Base64 block.
     */
    void assertSendsFile(String url, Path source) throws Exception {
        String name = source.getFileName().toString();
        BlockingQueue<JSONObject> requests = startSend(url, source);

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // 2560 bytes make three packs, expected in index order 1..3.
        for (int index = 1; index <= 3; index++) {
            JSONObject data = next(requests).getJSONObject("file").getJSONObject("data");
            assertThat(data.getInteger("packIndex")).isEqualTo(index);
            received.write(Base64.decode(data.getString("pack")));
        }
        assertThat(next(requests).getJSONObject("file").getInteger("control")).isEqualTo(0);
        byte[] content = Files.readAllBytes(source);
        assertThat(received.toByteArray()).isEqualTo(content);
        // The last pack's number less 0.2 is 2.8 of 3 packs, about 93.3 percent, stored as 93.
        assertThat(redisService.hget(SEND_KEY, "file_process")).isEqualTo(93);
        assertThat(redisService.hget(SEND_KEY, "file_send_status")).isEqualTo(0);

        // The device reports pack 2 lost. The resend must carry bytes 1024..2048, followed by a
        // new FINISH.
        publish(url, "1/cloudFileResponse/" + SN, json("{'dataType':201,'file':{'control':2,'response':0,'fileName':'%s','loss':[2]}}", name));
        JSONObject resent = next(requests).getJSONObject("file").getJSONObject("data");
        assertThat(resent.getInteger("packIndex")).isEqualTo(2);
        assertThat(Base64.decode(resent.getString("pack"))).isEqualTo(Arrays.copyOfRange(content, 1024, 2048));
        assertThat(next(requests).getJSONObject("file").getInteger("control")).isEqualTo(0);

        // Control 0 from the device confirms the file. Status then becomes 1 and progress 100.
        publish(url, "1/cloudFileResponse/" + SN, json("{'dataType':201,'file':{'control':0,'fileName':'%s'}}", name));
        awaitTrue(() -> Integer.valueOf(1).equals(redisService.hget(SEND_KEY, "file_send_status")));
        assertThat(redisService.hget(SEND_KEY, "file_process")).isEqualTo(100);
    }

    @Test
    void sendsAFileToTheDevice() throws Exception {
        assertSendsFile(MQTT, deviceFile(2560));
    }

    /**
     * On the second broker, the file goes away after the first pack: the send stops with no empty
     * pack and no FINISH, and the station's file lock is freed.
     */
    @Test
    void aSendStopsWhenTheFileCanNoLongerBeRead() throws Exception {
        // Twenty packs keep the send running when the file is deleted.
        Path source = deviceFile(20 * 1024);
        // Preset station lock. The test passes only once the service removes it.
        redisService.set("1:file_using", "x", 5, TimeUnit.MINUTES);
        BlockingQueue<JSONObject> requests = startSend(MQTT1, source);

        // Receiving one pack proves the send started before the file disappears.
        next(requests);
        Files.delete(source);

        awaitTrue(() -> !redisService.hasKey("1:file_using"));
        // The queue is drained in 300 ms windows, and each message must be a full 1024-byte pack.
        // A FINISH has no data object, so reading packSize from one fails the test.
        for (JSONObject message; (message = requests.poll(300, TimeUnit.MILLISECONDS)) != null; ) {
            assertThat(message.getJSONObject("file").getJSONObject("data").getInteger("packSize")).isEqualTo(1024);
        }
    }

    @Test
    void aDroppedClientReconnectsBeforeItSends() throws Exception {
        // Both clients start disconnected. A first pack on each broker shows that client connected
        // again.
        sendFileMqttClient.disConnect();
        anotherSendFileMqttClient.disConnect();
        for (String url : new String[]{MQTT, MQTT1}) {
            BlockingQueue<JSONObject> requests = startSend(url, deviceFile(2560));

            assertThat(next(requests).getJSONObject("file").getJSONObject("data").getInteger("packIndex")).isEqualTo(1);
            // Messages are drained until FINISH, so the next broker's run starts with an empty
            // flow.
            while (next(requests).getJSONObject("file").getInteger("control") != 0) {
            }
        }
    }

    @Test
    void aDeviceRefusalEndsTheSendWithItsReason() throws Exception {
        redisService.delete(SEND_KEY);

        // Response 1 is a refusal. No startSend is made, since the refusal alone must end the
        // send.
        publish(MQTT, "1/cloudFileResponse/" + SN, json("{'dataType':201,'file':{'control':2,'response':1,'fileName':'x.bin'}}"));

        awaitTrue(() -> Integer.valueOf(2).equals(redisService.hget(SEND_KEY, "file_send_status")));
        assertThat(redisService.hget(SEND_KEY, "file_send_msg")).isEqualTo("文件下发失败设备忙");
    }

    @Test
    void aDeviceOnTheSecondBrokerIsServedThroughIt() throws Exception {
        // The same checks as sendsAFileToTheDevice, over the second broker.
        assertSendsFile(MQTT1, deviceFile(2560));
    }
}
