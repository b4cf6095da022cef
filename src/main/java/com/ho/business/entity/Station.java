/*
 * Station record with an integer id and group id, for which Lombok generates the accessors,
 * equals, hashCode and toString.
 */
package com.ho.business.entity;

import lombok.Data;

@Data
public class Station {

    private Integer id;

    private Integer groupId;
}
