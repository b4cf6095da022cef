/*
 * Holds a packet total and a set of packet indexes.
 */
package com.ho.filecenter.vo.mqtt;

import lombok.Data;

import java.util.Set;

@Data
public class FileRedis {

    //包总数
    Integer packNumber;
    //包序号集合
    Set<Integer> packIndexArray;
}
