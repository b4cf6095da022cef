/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.ho.business.entity;

public class PlanningIssueDevice {
}
