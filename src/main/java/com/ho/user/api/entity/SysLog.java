/*
 * Lombok data class for one operation-log record, covering who acted (user, group, department),
 * what was called (operation, method, params), a time value and the client ip.
 */
package com.ho.user.api.entity;

import lombok.Data;

@Data
public class SysLog {

    private Long id;

    private Integer groupId;

    private Integer deptId;

    private String userId;

    private String username;

    private String operation;

    private Integer time;

    private String method;

    private String params;

    private String ip;
}
