/*
 * Pairs an API ciphertext with one device id; Lombok @Data generates the accessors.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data

public class ApiOrderProgressReqVO {
    @ApiModelProperty(value = "api请求密文")
    String apiSecret;
    @ApiModelProperty(value = "设备id")
    private Integer srcId;
}
