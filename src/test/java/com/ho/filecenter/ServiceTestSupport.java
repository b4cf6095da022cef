/*
 * Base for integration tests: starts the whole application on a random port and offers static
 * helpers that act as the device side over mqtt. A test sends with publish, reads what the service
 * sends with subscribe and next, and waits for Redis state with awaitTrue. Test mqtt clients are
 * cached per broker url in a static map, so each broker gets one connected client that every test
 * in the JVM shares.
 */
package com.ho.filecenter;

import static org.awaitility.Awaitility.await;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ho.common.tools.service.RedisService;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The running service with the real brokers, Redis and the stand-ins of stubs/; the test plays
 * the device (or the browser) through its own MQTT clients.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTestSupport {

    /** stubs/stations.json: SN-FC-0001 is station 1, SN-FC-0002 is station 2 */
    protected static final String SN = "SN-FC-0001";
    protected static final String SN2 = "SN-FC-0002";
    /**
     * FileCenterApplicationTest expects the server URI of AnotherSendFileMqttClient to equal
     * MQTT1.
     */
    protected static final String MQTT = "tcp://127.0.0.1:1883";
    protected static final String MQTT1 = "tcp://127.0.0.1:1884";

    /**
     * Static, so one client per url outlives a single test class; ConcurrentHashMap makes
     * computeIfAbsent atomic if tests run in parallel.
     */
    private static final Map<String, MqttClient> CLIENTS = new ConcurrentHashMap<>();

    @Autowired
    protected RedisService redisService;

    private static MqttClient client(String url) {
        // Connects only on the first request for a url. The checked MqttException is wrapped
        // because the mapping function cannot throw it, and when it throws nothing is cached, so
        // the next call tries again.
        return CLIENTS.computeIfAbsent(url, u -> {
            try {
                // generateClientId gives each client a random id, because a second connection with
                // the same id would make the broker drop the first; MemoryPersistence writes
                // nothing to disk.
                MqttClient client = new MqttClient(u, MqttClient.generateClientId(), new MemoryPersistence());
                client.connect();
                return client;
            } catch (MqttException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** single quotes in the text stand for double quotes */
    protected static String json(String text, Object... args) {
        // String.format runs first, so a literal percent sign must be written as %%. Example: \\'
        // in the Java source becomes \" after the replacement, an escaped quote inside a JSON
        // string value, which is how nested JSON is written in DeviceReplyMqttTest.
        return String.format(text, args).replace('\'', '"');
    }

    protected static void publish(String url, String topic, String payload) throws MqttException {
        // QoS 0 without retain: the message is delivered at most once and is lost if the service
        // has not subscribed yet.
        client(url).publish(topic, payload.getBytes(), 0, false);
    }

    protected static BlockingQueue<JSONObject> subscribe(String url, String topic) throws MqttException {
        BlockingQueue<JSONObject> queue = new LinkedBlockingQueue<>();
        // Each payload is parsed as a fastjson object and queued in arrival order; the listener
        // runs on the shared client's callback thread.
        client(url).subscribe(topic, (t, message) -> queue.add(JSON.parseObject(new String(message.getPayload()))));
        return queue;
    }

    protected static JSONObject next(BlockingQueue<JSONObject> queue) throws InterruptedException {
        // Waits up to 10 s; poll returns null on timeout, and that null becomes a test failure
        // with a readable message.
        JSONObject message = queue.poll(10, TimeUnit.SECONDS);
        if (message == null) {
            throw new AssertionError("no message within 10 s");
        }
        return message;
    }

    protected static void awaitTrue(Callable<Boolean> condition) {
        // Checks the condition every 50 ms for up to 10 s; Awaitility fails the test with a
        // timeout exception if it never becomes true.
        await().atMost(Duration.ofSeconds(10)).pollInterval(Duration.ofMillis(50)).until(condition);
    }
}
