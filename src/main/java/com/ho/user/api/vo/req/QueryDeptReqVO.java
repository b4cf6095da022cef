/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.ho.user.api.vo.req;

public class QueryDeptReqVO {
}
