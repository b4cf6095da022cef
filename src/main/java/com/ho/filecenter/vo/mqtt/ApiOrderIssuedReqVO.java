/*
 * Adds an API ciphertext field to the fields inherited from OrderIssuedReqVO.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data

public class ApiOrderIssuedReqVO extends OrderIssuedReqVO {
    @ApiModelProperty(value = "api请求密文")
    String apiSecret;
}
