/*
 * Builds transaction IDs from the caller's prefix, the current time as yyyyMMddHHmmss and an
 * 8-digit zero-padded counter kept in the Redis hash traffic:transId under field mobile. A
 * Redisson lock named mobileTraffic makes the read, increment and write of that counter one step
 * across instances.
 */
package com.ho.filecenter.common;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.ho.common.tools.service.RedisService;

import java.util.Date;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransIdGenerator {

    @Autowired
    RedissonClient redissonClient;

    @Autowired
    RedisService redisService;

    /**
     * 交易流水号组成：
     * appId
     * 日期格式：yyyyMMddHHmmss
     * 流水号：8位，前补0，1~999循环
     *
     * @param appId 前缀
     * @return 交易流水号
     */
    public String generateTransIdForMobile(String appId) {
        String transId = StrUtil.EMPTY;
        // The timestamp is taken before the lock, so time spent waiting for the lock does not
        // change it.
        Date now = new Date();
        // 分布式锁
        RLock lock = null;
        try {
            lock = redissonClient.getLock("mobileTraffic");
            lock.lock();
            // 从redis中获取移动端流水
            Integer current = (Integer) redisService.hget("traffic:transId", "mobile");

            if (current == null) {
                current = 1;
            }
            // The stored value can reach 1000 and is reset here: 999 yields 00000999 and stores
            // 1000, so the next call uses 1 again.
            if (current >= 1000) {
                current = 1;
            }
            String append = StrUtil.fillBefore(String.valueOf(current), '0', 8);

            transId = appId + DateUtil.format(now, "yyyyMMddHHmmss") + append;
            current++;
            redisService.hset("traffic:transId", "mobile", current);
        } finally {
            // The check covers the case where getLock or lock threw before the lock was held.
            if (lock != null && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        return transId;
    }
}
