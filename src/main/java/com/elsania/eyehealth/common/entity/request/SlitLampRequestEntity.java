/*
 * Holds one set of free-text findings for both eyes, plus the subject's and examiner's ids, as a
 * LitePal model stored through inherited LitePalSupport calls. The fields come in Left/Right pairs
 * for atria, conjunctiva, cornea, eyelid and lens, each a String. Every setter returns this, so a
 * full record can be filled in one chained expression. toString prints each field in quotes.
 */
package com.elsania.eyehealth.common.entity.request;

import org.litepal.crud.LitePalSupport;

public class SlitLampRequestEntity extends LitePalSupport {
    /**
     * Both ids are kept exactly as given, with no format check.
     */
    private String idCard; //登陆人Id
    private String slitLampAuditor;//检测人id
    /**
     * All findings are Strings, so any text or null is accepted; the class does not restrict
     * values to a fixed list or trim them.
     */
    private String atriaLeft;
    private String atriaRight;
    private String conjunctivaLeft;
    private String conjunctivaRight;
    private String corneaLeft;
    private String corneaRight;
    private String eyelidLeft;
    private String eyelidRight;
    private String lensLeft;
    private String lensRight;

    public String getIdCard() {
        return idCard;
    }

    /**
     * Returns this; e.g. new
     * SlitLampRequestEntity().setIdCard(id).setCorneaLeft(a).setCorneaRight(b) fills three fields
     * in one statement.
     */
    public SlitLampRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getSlitLampAuditor() {
        return slitLampAuditor;
    }

    public SlitLampRequestEntity setSlitLampAuditor(String slitLampAuditor) {
        this.slitLampAuditor = slitLampAuditor;
        return this;
    }

    public String getAtriaLeft() {
        return atriaLeft;
    }

    /**
     * Each Left setter changes only its own field, so the matching Right value must be set
     * separately, and a side that is left out stays null.
     */
    public SlitLampRequestEntity setAtriaLeft(String atriaLeft) {
        this.atriaLeft = atriaLeft;
        return this;
    }

    public String getAtriaRight() {
        return atriaRight;
    }

    public SlitLampRequestEntity setAtriaRight(String atriaRight) {
        this.atriaRight = atriaRight;
        return this;
    }

    public String getConjunctivaLeft() {
        return conjunctivaLeft;
    }

    public SlitLampRequestEntity setConjunctivaLeft(String conjunctivaLeft) {
        this.conjunctivaLeft = conjunctivaLeft;
        return this;
    }

    public String getConjunctivaRight() {
        return conjunctivaRight;
    }

    public SlitLampRequestEntity setConjunctivaRight(String conjunctivaRight) {
        this.conjunctivaRight = conjunctivaRight;
        return this;
    }

    public String getCorneaLeft() {
        return corneaLeft;
    }

    public SlitLampRequestEntity setCorneaLeft(String corneaLeft) {
        this.corneaLeft = corneaLeft;
        return this;
    }

    public String getCorneaRight() {
        return corneaRight;
    }

    public SlitLampRequestEntity setCorneaRight(String corneaRight) {
        this.corneaRight = corneaRight;
        return this;
    }

    public String getEyelidLeft() {
        return eyelidLeft;
    }

    public SlitLampRequestEntity setEyelidLeft(String eyelidLeft) {
        this.eyelidLeft = eyelidLeft;
        return this;
    }

    public String getEyelidRight() {
        return eyelidRight;
    }

    public SlitLampRequestEntity setEyelidRight(String eyelidRight) {
        this.eyelidRight = eyelidRight;
        return this;
    }

    public String getLensLeft() {
        return lensLeft;
    }

    public SlitLampRequestEntity setLensLeft(String lensLeft) {
        this.lensLeft = lensLeft;
        return this;
    }

    public String getLensRight() {
        return lensRight;
    }

    public SlitLampRequestEntity setLensRight(String lensRight) {
        this.lensRight = lensRight;
        return this;
    }

    @Override
    public String toString() {
        // Wraps each String in single quotes, so a null field prints as 'null' and looks the same
        // in the log as the literal text null.
        return "SlitLampRequestEntity{" +
                "idCard='" + idCard + '\'' +
                ", slitLampAuditor='" + slitLampAuditor + '\'' +
                ", atriaLeft='" + atriaLeft + '\'' +
                ", atriaRight='" + atriaRight + '\'' +
                ", conjunctivaLeft='" + conjunctivaLeft + '\'' +
                ", conjunctivaRight='" + conjunctivaRight + '\'' +
                ", corneaLeft='" + corneaLeft + '\'' +
                ", corneaRight='" + corneaRight + '\'' +
                ", eyelidLeft='" + eyelidLeft + '\'' +
                ", eyelidRight='" + eyelidRight + '\'' +
                ", lensLeft='" + lensLeft + '\'' +
                ", lensRight='" + lensRight + '\'' +
                '}';
    }
}
