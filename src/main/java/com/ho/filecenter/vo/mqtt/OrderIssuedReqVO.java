/*
 * Order request body with a list of OrderIssuedVO items and the target sn, with Lombok accessors.
 */
package com.ho.filecenter.vo.mqtt;

import java.util.List;

import lombok.Data;

@Data
public class OrderIssuedReqVO {

    private List<OrderIssuedVO> list;

    private String sn;
}
