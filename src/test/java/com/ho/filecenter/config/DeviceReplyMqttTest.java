/*
 * End-to-end tests that publish device replies to the real broker and wait until the running
 * consumers have written the expected Redis hash. Each test first deletes its keys, so data left
 * over from an earlier run cannot satisfy a wait. The keys differ by operation:
 * SN:cloud_read_attribute for listings, 1:SN:cloud_delete_device_file for file and directory
 * deletes, cloud_modify_device_permission:SN for permission changes, and curve or dispatch
 * :1:deviceId for curve and dispatch results. In each hash, is_end is 1 on success and 2 on
 * failure.
 */
package com.ho.filecenter.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.ho.filecenter.ServiceTestSupport;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Device replies that end in a Redis hash, as each consumer's code says.
 */
class DeviceReplyMqttTest extends ServiceTestSupport {

    /**
     * Topic on which the device SN sends file replies; DELETE_KEY is the hash that both kinds of
     * delete write to.
     */
    static final String FILE_REPLY = "1/cloudFileResponse/" + SN;
    static final String DELETE_KEY = "1:" + SN + ":cloud_delete_device_file";

    @Test
    void fileListingLandsInItsHash() throws Exception {
        String key = SN + ":cloud_read_attribute";
        redisService.delete(key);
        // is_end is seeded with 0, so the wait below passes only after the listing reply has been
        // processed and has set it to 1.
        redisService.hset(key, "is_end", 0);

        // dirList is itself a JSON string holding the entries, here one file of 1536 bytes.
        publish(MQTT, FILE_REPLY, json("{'dataType':203,'file':{'control':0,'response':0,'dirList':'[{\\'name\\':\\'a.log\\',\\'size\\':1536}]'}}"));

        awaitTrue(() -> Integer.valueOf(1).equals(redisService.hget(key, "is_end")));
        Map<?, ?> entry = (Map<?, ?>) redisService.hget(key, "a.log");
        // 1536 / 1024 = 1.5, so size reads 1.5kb, while originalSize keeps the raw 1536 as a Long.
        assertThat(entry.get("size")).isEqualTo("1.5kb");
        assertThat(entry.get("originalSize")).isEqualTo(1536L);

        // control 6 with response 2 is a failure: is_end becomes 2 and msg gets FileResponseUtil's
        // text for code 2.
        publish(MQTT, FILE_REPLY, json("{'dataType':203,'file':{'control':6,'response':2}}"));

        awaitTrue(() -> Integer.valueOf(2).equals(redisService.hget(key, "is_end")));
        assertThat(redisService.hget(key, "msg")).isEqualTo("拒绝访问");
    }

    @Test
    void fileDeleteLandsInItsHash() throws Exception {
        redisService.delete(DELETE_KEY);

        // control 3 with response 3 ends the delete with is_end 2 and the text for code 3, 文件不存在.
        publish(MQTT, FILE_REPLY, json("{'dataType':202,'file':{'control':3,'response':3}}"));

        awaitTrue(() -> Integer.valueOf(2).equals(redisService.hget(DELETE_KEY, "is_end")));
        assertThat(redisService.hget(DELETE_KEY, "msg")).isEqualTo("文件不存在");

        // A reply with control 0 and no response overwrites the same hash with the success text
        // and is_end 1.
        publish(MQTT, FILE_REPLY, json("{'dataType':202,'file':{'control':0}}"));

        awaitTrue(() -> "删除文件成功".equals(redisService.hget(DELETE_KEY, "msg")));
        assertThat(redisService.hget(DELETE_KEY, "is_end")).isEqualTo(1);
    }

    @Test
    void directoryDeleteLandsInItsHash() throws Exception {
        redisService.delete(DELETE_KEY);

        // dataType 204 writes the same hash as a file delete, but with the folder success text
        // 删除文件夹成功.
        publish(MQTT, FILE_REPLY, json("{'dataType':204,'file':{'control':0}}"));

        awaitTrue(() -> "删除文件夹成功".equals(redisService.hget(DELETE_KEY, "msg")));
        assertThat(redisService.hget(DELETE_KEY, "is_end")).isEqualTo(1);
    }

    @Test
    void permissionChangeLandsInItsHashAndFreesTheOrder() throws Exception {
        String key = "cloud_modify_device_permission:" + SN;
        String orderUsing = key + ":order_using";
        redisService.delete(key);
        // A one-minute order_using lock for the permission change, which the failure reply below
        // must remove.
        redisService.set(orderUsing, SN, 1, TimeUnit.MINUTES);

        // control 9 with response 1 fails the change: is_end becomes 2 and the lock key is
        // deleted.
        publish(MQTT, FILE_REPLY, json("{'dataType':205,'file':{'control':9,'response':1}}"));

        awaitTrue(() -> Integer.valueOf(2).equals(redisService.hget(key, "is_end")));
        assertThat(redisService.hasKey(orderUsing)).isFalse();

        // A later success reply sets is_end to 1 in the same hash.
        publish(MQTT, FILE_REPLY, json("{'dataType':205,'file':{'control':0}}"));

        awaitTrue(() -> Integer.valueOf(1).equals(redisService.hget(key, "is_end")));
    }

    @Test
    void curveAndDispatchRepliesStoreTheStateAndReleaseTheOrder() throws Exception {
        // The same scenario runs for curve and dispatch, which differ only in topic name and key
        // prefix.
        for (String type : new String[]{"curve", "dispatch"}) {
            String topic = "1/" + (type.equals("curve") ? "edgeCurveResponse" : "edgeDispatchResponse") + "/";
            redisService.delete(type + ":1:7");
            // type:null:7 is deleted first, so its absence at the end shows that the unknown-sn
            // reply wrote nothing, rather than hiding an old key.
            redisService.delete(type + ":null:7");
            redisService.set(type + ":1:order_using", SN, 1, TimeUnit.MINUTES);

            // The reply from an unknown sn goes first and must be ignored; the known sn's reply
            // with state 2 then ends in is_end 2.
            publish(MQTT, topic + "SN-UNKNOWN", json("{'dataType':1,'data':'{\\'deviceid\\':7,\\'state\\':1}'}"));
            publish(MQTT, topic + SN, json("{'dataType':1,'data':'{\\'deviceid\\':7,\\'state\\':2}'}"));

            // Both replies come from one test client, so by the time the known sn's result is
            // visible the earlier unknown-sn reply has normally been handled as well.
            awaitTrue(() -> Integer.valueOf(2).equals(redisService.hget(type + ":1:7", "is_end")));
            // The result hash carries an expiry of at most 120 seconds.
            assertThat(redisService.getExpire(type + ":1:7", TimeUnit.SECONDS)).isBetween(1L, 120L);
            // A processed reply deletes station 1's order_using lock.
            assertThat(redisService.hasKey(type + ":1:order_using")).isFalse();
            assertThat(redisService.hasKey(type + ":null:7")).isFalse();
        }
    }

    @Test
    void aFileReplyFromAnUnknownSnWritesNothing() throws Exception {
        redisService.delete("heartbeat:SN-UNKNOWN");
        redisService.delete(DELETE_KEY);

        // The known sn's delete reply, published second, serves as a marker that processing has
        // caught up with the unknown sn's reply.
        publish(MQTT, "1/cloudFileResponse/SN-UNKNOWN", json("{'dataType':202,'file':{'control':0}}"));
        publish(MQTT, FILE_REPLY, json("{'dataType':202,'file':{'control':0}}"));

        awaitTrue(() -> redisService.hasKey(DELETE_KEY));
        // An unknown sn leaves no heartbeat and no hash keyed with a null station.
        assertThat(redisService.hasKey("heartbeat:SN-UNKNOWN")).isFalse();
        assertThat(redisService.hasKey("null:SN-UNKNOWN:cloud_delete_device_file")).isFalse();
    }
}
