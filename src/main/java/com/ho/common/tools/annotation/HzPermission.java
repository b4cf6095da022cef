/*
 * Method annotation kept at runtime, so code running when the method is called can read its
 * permission codes by reflection.
 */
package com.ho.common.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口所需权限，用户拥有其中任一权限即可访问
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HzPermission {

    /**
     * Required attribute; OrderSendController passes a single code, order:send.
     */
    String[] value();
}
