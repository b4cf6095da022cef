/*
 * Lombok data class with a single updateTime Date field.
 */
package com.ho.filecenter.entity;

import java.util.Date;

import lombok.Data;

@Data
public class Otaupgrad {

    private Date updateTime;
}
