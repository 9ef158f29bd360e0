/*
 * Plain holder of the keratometry of two meridians. Every field is boxed, so a value that was
 * never set stays null.
 */
package com.elsania.device.analysize.entity;

/**
 * Keratometry of one eye: powers d / d1 (D), radii mm / mm1 (mm) and axes deg / deg1 of the two
 * principal meridians.
 */
public class CurvatureEntity {
    private Double mm;
    private Double d;
    private Integer deg;
    private Double mm1;
    private Double d1;
    private Integer deg1;

    public Double getMm() {
        return mm;
    }

    public void setMm(Double mm) {
        this.mm = mm;
    }

    public Double getD() {
        return d;
    }

    public void setD(Double d) {
        this.d = d;
    }

    public Integer getDeg() {
        return deg;
    }

    public void setDeg(Integer deg) {
        this.deg = deg;
    }

    public Double getMm1() {
        return mm1;
    }

    public void setMm1(Double mm1) {
        this.mm1 = mm1;
    }

    public Double getD1() {
        return d1;
    }

    public void setD1(Double d1) {
        this.d1 = d1;
    }

    public Integer getDeg1() {
        return deg1;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null instead of throwing.
        return "CurvatureEntity{mm=" + mm + ", d=" + d + ", deg=" + deg + ", mm1=" + mm1 + ", d1=" + d1
                + ", deg1=" + deg1 + '}';
    }
}
