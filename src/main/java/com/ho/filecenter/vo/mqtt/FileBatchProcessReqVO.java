/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.ho.filecenter.vo.mqtt;

public class FileBatchProcessReqVO {
}
