/*
 * Generic response envelope holding a code, a message and a payload. success() takes code 0 and
 * its message from BaseResponseCode.SUCCESS and then sets the data. The Lombok no-args constructor
 * leaves code at 0 and msg and data at null.
 */
package com.ho.common.tools.exception;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一响应体
 */
@Data
@NoArgsConstructor
public class DataResult<T> {

    private int code;

    private String msg;

    private T data;

    public DataResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public DataResult(BaseResponseCode responseCode) {
        this(responseCode.getCode(), responseCode.getMsg());
    }

    /**
     * Passing null, as the orderIssued endpoints do, gives a success body whose data is null.
     */
    public static <T> DataResult<T> success(T data) {
        DataResult<T> result = new DataResult<>(BaseResponseCode.SUCCESS);
        result.setData(data);
        return result;
    }
}
