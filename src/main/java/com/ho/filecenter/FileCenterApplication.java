/*
 * Spring Boot entry point that enables Feign clients and async methods and provides one Hutool
 * Snowflake id generator as a bean.
 */
package com.ho.filecenter;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * Scanning from com.ho, not from this class's package, picks up shared beans such as RedisService,
 * MqttUtil and UpdateHeartbeatUtils under com.ho.common.
 */
@SpringBootApplication(scanBasePackages = "com.ho")
@EnableFeignClients
@EnableAsync
public class FileCenterApplication {

    public static void main(String[] args) {
        SpringApplication.run(FileCenterApplication.class, args);
    }

    @Bean
    public Snowflake snowflake() {
        // Worker id 1 and datacenter id 1; Snowflake ids are unique only among generators that use
        // different worker and datacenter pairs.
        return IdUtil.getSnowflake(1, 1);
    }
}
