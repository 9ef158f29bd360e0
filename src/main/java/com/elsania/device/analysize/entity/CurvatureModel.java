/*
 * Pairs the left-eye and right-eye keratometry; either side stays null until it is set.
 */
package com.elsania.device.analysize.entity;

/**
 * Keratometry of both eyes.
 */
public class CurvatureModel {
    private CurvatureEntity curvatureEntityLeft;
    private CurvatureEntity curvatureEntityRight;

    public CurvatureEntity getCurvatureEntityLeft() {
        return curvatureEntityLeft;
    }

    public void setCurvatureEntityLeft(CurvatureEntity curvatureEntityLeft) {
        this.curvatureEntityLeft = curvatureEntityLeft;
    }

    public CurvatureEntity getCurvatureEntityRight() {
        return curvatureEntityRight;
    }

    public void setCurvatureEntityRight(CurvatureEntity curvatureEntityRight) {
        this.curvatureEntityRight = curvatureEntityRight;
    }

    @Override
    public String toString() {
        // Nests each side's own toString and prints null for a side that was never set.
        return "CurvatureModel{left=" + curvatureEntityLeft + ", right=" + curvatureEntityRight + '}';
    }
}
