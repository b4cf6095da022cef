/*
 * Spring component that returns a new random token on each call, using Hutool's fastSimpleUUID,
 * which has 32 hex characters and no hyphens.
 */
package com.ho.common.tools.util;

import cn.hutool.core.util.IdUtil;

import org.springframework.stereotype.Component;

/**
 * 云端下发 mqtt 指令使用的令牌
 */
@Component
public class MqttUtil {

    public String getToken() {
        return IdUtil.fastSimpleUUID();
    }
}
