/*
 * Carries one person's vision results, keyed by identityCard, with an auditor. Each value is held
 * in a left and right pair for three kinds of reading. Every setter returns this, so a request can
 * be filled in one chained expression before it is passed on. Values are stored exactly as given,
 * and toString prints them all for logging.
 */
package com.elsania.eyehealth.common.entity;

public class VisionRequestEntity {

    /**
     * The field is named identityCard here, whereas IopRequestEntity and NdkPressureRequestEntity
     * name it idCard. Any serialized form therefore uses a different key for this type.
     */
    private String identityCard;
    private String visionAuditor;
    /**
     * Primitive doubles default to 0.0, so an eye that was never set reads as 0.0 and cannot be
     * told apart from a recorded 0.0.
     */
    private double nakedVisionRight;
    private double nakedVisionLeft;
    /**
     * The cva pair is stored independently of the naked pair; no value is derived from another.
     */
    private double cvaRight;
    private double cvaLeft;
    /**
     * The holes pair follows the same rules. It is right first, then left, as in the other pairs.
     */
    private double holesVisionRight;
    private double holesVisionLeft;

    public String getIdentityCard() {
        return identityCard;
    }

    /**
     * No check is made for null or empty input; the value is stored as given.
     */
    public VisionRequestEntity setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
        return this;
    }

    public String getVisionAuditor() {
        return visionAuditor;
    }

    public VisionRequestEntity setVisionAuditor(String visionAuditor) {
        this.visionAuditor = visionAuditor;
        return this;
    }

    public double getNakedVisionRight() {
        return nakedVisionRight;
    }

    public VisionRequestEntity setNakedVisionRight(double nakedVisionRight) {
        this.nakedVisionRight = nakedVisionRight;
        return this;
    }

    public double getNakedVisionLeft() {
        return nakedVisionLeft;
    }

    public VisionRequestEntity setNakedVisionLeft(double nakedVisionLeft) {
        this.nakedVisionLeft = nakedVisionLeft;
        return this;
    }

    public double getCvaRight() {
        return cvaRight;
    }

    public VisionRequestEntity setCvaRight(double cvaRight) {
        this.cvaRight = cvaRight;
        return this;
    }

    public double getCvaLeft() {
        return cvaLeft;
    }

    public VisionRequestEntity setCvaLeft(double cvaLeft) {
        this.cvaLeft = cvaLeft;
        return this;
    }

    public double getHolesVisionRight() {
        return holesVisionRight;
    }

    public VisionRequestEntity setHolesVisionRight(double holesVisionRight) {
        this.holesVisionRight = holesVisionRight;
        return this;
    }

    public double getHolesVisionLeft() {
        return holesVisionLeft;
    }

    public VisionRequestEntity setHolesVisionLeft(double holesVisionLeft) {
        this.holesVisionLeft = holesVisionLeft;
        return this;
    }

    /**
     * Strings are printed in single quotes, so an unset identityCard appears as
     * identityCard='null'. Unset doubles appear as 0.0.
     */
    @Override
    public String toString() {
        return "VisionRequestEntity{" +
                "identityCard='" + identityCard + '\'' +
                ", visionAuditor='" + visionAuditor + '\'' +
                ", nakedVisionRight=" + nakedVisionRight +
                ", nakedVisionLeft=" + nakedVisionLeft +
                ", cvaRight=" + cvaRight +
                ", cvaLeft=" + cvaLeft +
                ", holesVisionRight=" + holesVisionRight +
                ", holesVisionLeft=" + holesVisionLeft +
                '}';
    }
}
