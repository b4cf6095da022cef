/*
 * Maps an edge-side file response code to a Chinese reason text: codes 0 to 5 each have their own
 * text, and null or any other value gives the unknown-reason text. For example, a reply with
 * response 2 leaves msg 拒绝访问 in DeviceReplyMqttTest.
 */
package com.ho.common.tools.util;

/**
 * 边端文件响应码(FileConstant.MQTT_FILE_RESPONSE)对应的原因
 */
public class FileResponseUtil {

    public static String getFileResponse(Integer response) {
        // Null is checked first because switching on a null Integer unboxes it and throws
        // NullPointerException.
        if (response == null) {
            return "未知原因";
        }
        switch (response) {
            case 0:
                return "允许";
            case 1:
                return "设备忙";
            case 2:
                return "拒绝访问";
            case 3:
                return "文件不存在";
            case 4:
                return "目录不存在";
            case 5:
                return "空间不足";
            default:
                return "未知原因";
        }
    }
}
