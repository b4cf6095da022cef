/*
 * Fills in the remaining fields of an audit record built by the token aspect and sends it to the
 * user service through UserFeignClient. The method is @Async, so when called through the Spring
 * proxy the caller does not wait for the remote insert.
 */
package com.ho.filecenter.config;

import cn.hutool.core.lang.Snowflake;

import com.ho.common.tools.entity.SimpleUser;
import com.ho.common.tools.entity.UserDetailRespVO;
import com.ho.filecenter.feignclient.UserFeignClient;
import com.ho.user.api.entity.SysLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SaveLogComponent {

    private static final Logger log = LoggerFactory.getLogger(SaveLogComponent.class);

    @Autowired
    Snowflake snowflake;

    @Autowired
    UserFeignClient userFeignClient;

    @Async
    public void saveSysLog(SysLog sysLog, UserDetailRespVO user, SimpleUser simpleUser, long time) {

            //雪花算法生成id
            sysLog.setId(snowflake.nextId());

            // Both user objects are dereferenced without checks, so callers must pass non-null
            // values; the elapsed time is narrowed to int milliseconds.
            sysLog.setGroupId(simpleUser.getGroupId());
            sysLog.setDeptId(simpleUser.getDeptId());
            sysLog.setUsername(user.getUsername());
            sysLog.setUserId(user.getUserId());
            sysLog.setTime((int) time);

            userFeignClient.insertLog(sysLog);

    }



}
