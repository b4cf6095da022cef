/*
 * Row model for importing a card spreadsheet with EasyExcel: each row fills one instance, and
 * every column arrives as a String.
 */
package com.ho.filecenter.vo.flowMonitor;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

/**
 * 导入移动文件对象
 */
@Data
public class MobileImportVO {
    @ExcelProperty("MSISDN")
    private String MSISDN;
    @ExcelProperty("ICCID")
    private String ICCID;
    @ExcelProperty("IMSI")
    private String IMSI;
    /**
     * From here down the annotation names no header column.
     */
    @ExcelProperty
    private String OpenDate;
    @ExcelProperty
    private String ActivationDate;
    @ExcelProperty
    private String CardStatus;
    @ExcelProperty
    private String notes;
}
