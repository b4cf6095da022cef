/*
 * Query parameters naming a project and a settlement month for power lookups.
 */
package com.ho.filecenter.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class QueryPower {

    @ApiModelProperty("项目名称")
    String projectName;

    @ApiModelProperty("月份")
    String settleMonth;
}
