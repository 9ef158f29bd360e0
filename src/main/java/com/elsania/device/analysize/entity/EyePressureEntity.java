/*
 * Immutable tonometer result for one eye, the eye given by a single character code.
 */
package com.elsania.device.analysize.entity;

/**
 * One tonometer packet: the eye code (byte 3, 'L' or 'l' for the left eye, any other code for the
 * right) and the average pressure text.
 */
public class EyePressureEntity {
    private final char type;
    private final String avgValue;

    public EyePressureEntity(char type, String avgValue) {
        this.type = type;
        this.avgValue = avgValue;
    }

    public boolean isLeft() {
        // The match ignores case; any other character, including a blank, counts as the right eye.
        return type == 'L' || type == 'l';
    }

    public String getAvgValue() {
        return avgValue;
    }

    @Override
    public String toString() {
        return "EyePressureEntity{type=" + type + ", avgValue='" + avgValue + "'}";
    }
}
