/*
 * Wraps a RedisTemplate that the constructor builds around the injected connection factory, using
 * string serializers for keys and hash keys and JSON serializers for values and hash values. Each
 * other method forwards one Redis operation: hash put, get and entries, plain get and set with
 * expiry, expire, TTL lookup, existence check, and delete. UpdateHeartbeatUtils and the tests read
 * and write shared keys through this one bean.
 */
package com.ho.common.tools.service;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Service;

/**
 * Redis 操作封装。键为字符串，值以带类型信息的 JSON 存储，取出时仍是存入时的 Java 类型。
 */
@Service
public class RedisService {

    /**
     * Created here rather than taken from the context, so the serializers in use are exactly those
     * set in the constructor below.
     */
    private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();

    public RedisService(RedisConnectionFactory redisConnectionFactory) {
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(RedisSerializer.string());
        redisTemplate.setHashKeySerializer(RedisSerializer.string());
        redisTemplate.setValueSerializer(RedisSerializer.json());
        redisTemplate.setHashValueSerializer(RedisSerializer.json());
        // Must come after every setter, since it initialises the template, and RedisTemplate
        // refuses to run operations before this call.
        redisTemplate.afterPropertiesSet();
    }

    public void hmset(String key, Map<String, Object> map) {
        redisTemplate.opsForHash().putAll(key, map);
    }

    public void hset(String key, String field, Object value) {
        redisTemplate.opsForHash().put(key, field, value);
    }

    public Object hget(String key, String field) {
        return redisTemplate.opsForHash().get(key, field);
    }

    /**
     * A missing key gives an empty map.
     */
    public Map<Object, Object> hgetall(String key) {
        return redisTemplate.opsForHash().entries(key);
    }

    /**
     * The template can return null here, for example inside a pipeline or transaction;
     * Boolean.TRUE.equals turns that into false instead of failing on unboxing.
     */
    public boolean hasKey(String key) {
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    public Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * Value and expiry are written in one call, so the key never exists without a TTL; the tests
     * set order_using locks of one minute this way.
     */
    public void set(String key, Object value, long time, TimeUnit unit) {
        redisTemplate.opsForValue().set(key, value, time, unit);
    }

    /**
     * An expiry only takes effect on an existing key; a missing key stays missing.
     */
    public void expire(String key, long time, TimeUnit unit) {
        redisTemplate.expire(key, time, unit);
    }

    /**
     * Follows the Redis convention for the returned value: -1 means the key has no expiry and -2
     * means there is no such key.
     */
    public Long getExpire(String key, TimeUnit unit) {
        return redisTemplate.getExpire(key, unit);
    }

    public void delete(String key) {
        redisTemplate.delete(key);
    }
}
