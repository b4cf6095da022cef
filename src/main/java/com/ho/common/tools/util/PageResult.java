/*
 * Generic class with a type parameter but no members.
 */
package com.ho.common.tools.util;

public class PageResult<T> {
}
