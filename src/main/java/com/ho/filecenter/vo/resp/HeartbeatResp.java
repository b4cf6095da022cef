/*
 * Lombok data class with heartbeatStatus and msg, returned as data by both plan-power send
 * endpoints.
 */
package com.ho.filecenter.vo.resp;

import lombok.Data;

@Data
public class HeartbeatResp {

    private Integer heartbeatStatus;

    private String msg;
}
