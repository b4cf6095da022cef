/*
 * Lombok data class returned by both progress-bar endpoints: isEnd, msg and a list of
 * OrderProcessDetailResp.
 */
package com.ho.filecenter.vo.resp;

import java.util.List;

import lombok.Data;

@Data
public class OrderProcessResp {

    private Integer isEnd;

    private String msg;

    private List<OrderProcessDetailResp> processList;
}
