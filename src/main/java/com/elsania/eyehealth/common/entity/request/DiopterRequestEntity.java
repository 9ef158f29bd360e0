/*
 * Holds one refraction record for both eyes, together with the subject's and examiner's ids, as a
 * LitePal model. Extending LitePalSupport lets an instance be written to and read from the app's
 * local database through LitePal's inherited calls, with each private field mapped to a column.
 * Every measurement field is a boxed Double or Integer, so a value that was never set stays null
 * rather than reading 0. The object is filled through setters. The first group returns void, while
 * the curvature setters return this for chaining. toString prints every field for logging.
 */
package com.elsania.eyehealth.common.entity.request;

import org.litepal.crud.LitePalSupport;

/**
 * 验光
 */
public class DiopterRequestEntity extends LitePalSupport {

    /**
     * Both ids are kept exactly as passed in; this class does no format or presence check on them.
     */
    private String idCard; //登陆人Id
    private String dioptricAuditor;//验光师id
    /**
     * The one-prefixed per-eye values are Doubles, so fractional readings are kept as entered, and
     * no range or sign check is applied here.
     */
    private Double oneLeftAxis;//左轴位
    private Double oneLeftDc;//左散光
    private Double oneLeftDs;//左球镜
    private Double oneLeftSe;//左等效球镜
    private Double oneRightAxis;//右轴位
    private Double oneRightDc;//右散光
    private Double oneRightDs;//右球镜
    private Double oneRightSe;//右等效球镜
    /**
     * A single value covering both eyes, unlike the per-eye fields around it.
     */
    private Double pupillaryDistance;//瞳孔距离
    /**
     * Curvature values come in numbered pairs per eye: D1/D2, Mm1/Mm2 and Deg1/Deg2. The class
     * computes nothing between them, so each member is stored exactly as set and never derived
     * from another.
     */
    private Double rightCurvatureD1; //右基弧
    private Double rightCurvatureD2; // 右基弧
    private Double rightCurvatureMm1; // 右基弧 曲率半径
    private Double rightCurvatureMm2;// 右基弧 曲率半径
    private Double leftCurvatureD1;  //左基弧
    private Double leftCurvatureD2; // 左基弧
    private Double leftCurvatureMm1;// 左基弧 曲率半径
    private Double leftCurvatureMm2; // 左基弧  曲率半径
    /**
     * Integer, not int, so an unset angle stays null and toString prints null instead of 0;
     * MydriasisDiopterRequestEntity declares the same fields as primitive int.
     */
    private Integer rightCurvatureDeg1; // 右散光轴角度
    /**
     * The uncommented Deg2 fields follow the same Integer type and null rule as their Deg1
     * partners.
     */
    private Integer rightCurvatureDeg2;
    private Integer leftCurvatureDeg1;// 左散光轴角度
    private Integer leftCurvatureDeg2;


    public String getIdCard() {
        return idCard;
    }

    /**
     * The setters from here through setPupillaryDistance return void, so they cannot be chained
     * the way the curvature setters further down can.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDioptricAuditor() {
        return dioptricAuditor;
    }

    public void setDioptricAuditor(String dioptricAuditor) {
        this.dioptricAuditor = dioptricAuditor;
    }

    public Double getOneLeftAxis() {
        return oneLeftAxis;
    }

    public void setOneLeftAxis(Double oneLeftAxis) {
        this.oneLeftAxis = oneLeftAxis;
    }

    public Double getOneLeftDc() {
        return oneLeftDc;
    }

    public void setOneLeftDc(Double oneLeftDc) {
        this.oneLeftDc = oneLeftDc;
    }


    public Double getOneLeftDs() {
        return oneLeftDs;
    }

    public void setOneLeftDs(Double oneLeftDs) {
        this.oneLeftDs = oneLeftDs;
    }

    public Double getOneLeftSe() {
        return oneLeftSe;
    }

    public void setOneLeftSe(Double oneLeftSe) {
        this.oneLeftSe = oneLeftSe;
    }

    public Double getOneRightAxis() {
        return oneRightAxis;
    }

    public void setOneRightAxis(Double oneRightAxis) {
        this.oneRightAxis = oneRightAxis;
    }

    public Double getOneRightDc() {
        return oneRightDc;
    }

    public void setOneRightDc(Double oneRightDc) {
        this.oneRightDc = oneRightDc;
    }

    public Double getOneRightDs() {
        return oneRightDs;
    }

    public void setOneRightDs(Double oneRightDs) {
        this.oneRightDs = oneRightDs;
    }

    public Double getOneRightSe() {
        return oneRightSe;
    }

    public void setOneRightSe(Double oneRightSe) {
        this.oneRightSe = oneRightSe;
    }

    /**
     * Returns null when no distance was set; auto-unboxing that result into a double would throw
     * NullPointerException.
     */
    public Double getPupillaryDistance() {
        return pupillaryDistance;
    }

    public void setPupillaryDistance(Double pupillaryDistance) {
        this.pupillaryDistance = pupillaryDistance;
    }

    public Double getRightCurvatureD1() {
        return rightCurvatureD1;
    }

    /**
     * Returns this so several curvature values can be set in one expression, e.g.
     * entity.setRightCurvatureD1(d1).setRightCurvatureMm1(mm1) sets both on the same object.
     */
    public DiopterRequestEntity setRightCurvatureD1(Double rightCurvatureD1) {
        this.rightCurvatureD1 = rightCurvatureD1;
        return this;
    }

    public Double getRightCurvatureD2() {
        return rightCurvatureD2;
    }

    public DiopterRequestEntity setRightCurvatureD2(Double rightCurvatureD2) {
        this.rightCurvatureD2 = rightCurvatureD2;
        return this;
    }

    public Double getRightCurvatureMm1() {
        return rightCurvatureMm1;
    }

    public DiopterRequestEntity setRightCurvatureMm1(Double rightCurvatureMm1) {
        this.rightCurvatureMm1 = rightCurvatureMm1;
        return this;
    }

    public Double getRightCurvatureMm2() {
        return rightCurvatureMm2;
    }

    public DiopterRequestEntity setRightCurvatureMm2(Double rightCurvatureMm2) {
        this.rightCurvatureMm2 = rightCurvatureMm2;
        return this;
    }

    public Double getLeftCurvatureD1() {
        return leftCurvatureD1;
    }

    public DiopterRequestEntity setLeftCurvatureD1(Double leftCurvatureD1) {
        this.leftCurvatureD1 = leftCurvatureD1;
        return this;
    }

    public Double getLeftCurvatureD2() {
        return leftCurvatureD2;
    }

    public DiopterRequestEntity setLeftCurvatureD2(Double leftCurvatureD2) {
        this.leftCurvatureD2 = leftCurvatureD2;
        return this;
    }

    public Double getLeftCurvatureMm1() {
        return leftCurvatureMm1;
    }

    public DiopterRequestEntity setLeftCurvatureMm1(Double leftCurvatureMm1) {
        this.leftCurvatureMm1 = leftCurvatureMm1;
        return this;
    }

    public Double getLeftCurvatureMm2() {
        return leftCurvatureMm2;
    }

    public DiopterRequestEntity setLeftCurvatureMm2(Double leftCurvatureMm2) {
        this.leftCurvatureMm2 = leftCurvatureMm2;
        return this;
    }

    public Integer getRightCurvatureDeg1() {
        return rightCurvatureDeg1;
    }

    public DiopterRequestEntity setRightCurvatureDeg1(Integer rightCurvatureDeg1) {
        this.rightCurvatureDeg1 = rightCurvatureDeg1;
        return this;
    }

    public Integer getRightCurvatureDeg2() {
        return rightCurvatureDeg2;
    }

    public DiopterRequestEntity setRightCurvatureDeg2(Integer rightCurvatureDeg2) {
        this.rightCurvatureDeg2 = rightCurvatureDeg2;
        return this;
    }

    public Integer getLeftCurvatureDeg1() {
        return leftCurvatureDeg1;
    }

    public DiopterRequestEntity setLeftCurvatureDeg1(Integer leftCurvatureDeg1) {
        this.leftCurvatureDeg1 = leftCurvatureDeg1;
        return this;
    }

    public Integer getLeftCurvatureDeg2() {
        return leftCurvatureDeg2;
    }

    public DiopterRequestEntity setLeftCurvatureDeg2(Integer leftCurvatureDeg2) {
        this.leftCurvatureDeg2 = leftCurvatureDeg2;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String fields are wrapped in quotes and numeric
        // ones are not. A null field appears as the word null, because string concatenation turns
        // a null reference into that text.
        return "DiopterRequestEntity{" +
                "idCard='" + idCard + '\'' +
                ", dioptricAuditor='" + dioptricAuditor + '\'' +
                ", oneLeftAxis=" + oneLeftAxis +
                ", oneLeftDc=" + oneLeftDc +
                ", oneLeftDs=" + oneLeftDs +
                ", oneLeftSe=" + oneLeftSe +
                ", oneRightAxis=" + oneRightAxis +
                ", oneRightDc=" + oneRightDc +
                ", oneRightDs=" + oneRightDs +
                ", oneRightSe=" + oneRightSe +
                ", pupillaryDistance=" + pupillaryDistance +
                ", rightCurvatureD1=" + rightCurvatureD1 +
                ", rightCurvatureD2=" + rightCurvatureD2 +
                ", rightCurvatureMm1=" + rightCurvatureMm1 +
                ", rightCurvatureMm2=" + rightCurvatureMm2 +
                ", leftCurvatureD1=" + leftCurvatureD1 +
                ", leftCurvatureD2=" + leftCurvatureD2 +
                ", leftCurvatureMm1=" + leftCurvatureMm1 +
                ", leftCurvatureMm2=" + leftCurvatureMm2 +
                ", rightCurvatureDeg1=" + rightCurvatureDeg1 +
                ", rightCurvatureDeg2=" + rightCurvatureDeg2 +
                ", leftCurvatureDeg1=" + leftCurvatureDeg1 +
                ", leftCurvatureDeg2=" + leftCurvatureDeg2 +
                '}';
    }
}
