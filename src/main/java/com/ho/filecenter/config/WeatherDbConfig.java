/*
 * At startup loads the ip2region database file named by the path.weather property into a static
 * DbSearcher that other code reads without injection. Any exception while building the config or
 * searcher is only logged, leaving the searcher null, so users of it must expect null.
 */
package com.ho.filecenter.config;

import com.ho.common.tools.service.RedisService;

import java.io.File;

import javax.annotation.PostConstruct;

import org.lionsoul.ip2region.DbConfig;
import org.lionsoul.ip2region.DbMakerConfigException;
import org.lionsoul.ip2region.DbSearcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class WeatherDbConfig {

    private static final Logger log = LoggerFactory.getLogger(WeatherDbConfig.class);

    @Autowired
    RedisService redisService;

    @Value("${path.weather}")
    String path;

    /**
     * Static and shared across the JVM; null until setWeatherDbSearch2JVM succeeds.
     */
    public static DbSearcher dbSearcher = null;

    @PostConstruct
    public void setWeatherDbSearch2JVM() {

        DbConfig config = null;

        try {

            // 文件路径
            File file = new File(path);

            config = new DbConfig();

            // The searcher is built with a default DbConfig from the file path as given; an absent
            // file surfaces as one of the logged exceptions.
            dbSearcher = new DbSearcher(config, file.getPath());

        } catch (DbMakerConfigException e) {

            log.error(e.getMessage());

        } catch (Exception e) {

            log.error(e.getMessage());

        }

    }

}
