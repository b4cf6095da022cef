/*
 * Sets the permission and the inclusion flag for one full path.
 */
package com.ho.filecenter.vo.mqtt;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data

public class FilePermissionDetailReq {
    @ApiModelProperty(value = "是否包含，1包含，0不包含")
    Integer isInclude;
    /**
     * Mode digits are held as a decimal number, for example 755, not the octal value 493.
     */
    @ApiModelProperty(value = "文件权限值，如755")
    Integer permissionValue;
    @ApiModelProperty(value = "全路径")
    String fullPath;
}
