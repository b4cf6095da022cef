/*
 * Shared constants for file handling over MQTT and for document labels. The nested interfaces
 * group integer codes for file control commands, device responses and transfer stages, plus
 * Chinese label strings for ledger and payment reports. Every field is implicitly public, static
 * and final because it is declared in an interface, so callers read them directly and never
 * instantiate anything.
 */
package com.ho.filecenter.constant;

/**
 * @packagr: com.ho.filecenter.constant
 * @className: FileConstant
 */
public interface FileConstant {
    /**
     * Declared as a Float so that dividing by it gives a fractional result instead of integer
     * division.
     */
    Float CONVERT = 1024.0F;
    Long FILE_TIME_LIMIT = 270L;
    Long FILE_ATTRIBUTE_TIME_LIMIT = 110L;
    Long FILE_DOWNLOAD_TIME_LIMIT = 1770L;

    String DIRECTORY = "directory";

    String KB = "kb";

    /**
     * Command codes for file operations; each value is distinct within this group.
     */
    interface MQTT_FILE_CONTROL {
        Integer FINISH = 0;
        Integer GET_FILE = 1;
        Integer WRITE_FILE = 2;
        Integer DELETE_FILE = 3;
        Integer GET_FILE_ATTRIBUTE = 4;
        Integer SET_FILE_ATTRIBUTE = 5;
        Integer GET_FILE_LIST = 6;
        Integer CREATE_DIRECTORY = 7;
        Integer DELETE_DIRECTORY = 8;
        Integer MODIFY_FILE_PERMISSION = 9;
        Integer CANCEL_FILE = 11;
        Integer STOP_FILE = 12;
    }

    interface MQTT_FILE_RESPONSE {

        Integer ALLOW = 0;
        Integer BUSY = 1;
        Integer DENY = 2;
        Integer NON_EXIST = 3;
        Integer NON_DIRECTORY = 4;
        Integer NON_SPACE = 5;
    }

    /**
     * These names overlap MQTT_FILE_CONTROL but carry different values, so GET_FILE_ATTRIBUTE is 1
     * here and 4 there, and callers must qualify the nested interface.
     */
    interface FILE_STATUS {
        Integer GET_FILE_ATTRIBUTE = 1;
        Integer READ_FILE = 2;
        Integer WRITE_FILE = 3;
    }

    /**
     * Chinese label text, one string per named field.
     */
    interface StandingBook {
        String DEVICE_TYPE = "设备类型";
        String DEVICE_MODEL = "设备型号";
        String MODEL_CODE = "型号编码";
        String DEVICE_NUM = "设备个数";
        String FACTORY = "生产厂家";
        String MANUFACTURER = "制造商";
        String WARRANTY_PERIOD = "质保期";
        String NOTES = "备注";
    }
    /**
     * PowerJ, PowerF, PowerP and PowerG keep their names as declared and each holds a
     * single-character label.
     */
    interface PaymentStatement{

        String PROJECT_NAME = "项目名称";
        String GROSS_GENERATION = "总发电量（kWh）";
        String SELF_CONSUMPTION = "自用电量（kWh）";
        String ON_GRID_ENERGY = "上网电量（kWh）";
        String ABSORPTION_RATIO = "消纳比例";
        String PowerJ = "尖";
        String PowerF = "峰";
        String PowerP = "平";
        String PowerG = "谷";
        String SINGLE_PRICE = "单一电价";
        String RECEIVABLES = "应收电费";
    }

}
