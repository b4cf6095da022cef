/*
 * Groups per-path permission entries under one channel serial number; the list may be null or
 * empty.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data

public class FilePermissionReq {
    @ApiModelProperty(value = "通道")
    String serialNo;
    @ApiModelProperty(value = "文件集合")
    List<FilePermissionDetailReq> fileList;
}
