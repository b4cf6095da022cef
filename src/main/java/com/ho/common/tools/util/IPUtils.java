/*
 * Resolves the client IP of a servlet request from the x-forwarded-for header or from the
 * connection.
 */
package com.ho.common.tools.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class IPUtils {

    /**
     * 经过代理时取 x-forwarded-for 中的第一个地址，否则取连接的远端地址
     */
    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("x-forwarded-for");
        // A blank header, or the literal unknown in any case, falls back to the socket's remote
        // address.
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            return request.getRemoteAddr();
        }
        return ip.split(",")[0].trim();
    }
}
