/*
 * Defines the tdThreadPoolExecutor bean, a Spring task executor sized from the number of available
 * processors, with a bounded queue and a policy that makes the submitting thread run overflow
 * tasks.
 */
package com.ho.filecenter.config;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
public class ThreadPoolConfig {

    private static  final Logger log = LoggerFactory.getLogger(ThreadPoolConfig.class);

    @Bean
    ThreadPoolTaskExecutor tdThreadPoolExecutor(){
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // CPU核数
        int core = Runtime.getRuntime().availableProcessors();
        log.info("core:" + core);
        // 核心数
        executor.setCorePoolSize(core);
        // 最大可拓展
        executor.setMaxPoolSize(core * 10);
        // 设置存活时间
        executor.setKeepAliveSeconds(600);
        // 阻塞队列长度
        executor.setQueueCapacity(core * 10);
        // 设置线程前缀
        executor.setThreadNamePrefix("td-thread-execute");
        // 设置拒绝策略
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.initialize();
        return executor;
    }


}
