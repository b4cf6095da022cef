/*
 * Turns exceptions thrown from web request handling into DataResult bodies, logging each one
 * first. Spring picks the handler whose declared exception type is closest to the thrown one.
 * BusinessException, field-binding validation, method-level constraint violations and oversized
 * uploads therefore get their own codes, and anything else falls to the generic handler. None of
 * the handlers sets an HTTP status, so the error is reported through the DataResult code.
 */
package com.ho.filecenter.config;

import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;
import com.ho.common.tools.exception.DataResult;

import java.util.Iterator;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.hibernate.validator.internal.engine.path.PathImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

/**
 * 全局异常拦截
 *
 */
@RestControllerAdvice
public class FileGlobalExceptionHandler {
    Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Catch-all for exceptions that no narrower handler matches. The client gets only the generic
     * OPERATION_ERRO code, and the details go to the log.
     */
    @ExceptionHandler(Exception.class)
    public <T> DataResult<T> handle(Exception ex) {
        log.error("业务异常e:", ex);
        log.error(ex.getMessage() + ":" + ex.getMessage());
        DataResult result = new DataResult<>(BaseResponseCode.OPERATION_ERRO);
        return result;
    }

    /**
     * Passes the exception's own code and detail message through to the client.
     */
    @ExceptionHandler(value = BusinessException.class)
    public <T> DataResult<T> handler(BusinessException businessException) {
        log.error("业务 BusinessException 异常e:", businessException);
        return new DataResult<T>(businessException.getMessageCode(), businessException.getDetailMessage());
    }


    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public DataResult handleBindException(MethodArgumentNotValidException ex) {
        // Only the first field error is reported, with its default message as the response text.
        FieldError fieldError = ex.getBindingResult().getFieldError();
        log.error("参数校验异常:{}({})", fieldError.getDefaultMessage(), fieldError.getField());
        DataResult result =
            new DataResult<>(BaseResponseCode.METHODARGUMENTNOTVALIDEXCEPTION.getCode(), fieldError.getDefaultMessage());
        return result;
    }

    /**
     * Handles violations from method-level validation. The messages are joined with no separator,
     * so "must not be null" and "size must be between 1 and 10" log as one run-on string. The
     * client gets only the fixed code.
     */
    @ExceptionHandler(ConstraintViolationException.class)
    public DataResult handle(ConstraintViolationException ex) {
        log.error("业务ConstraintViolationException异常e:", ex);
        StringBuilder msg = new StringBuilder();
        Set<ConstraintViolation<?>> constraintViolations = ex.getConstraintViolations();
        for (Iterator<ConstraintViolation<?>> it = constraintViolations.iterator(); it.hasNext();) {
            ConstraintViolation<?> constraintViolation = it.next();
            // The cast depends on Hibernate Validator being the validation provider.
            PathImpl pathImpl = (PathImpl)constraintViolation.getPropertyPath();
            pathImpl.getLeafNode().getName();
            String message = constraintViolation.getMessage();
            msg.append(message);
        }
        log.error(msg.toString(), ex);
        return new DataResult<>(BaseResponseCode.METHODARGUMENTNOTVALIDEXCEPTION);
    }

    /**
     * Raised when a multipart upload goes over the configured size limit; the "500MB" in the log
     * text is fixed wording and is not read from that limit.
     */
    @ExceptionHandler(value = MaxUploadSizeExceededException.class)
    public DataResult handleBindException(MaxUploadSizeExceededException ex) {
        log.error("上传文件超过500MB:{}", ex.getMessage());
        DataResult result = new DataResult<>(BaseResponseCode.FILE_IS_TO_BIG);
        return result;
    }



}
