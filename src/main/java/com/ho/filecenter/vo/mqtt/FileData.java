/*
 * Plain Lombok holder for a pack string with its number, index and size.
 */
package com.ho.filecenter.vo.mqtt;

import lombok.Data;

@Data

public class FileData {
    Integer packNumber;
    Integer packIndex;
    Integer packSize;
    String pack;
}
