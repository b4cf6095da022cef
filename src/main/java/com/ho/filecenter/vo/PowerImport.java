/*
 * Holds one spreadsheet row read through EasyExcel as eighteen text cells, named t1 through t18,
 * with no header names or column indexes given.
 */
package com.ho.filecenter.vo;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

@Data
public class PowerImport {

    /**
     * Every cell is declared as a String, so numeric or date cells reach callers as text and any
     * parsing happens outside this class.
     */
    @ExcelProperty
    private String t1;

    @ExcelProperty
    private String t2;

    @ExcelProperty
    private String t3;

    @ExcelProperty
    private String t4;

    @ExcelProperty
    private String t5;

    @ExcelProperty
    private String t6;


    @ExcelProperty
    private String t7;


    @ExcelProperty
    private String t8;

    @ExcelProperty
    private String t9;

    @ExcelProperty
    private String t10;

    @ExcelProperty
    private String t11;

    @ExcelProperty
    private String t12;

    @ExcelProperty
    private String t13;

    @ExcelProperty
    private String t14;

    @ExcelProperty
    private String t15;

    @ExcelProperty
    private String t16;

    @ExcelProperty
    private String t17;

    @ExcelProperty
    private String t18;
}
