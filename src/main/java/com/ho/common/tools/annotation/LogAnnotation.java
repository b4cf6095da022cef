/*
 * Method annotation kept at runtime whose title and action describe an operation;
 * OrderSendController tags its two send endpoints with it.
 */
package com.ho.common.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 记录操作日志的接口
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LogAnnotation {

    /**
     * Both attributes have defaults, so either may be left out.
     */
    String title() default "";

    String action() default "";
}
