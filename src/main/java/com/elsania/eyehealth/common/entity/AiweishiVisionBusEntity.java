package com.elsania.eyehealth.common.entity;

/**
 * RxBus event: the scanner has read (or failed to read) the web vision test's address.
 */
public class AiweishiVisionBusEntity {
}
