/*
 * Fixed set of response codes, each pairing a number with a user-facing Chinese message;
 * BusinessException and DataResult read both through getCode and getMsg. Code 0 means success, the
 * 500xxx codes are operation failures, the 401xxx codes are login and token problems, and 403001
 * means permission denied.
 */
package com.ho.common.tools.exception;

/**
 * 响应码
 */
public enum BaseResponseCode {

    SUCCESS(0, "操作成功"),
    OPERATION_ERRO(500001, "操作失败"),
    METHODARGUMENTNOTVALIDEXCEPTION(500002, "方法参数校验异常"),
    FILE_IS_TO_BIG(500003, "上传文件过大"),
    FILE_NOT_EXISTS(500004, "文件不存在"),
    ORDER_IS_USING(500005, "指令正在下发中,请稍后再试"),
    COMMAND_IS_EMPTY(500006, "没有下发的指令"),
    FEIGN_CALL_FAIL(500007, "远程服务调用失败"),
    TOKEN_ERROR(401001, "用户未登录,请重新登录"),
    TOKEN_PAST_DUE(401002, "登录已过期,请重新登录"),
    TOKEN_PARSE_ERROR(401003, "登录信息解析失败,请重新登录"),
    PERMISSION_DENIED(403001, "没有权限访问该资源");

    /**
     * Both fields are final, so each constant's code and message are fixed once the enum class is
     * loaded.
     */
    private final int code;

    private final String msg;

    BaseResponseCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
