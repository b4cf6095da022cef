/*
 * Records a device heartbeat by writing the current Date into the updateTime field of the Redis
 * hash heartbeat:<sn>.
 */
package com.ho.common.tools.util;

import com.ho.common.tools.service.RedisService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 终端心跳：heartbeat:sn 中的 updateTime 记录最近一次收到终端消息的时间
 */
@Component
public class UpdateHeartbeatUtils {

    @Autowired
    RedisService redisService;

    public void updateHeartbeat(String sn) {
        // Example: sn SN-FC-0001 writes to heartbeat:SN-FC-0001. No expiry is set, so the hash
        // stays until something deletes it, and each call overwrites only updateTime.
        redisService.hset("heartbeat:" + sn, "updateTime", new Date());
    }
}
