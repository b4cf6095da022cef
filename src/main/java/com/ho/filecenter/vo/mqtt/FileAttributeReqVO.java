/*
 * Points a file read request at one path on one station access point.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data

public class FileAttributeReqVO {
    @ApiModelProperty(value = "站内接入点（SN）")
    String serialNo;
    /**
     * The Swagger hidden flag only removes it from the API docs, so JSON binding still fills it.
     */
    @ApiModelProperty(value = "文件主动读取控制值,1：读文件，4：读文件属性",hidden = true)
    //文件主动读取控制值
    Integer control;
    @ApiModelProperty(value = "目标路径")
    String filePath;
}
