/*
 * Holds one set of left and right pressure readings for an idCard, with an auditor. Because it
 * extends LitePalSupport, an instance can be stored through LitePal as well as built with chained
 * setters that each return this.
 */
package com.elsania.eyehealth.common.entity;

import com.blankj.utilcode.util.TimeUtils;

import org.litepal.crud.LitePalSupport;

public class NdkPressureRequestEntity extends LitePalSupport {

    private String ndkIopAuditor;
    private String idCard;
    /**
     * Boxed Double, so an eye that was never set stays null, unlike the primitive fields in
     * IopRequestEntity.
     */
    private Double ndkIopLeft;
    private Double ndkIopRight;

    /**
     * Filled once, when the object is constructed, from TimeUtils.getNowString(). It is not
     * printed by toString, and nothing in this class changes it later.
     */
    private String niederkCheckTime = TimeUtils.getNowString();

    public String getNdkIopAuditor() {
        return ndkIopAuditor;
    }

    public NdkPressureRequestEntity setNdkIopAuditor(String ndkIopAuditor) {
        this.ndkIopAuditor = ndkIopAuditor;
        return this;
    }

    public String getIdCard() {
        return idCard;
    }

    public NdkPressureRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public Double getNdkIopLeft() {
        return ndkIopLeft;
    }

    public NdkPressureRequestEntity setNdkIopLeft(Double ndkIopLeft) {
        this.ndkIopLeft = ndkIopLeft;
        return this;
    }

    public Double getNdkIopRight() {
        return ndkIopRight;
    }

    public NdkPressureRequestEntity setNdkIopRight(Double ndkIopRight) {
        this.ndkIopRight = ndkIopRight;
        return this;
    }


    @Override
    public String toString() {
        return "NdkPressureRequestEntity{" +
                "ndkIopAuditor='" + ndkIopAuditor + '\'' +
                ", idCard='" + idCard + '\'' +
                ", ndkIopLeft=" + ndkIopLeft +
                ", ndkIopRight=" + ndkIopRight +
                '}';
    }
}
