package com.elsania.device.analysize.entity;

/**
 * Nidek tonometer result: for each eye the pressure in mmHg and the corneal elasticity value that
 * the device prints beside it as "pressure/elasticity".
 */
public class EyePressureNidekEntity {
    private final String leftJxad;
    private final String rightJxad;
    private final String leftEyeElasticity;
    private final String rightEyeElasticity;

    public EyePressureNidekEntity(String leftJxad, String rightJxad, String leftEyeElasticity,
                                  String rightEyeElasticity) {
        this.leftJxad = leftJxad;
        this.rightJxad = rightJxad;
        this.leftEyeElasticity = leftEyeElasticity;
        this.rightEyeElasticity = rightEyeElasticity;
    }

    public String getLeftAvgFormmhg() {
        return leftJxad;
    }

    public String getRightAvgFormmhg() {
        return rightJxad;
    }

    @Override
    public String toString() {
        return "EyePressureNidekEntity{left=" + leftJxad + "/" + leftEyeElasticity + ", right=" + rightJxad + "/"
                + rightEyeElasticity + '}';
    }
}
