/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.ho.business.vo;

public class SingleValueColVo {
}
