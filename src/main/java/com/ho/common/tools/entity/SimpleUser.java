/*
 * User summary with a group id and a department id, with Lombok accessors.
 */
package com.ho.common.tools.entity;

import lombok.Data;

@Data
public class SimpleUser {

    private Integer groupId;

    private Integer deptId;
}
