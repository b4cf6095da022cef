/*
 * Unchecked exception built from a BaseResponseCode, whose number and message it copies so a
 * handler can report them; the tests read the number through the messageCode property.
 */
package com.ho.common.tools.exception;

/**
 * 业务异常，携带响应码与提示信息
 */
public class BusinessException extends RuntimeException {

    private final int messageCode;

    private final String detailMessage;

    public BusinessException(BaseResponseCode code) {
        // The message also goes to RuntimeException, so getMessage and getDetailMessage return the
        // same text.
        super(code.getMsg());
        this.messageCode = code.getCode();
        this.detailMessage = code.getMsg();
    }

    public int getMessageCode() {
        return messageCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
