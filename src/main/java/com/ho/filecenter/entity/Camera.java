/*
 * @Data on a class with no fields, so Lombok generates only equals, hashCode and toString.
 */
package com.ho.filecenter.entity;

import lombok.Data;

@Data
public class Camera {
}
