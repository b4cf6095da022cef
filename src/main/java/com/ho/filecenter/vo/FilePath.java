/*
 * Pairs a file's original path with the path used to download it.
 */
package com.ho.filecenter.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FilePath {

    @ApiModelProperty("原始路径")
    String originalPath;

    @ApiModelProperty("下载路径")
    String downloadPath;
}
