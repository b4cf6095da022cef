/*
 * Shared Integer constants: small plain numbers, mqtt message priority levels, and the dataType
 * codes that tag mqtt file-service messages by operation.
 */
package com.ho.common.tools.constant;

public interface CommonConstant {

    /**
     * These are boxed Integers, so compare them with equals rather than ==, because == compares
     * references.
     */
    Integer ZERO = 0;
    Integer ONE = 1;
    Integer TWO = 2;
    Integer HUNDRED = 100;

    /**
     * mqtt 消息优先级
     */
    interface Level {
        Integer ONE = 1;
        Integer FOUR = 4;
    }

    /**
     * mqtt 文件服务消息类型(dataType)，结束消息固定携带 200，由读文件处理
     */
    interface MQTT_DATATYPE {
        /**
         * DeviceReplyMqttTest publishes replies with dataType 202, 203, 204 and 205 on the
         * file-response topic, and each one is written to its own Redis hash.
         */
        Integer FILE_SERVICE_READ = 200;
        Integer FILE_SERVICE_WRITE = 201;
        Integer FILE_SERVICE_DELETE = 202;
        Integer FILE_SERVICE_ATTRIBUTE = 203;
        Integer FILE_SERVICE_DELETE_DIRECTORY = 204;
        Integer FILE_SERVICE_MODIFY_PERMISSION = 205;
    }
}
