package com.elsania.eyehealth.common.entity;

/**
 * Element type of the adult look-ups in ApiService (findAllAdultsInfo, findAdultsById). No caller
 * reads a field of it.
 */
public class AdultEntity {
}
