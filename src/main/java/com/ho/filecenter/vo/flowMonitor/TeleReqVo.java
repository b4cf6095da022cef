/*
 * Row model for the telecom card spreadsheet; EasyExcel binds the card number, status and
 * assign-time columns by their header text.
 */
package com.ho.filecenter.vo.flowMonitor;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

/**
 * 导入电信文件对象
 * <p>
 * 此参数不是接口返回对象。此对象是上传文件对象
 */
@Data
public class TeleReqVo {
    @ExcelProperty("卡号")
    private String ICCID;
    @ExcelProperty("卡状态")
    private String CardStatus;
    @ExcelProperty("划卡时间")
    private String OpenDate;
}
