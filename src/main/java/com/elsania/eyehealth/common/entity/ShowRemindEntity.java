/*
 * An empty class that declares no fields and no methods.
 */
package com.elsania.eyehealth.common.entity;

public class ShowRemindEntity {

}
