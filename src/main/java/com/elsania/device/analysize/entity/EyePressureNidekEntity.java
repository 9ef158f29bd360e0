/*
 * Immutable pressure and elasticity text for both eyes, fixed in the constructor.
 */
package com.elsania.device.analysize.entity;

/**
 * Nidek tonometer result: for each eye the pressure in mmHg and the corneal elasticity value that
 * the device prints beside it as "pressure/elasticity".
 */
public class EyePressureNidekEntity {
    private final String leftPressure;
    private final String rightPressure;
    private final String leftEyeElasticity;
    private final String rightEyeElasticity;

    /**
     * Argument order is left pressure, right pressure, then left and right elasticity; all four
     * are Strings, so a swapped pair compiles unnoticed.
     */
    public EyePressureNidekEntity(String leftPressure, String rightPressure, String leftEyeElasticity,
                                  String rightEyeElasticity) {
        this.leftPressure = leftPressure;
        this.rightPressure = rightPressure;
        this.leftEyeElasticity = leftEyeElasticity;
        this.rightEyeElasticity = rightEyeElasticity;
    }

    /**
     * Only pressure has getters; elasticity can be read only through toString.
     */
    public String getLeftAvgFormmhg() {
        return leftPressure;
    }

    public String getRightAvgFormmhg() {
        return rightPressure;
    }

    @Override
    public String toString() {
        return "EyePressureNidekEntity{left=" + leftPressure + "/" + leftEyeElasticity + ", right=" + rightPressure + "/"
                + rightEyeElasticity + '}';
    }
}
