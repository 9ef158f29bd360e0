/*
 * Mutable holder for one adult's screening record, used as the data type of BaseResponse in
 * insertVisionInfo, insertIopInfo and findAdultsScreeningInfo. Each exam section (vision, IOP,
 * anterior segment, OCT, refraction, other findings and diagnosis) stores a right and a left value
 * plus its own auditor field. Every field is a String with no validation or defaults, so an absent
 * value stays null and numeric readings must be parsed by the caller. The class has one plain
 * getter and setter per field, and a toString that lists every field in declaration order.
 */
package com.elsania.eyehealth.common.entity;

public class AdultScreenEntity {

    /**
     * Identity card string; the same key that findAdultsScreeningInfo sends to fetch this record
     * and that AnteriorSegmentRequestEntity carries.
     */
    private String identityCard;
    /**
     * Each measure is split into right and left, with right declared first throughout the class,
     * while saveVisionResult lists left first. Match the pairs by name, not by position.
     */
    private String nakedVisionRight;
    private String nakedVisionLeft;
    /**
     * The cva pair mirrors the cvaLeft and cvaRight form fields that saveVisionResult labels as
     * corrected vision.
     */
    private String cvaRight;
    private String cvaLeft;
    /**
     * The holesVision pair has no counterpart among saveVisionResult's fields.
     */
    private String holesVisionRight;
    private String holesVisionLeft;
    /**
     * Each auditor field belongs to the group declared just above it. Nothing in the class links
     * them, so setting a reading does not set its auditor.
     */
    private String visionAuditor;
    /**
     * The IOP pair is held as text, so a reading such as "15.2" needs Double.parseDouble before
     * comparison; parsing null throws NullPointerException and parsing an empty string throws
     * NumberFormatException.
     */
    private String iopRight;
    private String iopLeft;
    private String iopAuditor;
    /**
     * Eyelid through lens cover five parts per eye and are Strings here, while
     * AnteriorSegmentRequestEntity holds the same parts as ints. Converting between the two needs
     * Integer.parseInt in one direction and String.valueOf in the other.
     */
    private String eyelidRight;
    private String eyelidLeft;
    private String conjunctivaRight;
    private String conjunctivaLeft;
    /**
     * The cornea pair keeps the same right-then-left order; no set of allowed values is checked
     * here, so any text is accepted.
     */
    private String corneaRight;
    private String corneaLeft;
    private String atriaRight;
    private String atriaLeft;
    private String lensRight;
    private String lensLeft;
    private String anteriorSegmentAuditor;
    /**
     * Each eye has an OCT result and a separate error string. The two picture fields are declared
     * after the shared octAuditor and hold text, not image bytes.
     */
    private String octRight;
    private String octRightError;
    private String octLeft;
    private String octLeftError;
    private String octAuditor;
    private String octPictureRight;
    private String octPictureLeft;
    /**
     * Free-text findings outside the other groups, with their own auditor.
     */
    private String descriptionOther;
    private String otherAuditor;
    /**
     * Right eye first. Ds, Dc, Axis and Se follow the sphere, cylinder, axis and SE meanings
     * commented on saveVisualResult, but each is a String here instead of a double.
     */
    private String dioptricRightDs;
    private String dioptricRightDc;
    private String dioptricRightAxis;
    /**
     * Se is stored beside Ds and Dc as its own field, so nothing recomputes it when Ds or Dc
     * change.
     */
    private String dioptricRightSe;
    private String dioptricLeftDs;
    private String dioptricLeftDc;
    private String dioptricLeftAxis;
    private String dioptricLeftSe;
    private String dioptricAuditor;
    /**
     * The diagnosis group holds diagnose with a free-text diagnoseOther, then dispose and
     * situation, signed by diagnoseAuditor.
     */
    private String diagnose;
    private String diagnoseOther;
    private String dispose;
    private String situation;
    private String diagnoseAuditor;
    /**
     * createTime and modifyTime are separate from createdAt and updatedAt at the end of the class;
     * the class keeps all four independently and never syncs them.
     */
    private String createTime;
    private String modifyTime;
    /**
     * dataUpload and pictureUpload are plain strings; no flag logic or parsing is applied to them
     * here.
     */
    private String dataUpload;
    private String pictureUpload;
    /**
     * Three reserve slots with no behaviour attached; each round-trips whatever text is set.
     */
    private String reserve1;
    private String reserve2;
    private String reserve3;
    /**
     * The field name keeps its leading underscore, matching the "_id" form key that findAdultsById
     * sends.
     */
    private String _id;
    private String createdAt;
    private String updatedAt;

    /**
     * Accessors are plain reads and writes with no copying or checks, so setting null clears a
     * field.
     */
    public String getIdentityCard() {
        return identityCard;
    }

    /**
     * Setters return void, unlike those in AnteriorSegmentRequestEntity, so calls cannot be
     * chained.
     */
    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getNakedVisionRight() {
        return nakedVisionRight;
    }

    public void setNakedVisionRight(String nakedVisionRight) {
        this.nakedVisionRight = nakedVisionRight;
    }

    public String getNakedVisionLeft() {
        return nakedVisionLeft;
    }

    public void setNakedVisionLeft(String nakedVisionLeft) {
        this.nakedVisionLeft = nakedVisionLeft;
    }

    public String getCvaRight() {
        return cvaRight;
    }

    public void setCvaRight(String cvaRight) {
        this.cvaRight = cvaRight;
    }

    public String getCvaLeft() {
        return cvaLeft;
    }

    public void setCvaLeft(String cvaLeft) {
        this.cvaLeft = cvaLeft;
    }

    public String getHolesVisionRight() {
        return holesVisionRight;
    }

    public void setHolesVisionRight(String holesVisionRight) {
        this.holesVisionRight = holesVisionRight;
    }

    public String getHolesVisionLeft() {
        return holesVisionLeft;
    }

    public void setHolesVisionLeft(String holesVisionLeft) {
        this.holesVisionLeft = holesVisionLeft;
    }

    public String getVisionAuditor() {
        return visionAuditor;
    }

    public void setVisionAuditor(String visionAuditor) {
        this.visionAuditor = visionAuditor;
    }

    public String getIopRight() {
        return iopRight;
    }

    public void setIopRight(String iopRight) {
        this.iopRight = iopRight;
    }

    public String getIopLeft() {
        return iopLeft;
    }

    public void setIopLeft(String iopLeft) {
        this.iopLeft = iopLeft;
    }

    public String getIopAuditor() {
        return iopAuditor;
    }

    public void setIopAuditor(String iopAuditor) {
        this.iopAuditor = iopAuditor;
    }

    public String getEyelidRight() {
        return eyelidRight;
    }

    public void setEyelidRight(String eyelidRight) {
        this.eyelidRight = eyelidRight;
    }

    public String getEyelidLeft() {
        return eyelidLeft;
    }

    public void setEyelidLeft(String eyelidLeft) {
        this.eyelidLeft = eyelidLeft;
    }

    public String getConjunctivaRight() {
        return conjunctivaRight;
    }

    public void setConjunctivaRight(String conjunctivaRight) {
        this.conjunctivaRight = conjunctivaRight;
    }

    public String getConjunctivaLeft() {
        return conjunctivaLeft;
    }

    public void setConjunctivaLeft(String conjunctivaLeft) {
        this.conjunctivaLeft = conjunctivaLeft;
    }

    public String getCorneaRight() {
        return corneaRight;
    }

    public void setCorneaRight(String corneaRight) {
        this.corneaRight = corneaRight;
    }

    public String getCorneaLeft() {
        return corneaLeft;
    }

    public void setCorneaLeft(String corneaLeft) {
        this.corneaLeft = corneaLeft;
    }

    public String getAtriaRight() {
        return atriaRight;
    }

    public void setAtriaRight(String atriaRight) {
        this.atriaRight = atriaRight;
    }

    public String getAtriaLeft() {
        return atriaLeft;
    }

    public void setAtriaLeft(String atriaLeft) {
        this.atriaLeft = atriaLeft;
    }

    public String getLensRight() {
        return lensRight;
    }

    public void setLensRight(String lensRight) {
        this.lensRight = lensRight;
    }

    public String getLensLeft() {
        return lensLeft;
    }

    public void setLensLeft(String lensLeft) {
        this.lensLeft = lensLeft;
    }

    public String getAnteriorSegmentAuditor() {
        return anteriorSegmentAuditor;
    }

    public void setAnteriorSegmentAuditor(String anteriorSegmentAuditor) {
        this.anteriorSegmentAuditor = anteriorSegmentAuditor;
    }

    public String getOctRight() {
        return octRight;
    }

    public void setOctRight(String octRight) {
        this.octRight = octRight;
    }

    public String getOctRightError() {
        return octRightError;
    }

    public void setOctRightError(String octRightError) {
        this.octRightError = octRightError;
    }

    public String getOctLeft() {
        return octLeft;
    }

    public void setOctLeft(String octLeft) {
        this.octLeft = octLeft;
    }

    public String getOctLeftError() {
        return octLeftError;
    }

    public void setOctLeftError(String octLeftError) {
        this.octLeftError = octLeftError;
    }

    public String getOctAuditor() {
        return octAuditor;
    }

    public void setOctAuditor(String octAuditor) {
        this.octAuditor = octAuditor;
    }

    public String getOctPictureRight() {
        return octPictureRight;
    }

    public void setOctPictureRight(String octPictureRight) {
        this.octPictureRight = octPictureRight;
    }

    public String getOctPictureLeft() {
        return octPictureLeft;
    }

    public void setOctPictureLeft(String octPictureLeft) {
        this.octPictureLeft = octPictureLeft;
    }

    public String getDescriptionOther() {
        return descriptionOther;
    }

    public void setDescriptionOther(String descriptionOther) {
        this.descriptionOther = descriptionOther;
    }

    public String getOtherAuditor() {
        return otherAuditor;
    }

    public void setOtherAuditor(String otherAuditor) {
        this.otherAuditor = otherAuditor;
    }

    public String getDioptricRightDs() {
        return dioptricRightDs;
    }

    public void setDioptricRightDs(String dioptricRightDs) {
        this.dioptricRightDs = dioptricRightDs;
    }

    public String getDioptricRightDc() {
        return dioptricRightDc;
    }

    public void setDioptricRightDc(String dioptricRightDc) {
        this.dioptricRightDc = dioptricRightDc;
    }

    public String getDioptricRightAxis() {
        return dioptricRightAxis;
    }

    public void setDioptricRightAxis(String dioptricRightAxis) {
        this.dioptricRightAxis = dioptricRightAxis;
    }

    public String getDioptricRightSe() {
        return dioptricRightSe;
    }

    public void setDioptricRightSe(String dioptricRightSe) {
        this.dioptricRightSe = dioptricRightSe;
    }

    public String getDioptricLeftDs() {
        return dioptricLeftDs;
    }

    public void setDioptricLeftDs(String dioptricLeftDs) {
        this.dioptricLeftDs = dioptricLeftDs;
    }

    public String getDioptricLeftDc() {
        return dioptricLeftDc;
    }

    public void setDioptricLeftDc(String dioptricLeftDc) {
        this.dioptricLeftDc = dioptricLeftDc;
    }

    public String getDioptricLeftAxis() {
        return dioptricLeftAxis;
    }

    public void setDioptricLeftAxis(String dioptricLeftAxis) {
        this.dioptricLeftAxis = dioptricLeftAxis;
    }

    public String getDioptricLeftSe() {
        return dioptricLeftSe;
    }

    public void setDioptricLeftSe(String dioptricLeftSe) {
        this.dioptricLeftSe = dioptricLeftSe;
    }

    public String getDioptricAuditor() {
        return dioptricAuditor;
    }

    public void setDioptricAuditor(String dioptricAuditor) {
        this.dioptricAuditor = dioptricAuditor;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDiagnoseOther() {
        return diagnoseOther;
    }

    public void setDiagnoseOther(String diagnoseOther) {
        this.diagnoseOther = diagnoseOther;
    }

    public String getDispose() {
        return dispose;
    }

    public void setDispose(String dispose) {
        this.dispose = dispose;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getDiagnoseAuditor() {
        return diagnoseAuditor;
    }

    public void setDiagnoseAuditor(String diagnoseAuditor) {
        this.diagnoseAuditor = diagnoseAuditor;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getDataUpload() {
        return dataUpload;
    }

    public void setDataUpload(String dataUpload) {
        this.dataUpload = dataUpload;
    }

    public String getPictureUpload() {
        return pictureUpload;
    }

    public void setPictureUpload(String pictureUpload) {
        this.pictureUpload = pictureUpload;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    /**
     * The getter and setter keep the underscore in their names (get_id and set_id) rather than
     * using getId.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
    

    /**
     * createdAt and updatedAt are the last two fields and also the last two entries printed by
     * toString.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Each value is printed between single quotes, including nulls. An unset field therefore shows
     * as identityCard='null', the same output as the literal text "null".
     */
    @Override
    public String toString() {
        // Concatenation turns each field into text with String.valueOf, so nothing here throws on
        // null. A new field needs its own line here, or it will be missing from the output.
        return "AdultScreenEntity{" +
                "identityCard='" + identityCard + '\'' +
                ", nakedVisionRight='" + nakedVisionRight + '\'' +
                ", nakedVisionLeft='" + nakedVisionLeft + '\'' +
                ", cvaRight='" + cvaRight + '\'' +
                ", cvaLeft='" + cvaLeft + '\'' +
                ", holesVisionRight='" + holesVisionRight + '\'' +
                ", holesVisionLeft='" + holesVisionLeft + '\'' +
                ", visionAuditor='" + visionAuditor + '\'' +
                ", iopRight='" + iopRight + '\'' +
                ", iopLeft='" + iopLeft + '\'' +
                ", iopAuditor='" + iopAuditor + '\'' +
                ", eyelidRight='" + eyelidRight + '\'' +
                ", eyelidLeft='" + eyelidLeft + '\'' +
                ", conjunctivaRight='" + conjunctivaRight + '\'' +
                ", conjunctivaLeft='" + conjunctivaLeft + '\'' +
                ", corneaRight='" + corneaRight + '\'' +
                ", corneaLeft='" + corneaLeft + '\'' +
                ", atriaRight='" + atriaRight + '\'' +
                ", atriaLeft='" + atriaLeft + '\'' +
                ", lensRight='" + lensRight + '\'' +
                ", lensLeft='" + lensLeft + '\'' +
                ", anteriorSegmentAuditor='" + anteriorSegmentAuditor + '\'' +
                ", octRight='" + octRight + '\'' +
                ", octRightError='" + octRightError + '\'' +
                ", octLeft='" + octLeft + '\'' +
                ", octLeftError='" + octLeftError + '\'' +
                ", octAuditor='" + octAuditor + '\'' +
                ", octPictureRight='" + octPictureRight + '\'' +
                ", octPictureLeft='" + octPictureLeft + '\'' +
                ", descriptionOther='" + descriptionOther + '\'' +
                ", otherAuditor='" + otherAuditor + '\'' +
                ", dioptricRightDs='" + dioptricRightDs + '\'' +
                ", dioptricRightDc='" + dioptricRightDc + '\'' +
                ", dioptricRightAxis='" + dioptricRightAxis + '\'' +
                ", dioptricRightSe='" + dioptricRightSe + '\'' +
                ", dioptricLeftDs='" + dioptricLeftDs + '\'' +
                ", dioptricLeftDc='" + dioptricLeftDc + '\'' +
                ", dioptricLeftAxis='" + dioptricLeftAxis + '\'' +
                ", dioptricLeftSe='" + dioptricLeftSe + '\'' +
                ", dioptricAuditor='" + dioptricAuditor + '\'' +
                ", diagnose='" + diagnose + '\'' +
                ", diagnoseOther='" + diagnoseOther + '\'' +
                ", dispose='" + dispose + '\'' +
                ", situation='" + situation + '\'' +
                ", diagnoseAuditor='" + diagnoseAuditor + '\'' +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", dataUpload='" + dataUpload + '\'' +
                ", pictureUpload='" + pictureUpload + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                ", reserve3='" + reserve3 + '\'' +
                ", _id='" + _id + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
