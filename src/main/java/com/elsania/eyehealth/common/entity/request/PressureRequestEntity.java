/*
 * Holds one pair of iopLeft and iopRight readings, the subject's and examiner's ids and a check
 * time, as a LitePal model whose setters return this for chaining. The check time is filled in
 * when the object is constructed, from TimeUtils.getNowString(). It therefore records creation
 * time rather than save time, unless setTonometerCheckTime replaces it.
 */
package com.elsania.eyehealth.common.entity.request;

import com.blankj.utilcode.util.TimeUtils;

import org.litepal.crud.LitePalSupport;

public class PressureRequestEntity extends LitePalSupport {
    private String idCard; //登陆人Id
    private String iopAuditor;//检测人id
    private Double iopLeft;
    private Double iopRight;
    /**
     * Evaluated once for each new instance, so an object built early and saved later keeps the
     * earlier time.
     */
    private String tonometerCheckTime=   TimeUtils.getNowString();  //当前时间

    public String getIdCard() {
        return idCard;
    }

    public PressureRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getIopAuditor() {
        return iopAuditor;
    }

    public PressureRequestEntity setIopAuditor(String iopAuditor) {
        this.iopAuditor = iopAuditor;
        return this;
    }

    public Double getIopLeft() {
        return iopLeft;
    }

    public PressureRequestEntity setIopLeft(Double iopLeft) {
        this.iopLeft = iopLeft;
        return this;
    }

    public Double getIopRight() {
        return iopRight;
    }

    public PressureRequestEntity setIopRight(Double iopRight) {
        this.iopRight = iopRight;
        return this;
    }

    public String getTonometerCheckTime() {
        return tonometerCheckTime;
    }

    public PressureRequestEntity setTonometerCheckTime(String tonometerCheckTime) {
        this.tonometerCheckTime = tonometerCheckTime;
        return this;
    }
}
