/*
 * Read-only: with no setters or constructor, its fields can only be filled by reflection, as a
 * JSON parser does.
 */
package com.elsania.eyehealth.common.entity;

/**
 * Result of the web vision test, as the page's getResult() returns it in JSON.
 */
public class AwsVisionEntity {
    /**
     * 0: both eyes missing, 1: left eye missing, 2: right eye missing; any other code is a full
     * result.
     */
    private int code;
    /**
     * Stays null when the reply has no data object, so check it before reading either eye.
     */
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Five-point (logarithmic) vision of each eye, e.g. "5.0", kept as the text received.
     */
    public static class DataEntity {
        /**
         * Text rather than a number: parse it, for instance after a NumberUtils.isNumeric check,
         * before comparing values.
         */
        private String rightVisionLogarithm;
        private String leftVisionLogarithm;

        public String getRightVisionLogarithm() {
            return rightVisionLogarithm;
        }

        public String getLeftVisionLogarithm() {
            return leftVisionLogarithm;
        }
    }
}
