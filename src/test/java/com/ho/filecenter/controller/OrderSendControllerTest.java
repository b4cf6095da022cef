/*
 * Calls order endpoints over HTTP as signed-in users and checks the MQTT output, the Redis state
 * and the audit log. Before each test, signIn stores an operator holding order:send and a viewer
 * holding file:read, and clears the busy lock. A plan power order is published only when the
 * station heartbeat is fresh and the lock is free. Once published, it takes the lock. The progress
 * bar reads the curve:2:<srcId> hash and reports empty, done or timeout, freeing the lock on
 * timeout. The /order/another paths repeat this over the second broker.
 */
package com.ho.filecenter.controller;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSONObject;
import com.ho.common.tools.entity.SimpleUser;
import com.ho.common.tools.entity.UserDetailRespVO;
import com.ho.filecenter.ServiceTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Orders over HTTP, through the token aspect and the exception handler, as a signed-in user.
 */
class OrderSendControllerTest extends ServiceTestSupport {

    /**
     * Only sn, srcId and power vary. stationId 2 and topicType curve are fixed, which is why LOCK
     * and the progress hashes start with curve:2.
     */
    static final String PLAN = "{'sn':'%s','stationId':2,'srcId':%d,'topicType':'curve','jsonObject':{'power':%d}}";
    static final String LOCK = "curve:2:order_using";
    /**
     * Hash whose updateTime decides heartbeatStatus.
     */
    static final String HEARTBEAT = "heartbeat:" + SN2;

    @Autowired
    TestRestTemplate restTemplate;

    @BeforeEach
    void signIn() {
        signIn("operator-token", "operator", "order:send");
        signIn("viewer-token", "viewer", "file:read");
        redisService.delete(LOCK);
    }

    /**
     * token:<token> holds the user's details and power list, and userName:1:<username> holds group
     * and dept. Both expire after ten minutes.
     */
    void signIn(String token, String username, String power) {
        UserDetailRespVO user = new UserDetailRespVO();
        user.setUserId(username + "-id");
        user.setUsername(username);
        user.setLoginChannel(1);
        user.setPowerList(Collections.singletonList(power));
        SimpleUser simpleUser = new SimpleUser();
        simpleUser.setGroupId(1);
        simpleUser.setDeptId(3);
        redisService.set("token:" + token, user, 10, TimeUnit.MINUTES);
        redisService.set("userName:1:" + username, simpleUser, 10, TimeUnit.MINUTES);
    }

    JSONObject post(String path, String token, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Leaving out the header is the case that yields 401001.
        if (token != null) {
            headers.set("authorization", token);
        }
        // Bodies are written with single quotes and turned into JSON by swapping them for double
        // quotes. The reply is read as a String, then parsed.
        return JSONObject.parseObject(restTemplate.postForObject(path, new HttpEntity<>(body.replace('\'', '"'), headers), String.class));
    }

    @Test
    void orderIssuedPublishesTheCommandAndWritesProgress() throws Exception {
        BlockingQueue<JSONObject> commands = subscribe(MQTT, "1/cloudControlRequest/" + SN2);
        // The progress hash for station 2, source 5.
        redisService.delete("2:5");

        JSONObject result = post("/order/orderIssued", "operator-token", json("{'sn':'%s','list':[{'stationId':2,'srcId':5,'col':'p_set','modifyValue':12.5}]}", SN2));

        assertThat(result.getInteger("code")).isEqualTo(0);
        JSONObject data = next(commands).getJSONObject("data");
        assertThat(data.getInteger("id")).isEqualTo(5);
        assertThat(data.getJSONArray("para").getJSONObject(0).getString("name")).isEqualTo("p_set");
        // The field named by the column holds the in-progress message, and is_end 0 marks it
        // unfinished.
        assertThat(redisService.hget("2:5", "p_set")).isEqualTo("命令下发中");
        assertThat(redisService.hget("2:5", "is_end")).isEqualTo(0);
    }

    @Test
    void planPowerOrderFollowsTheHeartbeatAndTheBusyLock() throws Exception {
        BlockingQueue<JSONObject> plans = subscribe(MQTT, "1/cloudPlanRequest/" + SN2 + "/curve");
        // With no heartbeat at all, heartbeatStatus is 0.
        redisService.delete(HEARTBEAT);
        String body = json(PLAN, SN2, 5, 300);

        assertThat(post("/order/sendPlanPowerOrder", "operator-token", body).getJSONObject("data").getInteger("heartbeatStatus")).isEqualTo(0);
        // A heartbeat six minutes old still counts as absent, and the lock is not taken.
        redisService.hset(HEARTBEAT, "updateTime", DateUtil.offsetMinute(new Date(), -6));
        assertThat(post("/order/sendPlanPowerOrder", "operator-token", body).getJSONObject("data").getInteger("heartbeatStatus")).isEqualTo(0);
        assertThat(redisService.hasKey(LOCK)).isFalse();

        redisService.hset(HEARTBEAT, "updateTime", new Date());
        JSONObject sent = post("/order/sendPlanPowerOrder", "operator-token", body);

        assertThat(sent.getJSONObject("data").getInteger("heartbeatStatus")).isEqualTo(1);
        assertThat(next(plans).getInteger("power")).isEqualTo(300);
        assertThat(redisService.hasKey(LOCK)).isTrue();
        // A second order while the lock is held is refused with 500005.
        JSONObject busy = post("/order/sendPlanPowerOrder", "operator-token", body);
        assertThat(busy.getInteger("code")).isEqualTo(500005);
    }

    @Test
    void progressBarAnswersEmptyDoneAndTimeout() throws Exception {
        redisService.delete("curve:2:8");
        // Nothing stored for source 8 reads as isEnd 2 with the no-order message.
        JSONObject empty = post("/order/planPowerProgressBar", "operator-token", json(PLAN, SN2, 8, 0)).getJSONObject("data");
        assertThat(empty.getInteger("isEnd")).isEqualTo(2);
        assertThat(empty.getString("msg")).isEqualTo("没有下发的指令");

        redisService.hset("curve:2:8", "is_end", 0);
        // The data field is itself a JSON string, hence the escaped quotes. State 1 for deviceid 8
        // turns is_end to 1.
        publish(MQTT, "1/edgeCurveResponse/" + SN2, json("{'dataType':1,'data':'{\\'deviceid\\':8,\\'state\\':1}'}"));
        awaitTrue(() -> Integer.valueOf(1).equals(redisService.hget("curve:2:8", "is_end")));
        JSONObject done = post("/order/planPowerProgressBar", "operator-token", json(PLAN, SN2, 8, 0)).getJSONObject("data");
        assertThat(done.getInteger("isEnd")).isEqualTo(1);
        assertThat(done.getString("msg")).isEqualTo("下发成功");

        // is_end stays 0 with a 60-second expiry while the lock is held. The endpoint reports a
        // timeout and removes the lock.
        redisService.hset("curve:2:9", "is_end", 0);
        redisService.expire("curve:2:9", 60, TimeUnit.SECONDS);
        redisService.set(LOCK, SN2, 2, TimeUnit.MINUTES);
        JSONObject timeout = post("/order/planPowerProgressBar", "operator-token", json(PLAN, SN2, 9, 0)).getJSONObject("data");
        assertThat(timeout.getInteger("isEnd")).isEqualTo(2);
        assertThat(timeout.getString("msg")).isEqualTo("下发超时,请稍后再试");
        assertThat(redisService.hasKey(LOCK)).isFalse();
    }

    @Test
    void anotherEndpointsGoThroughTheSecondBroker() throws Exception {
        // Both subscriptions are on the second broker, so output only on the first would leave the
        // queues empty.
        BlockingQueue<JSONObject> commands = subscribe(MQTT1, "1/cloudControlRequest/" + SN2);
        BlockingQueue<JSONObject> plans = subscribe(MQTT1, "1/cloudPlanRequest/" + SN2 + "/curve");
        redisService.hset(HEARTBEAT, "updateTime", new Date());

        post("/order/another/orderIssued", "operator-token", json("{'sn':'%s','list':[{'stationId':2,'srcId':6,'col':'q_set','modifyValue':1}]}", SN2));
        assertThat(next(commands).getJSONObject("data").getInteger("id")).isEqualTo(6);

        post("/order/another/sendPlanPowerOrder", "operator-token", json(PLAN, SN2, 6, 150));
        assertThat(next(plans).getInteger("power")).isEqualTo(150);
        assertThat(redisService.hasKey(LOCK)).isTrue();

        // An expiry on source 6's hash, as in the earlier timeout case, makes the progress bar
        // report a timeout and free the lock.
        redisService.expire("curve:2:6", 60, TimeUnit.SECONDS);
        JSONObject timeout = post("/order/another/planPowerProgressBar", "operator-token", json(PLAN, SN2, 6, 0)).getJSONObject("data");
        assertThat(timeout.getInteger("isEnd")).isEqualTo(2);
        assertThat(redisService.hasKey(LOCK)).isFalse();
    }

    @Test
    void theAspectRefusesWithItsCodesAndAuditsToUserCenter() throws Exception {
        String body = json("{'sn':'%s','list':[{'stationId':2,'srcId':5,'col':'p_set','modifyValue':1}]}", SN2);
        // With no header the code is 401001, and with an unknown token it is 401002.
        assertThat(post("/order/orderIssued", null, body).getInteger("code")).isEqualTo(401001);
        assertThat(post("/order/orderIssued", "unknown-token", body).getInteger("code")).isEqualTo(401002);
        // The viewer lacks order:send, so the request is refused with 403001.
        assertThat(post("/order/orderIssued", "viewer-token", body).getInteger("code")).isEqualTo(403001);
        redisService.delete("userName:1:viewer");
        // With the userName entry gone, the same viewer gets 401003 rather than 403001, so that
        // lookup decides before the power check.
        assertThat(post("/order/orderIssued", "viewer-token", body).getInteger("code")).isEqualTo(401003);

        // A unique column name finds this request's record among older lines.
        String audited = "audit-" + System.nanoTime();
        post("/order/orderIssued", "operator-token", json("{'sn':'%s','list':[{'stationId':2,'srcId':5,'col':'%s','modifyValue':1}]}", SN2, audited));

        Path sysLog = Paths.get(System.getProperty("java.io.tmpdir"), "file-center", "sys_log.jsonl");
        // The file is polled until the record appears, then the matching line is parsed.
        awaitTrue(() -> Files.exists(sysLog) && Files.readAllLines(sysLog).stream().anyMatch(line -> line.contains(audited)));
        JSONObject record = Files.readAllLines(sysLog).stream().filter(line -> line.contains(audited))
            .map(JSONObject::parseObject).findFirst().get();
        assertThat(record.getString("username")).isEqualTo("operator");
        assertThat(record.getInteger("deptId")).isEqualTo(3);
        assertThat(record.getString("operation")).isEqualTo("指令下发-控制指令下发");
        assertThat(record.getString("method")).isEqualTo("orderIssued");
    }
}
