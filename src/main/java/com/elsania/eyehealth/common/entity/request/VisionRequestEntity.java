/*
 * Holds one pair of per-eye cva and nakedVision readings, a glassesType code and the subject's and
 * examiner's ids, as a LitePal model stored through inherited LitePalSupport calls. Every setter
 * returns this for chaining, and toString prints all fields.
 */
package com.elsania.eyehealth.common.entity.request;

import org.litepal.crud.LitePalSupport;

public class VisionRequestEntity extends LitePalSupport {
    private String visionAuditor;//检测人Id
    private String idCard;// 用户Id
    /**
     * Readings are boxed Doubles, so an eye with no recorded value stays null, and no range check
     * is done here.
     */
    private Double cvaLeft;
    private Double cvaRight;
    private Double nakedVisionLeft;
    private Double nakedVisionRight;
    /**
     * Primitive int, so it reads 0 when never set; this class defines no meaning for any code.
     */
    private int glassesType;//何种眼镜

    public String getVisionAuditor() {
        return visionAuditor;
    }

    public VisionRequestEntity setVisionAuditor(String visionAuditor) {
        this.visionAuditor = visionAuditor;
        return this;
    }

    public String getIdCard() {
        return idCard;
    }

    public VisionRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public Double getCvaLeft() {
        return cvaLeft;
    }

    /**
     * Null is accepted and stored as is.
     */
    public VisionRequestEntity setCvaLeft(Double cvaLeft) {
        this.cvaLeft = cvaLeft;
        return this;
    }

    public Double getCvaRight() {
        return cvaRight;
    }

    public VisionRequestEntity setCvaRight(Double cvaRight) {
        this.cvaRight = cvaRight;
        return this;
    }

    public Double getNakedVisionLeft() {
        return nakedVisionLeft;
    }

    public VisionRequestEntity setNakedVisionLeft(Double nakedVisionLeft) {
        this.nakedVisionLeft = nakedVisionLeft;
        return this;
    }

    public Double getNakedVisionRight() {
        return nakedVisionRight;
    }

    public VisionRequestEntity setNakedVisionRight(Double nakedVisionRight) {
        this.nakedVisionRight = nakedVisionRight;
        return this;
    }

    public int getGlassesType() {
        return glassesType;
    }

    public VisionRequestEntity setGlassesType(int glassesType) {
        this.glassesType = glassesType;
        return this;
    }

    @Override
    public String toString() {
        // Prints idCard before visionAuditor, the reverse of the declaration order, and always
        // prints glassesType as a number.
        return "VisionRequestEntity{" +
                "idCard='" + idCard + '\'' +
                ", visionAuditor='" + visionAuditor + '\'' +
                ", cvaLeft=" + cvaLeft +
                ", cvaRight=" + cvaRight +
                ", nakedVisionLeft=" + nakedVisionLeft +
                ", nakedVisionRight=" + nakedVisionRight +
                ", glassesType=" + glassesType +
                '}';
    }
}
