/*
 * Holds the anterior segment findings for one adult: an identityCard key, an
 * anteriorSegmentAuditor, and one int per eye for each of eyelid, conjunctiva, cornea, atria and
 * lens. Every setter returns this, so an object can be built in one chain, e.g. new
 * AnteriorSegmentRequestEntity().setIdentityCard(id).setEyelidRight(1).setEyelidLeft(0).
 */
package com.elsania.eyehealth.common.entity;

public class AnteriorSegmentRequestEntity {

    private String identityCard;
    private String anteriorSegmentAuditor;
    /**
     * The int fields start at 0 and cannot be null, so a part that was never set looks the same as
     * one explicitly set to 0.
     */
    private int eyelidRight;
    private int eyelidLeft;
    private int conjunctivaRight;
    private int conjunctivaLeft;
    private int corneaRight;
    private int corneaLeft;
    private int atriaRight;
    private int atriaLeft;
    private int lensRight;
    private int lensLeft;

    /**
     * Getters return the stored value; only the setters differ from a plain bean, by returning the
     * instance.
     */
    public String getIdentityCard() {
        return identityCard;
    }

    /**
     * Returning this lets a chain stop at any point. Each call overwrites the field, so a repeated
     * setter keeps the last value: setLensLeft(1).setLensLeft(3) leaves 3.
     */
    public AnteriorSegmentRequestEntity setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
        return this;
    }

    public String getAnteriorSegmentAuditor() {
        return anteriorSegmentAuditor;
    }

    public AnteriorSegmentRequestEntity setAnteriorSegmentAuditor(String anteriorSegmentAuditor) {
        this.anteriorSegmentAuditor = anteriorSegmentAuditor;
        return this;
    }

    public int getEyelidRight() {
        return eyelidRight;
    }

    public AnteriorSegmentRequestEntity setEyelidRight(int eyelidRight) {
        this.eyelidRight = eyelidRight;
        return this;
    }

    public int getEyelidLeft() {
        return eyelidLeft;
    }

    public AnteriorSegmentRequestEntity setEyelidLeft(int eyelidLeft) {
        this.eyelidLeft = eyelidLeft;
        return this;
    }

    public int getConjunctivaRight() {
        return conjunctivaRight;
    }

    public AnteriorSegmentRequestEntity setConjunctivaRight(int conjunctivaRight) {
        this.conjunctivaRight = conjunctivaRight;
        return this;
    }

    public int getConjunctivaLeft() {
        return conjunctivaLeft;
    }

    public AnteriorSegmentRequestEntity setConjunctivaLeft(int conjunctivaLeft) {
        this.conjunctivaLeft = conjunctivaLeft;
        return this;
    }

    public int getCorneaRight() {
        return corneaRight;
    }

    public AnteriorSegmentRequestEntity setCorneaRight(int corneaRight) {
        this.corneaRight = corneaRight;
        return this;
    }

    public int getCorneaLeft() {
        return corneaLeft;
    }

    public AnteriorSegmentRequestEntity setCorneaLeft(int corneaLeft) {
        this.corneaLeft = corneaLeft;
        return this;
    }

    public int getAtriaRight() {
        return atriaRight;
    }

    public AnteriorSegmentRequestEntity setAtriaRight(int atriaRight) {
        this.atriaRight = atriaRight;
        return this;
    }

    public int getAtriaLeft() {
        return atriaLeft;
    }

    public AnteriorSegmentRequestEntity setAtriaLeft(int atriaLeft) {
        this.atriaLeft = atriaLeft;
        return this;
    }

    public int getLensRight() {
        return lensRight;
    }

    public AnteriorSegmentRequestEntity setLensRight(int lensRight) {
        this.lensRight = lensRight;
        return this;
    }

    public int getLensLeft() {
        return lensLeft;
    }

    public AnteriorSegmentRequestEntity setLensLeft(int lensLeft) {
        this.lensLeft = lensLeft;
        return this;
    }

}
