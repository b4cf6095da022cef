/*
 * Serializable Lombok @Data record pairing English and Chinese place names; latitude and longitude
 * are stored as Strings, not numbers.
 */
package com.ho.filecenter.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class City implements Serializable {

    private String id;
    private String cityen;
    private String cityzh;
    private String provinceen;
    private String provincezh;
    private String countryen;
    private String countryzh;
    private String leaderen;
    private String leaderzh;
    private String lat;
    private String lon;
}
