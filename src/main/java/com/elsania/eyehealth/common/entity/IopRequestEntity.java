/*
 * Carries one person's left and right pressure readings, keyed by idCard, with an auditor and a
 * check time. Each setter returns this, so a request can be built as one chained expression.
 */
package com.elsania.eyehealth.common.entity;

public class IopRequestEntity {
    private String idCard;
    private String iopAuditor;
    /**
     * Primitive doubles default to 0.0, so an eye that was never set reads as 0.0, not as missing.
     */
    private double iopRight;
    private double iopLeft;
    /**
     * Kept as the caller's String with no format check.
     */
    private String tonometerCheckTime;

    public String getIdCard() {
        return idCard;
    }

    public IopRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getIopAuditor() {
        return iopAuditor;
    }

    public IopRequestEntity setIopAuditor(String iopAuditor) {
        this.iopAuditor = iopAuditor;
        return this;
    }

    public double getIopRight() {
        return iopRight;
    }

    public IopRequestEntity setIopRight(double iopRight) {
        this.iopRight = iopRight;
        return this;
    }

    public double getIopLeft() {
        return iopLeft;
    }

    public IopRequestEntity setIopLeft(double iopLeft) {
        this.iopLeft = iopLeft;
        return this;
    }

    public String getTonometerCheckTime() {
        return tonometerCheckTime;
    }

    public IopRequestEntity setTonometerCheckTime(String tonometerCheckTime) {
        this.tonometerCheckTime = tonometerCheckTime;
        return this;
    }
}
