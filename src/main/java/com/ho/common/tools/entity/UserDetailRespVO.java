/*
 * User detail with id, username, loginChannel and a powerList of strings, with Lombok-generated
 * accessors.
 */
package com.ho.common.tools.entity;

import java.util.List;

import lombok.Data;

@Data
public class UserDetailRespVO {

    private String userId;

    private String username;

    private Integer loginChannel;

    private List<String> powerList;
}
