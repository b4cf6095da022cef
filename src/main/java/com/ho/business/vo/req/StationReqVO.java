/*
 * Request object that carries only a station sn and has Lombok accessors; PlatformPartsTest passes
 * it to selectBySn.
 */
package com.ho.business.vo.req;

import lombok.Data;

@Data
public class StationReqVO {

    private String sn;
}
