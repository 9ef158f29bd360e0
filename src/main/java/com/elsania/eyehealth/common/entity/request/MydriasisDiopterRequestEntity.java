/*
 * Holds one mydriasis refraction record for both eyes, together with the examiner's and subject's
 * ids, as a LitePal model that can be saved to and loaded from the local database through
 * inherited LitePalSupport calls. Its per-eye Axis, Dc, Ds and Se values carry a mydriasis prefix,
 * it has a single Pd value, and its curvature fields match those of DiopterRequestEntity. Every
 * setter returns this, so a record can be built in one chained expression. The Deg fields are
 * primitive int and read 0 when never set, while the Double fields stay null.
 */
package com.elsania.eyehealth.common.entity.request;

import org.litepal.crud.LitePalSupport;

public class MydriasisDiopterRequestEntity extends LitePalSupport {
    /**
     * The examiner id is declared before idCard here, and toString follows this same order.
     */
    private String mydriasisAuditor;// 散瞳检测人Id
    private String idCard; //登陆人Id
    /**
     * Per-eye readings are boxed Doubles; null marks a value that was never set, and no range or
     * sign check is done here.
     */
    private Double mydriasisLeftAxis;
    private Double mydriasisLeftDc;
    private Double mydriasisLeftDs;
    private Double mydriasisLeftSe;
    /**
     * A single value, not split into left and right like the fields around it.
     */
    private Double mydriasisPd;
    private Double mydriasisRightAxis;
    private Double mydriasisRightDc;
    private Double mydriasisRightDs;
    private Double mydriasisRightSe;
    /**
     * The D, Mm and Deg curvature fields come in numbered pairs per eye, and each one is stored
     * independently, with nothing computed between pair members.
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
     * Primitive int, so an angle that was never set reads 0, the same as an explicit 0-degree
     * value; the matching fields in DiopterRequestEntity are Integer and stay null instead.
     */
    private int rightCurvatureDeg1; // 右散光轴角度
    /**
     * Like the other Deg fields, it defaults to 0 when no setter is called.
     */
    private int rightCurvatureDeg2;
    private int leftCurvatureDeg1;// 左散光轴角度
    private int leftCurvatureDeg2;


    public String getMydriasisAuditor() {
        return mydriasisAuditor;
    }

    /**
     * Each setter assigns and returns this; e.g. new
     * MydriasisDiopterRequestEntity().setIdCard(id).setMydriasisAuditor(auditor) yields one object
     * with both ids set.
     */
    public MydriasisDiopterRequestEntity setMydriasisAuditor(String mydriasisAuditor) {
        this.mydriasisAuditor = mydriasisAuditor;
        return this;
    }

    public String getIdCard() {
        return idCard;
    }

    public MydriasisDiopterRequestEntity setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public Double getMydriasisLeftAxis() {
        return mydriasisLeftAxis;
    }

    public MydriasisDiopterRequestEntity setMydriasisLeftAxis(Double mydriasisLeftAxis) {
        this.mydriasisLeftAxis = mydriasisLeftAxis;
        return this;
    }

    public Double getMydriasisLeftDc() {
        return mydriasisLeftDc;
    }

    public MydriasisDiopterRequestEntity setMydriasisLeftDc(Double mydriasisLeftDc) {
        this.mydriasisLeftDc = mydriasisLeftDc;
        return this;
    }

    public Double getMydriasisLeftDs() {
        return mydriasisLeftDs;
    }

    public MydriasisDiopterRequestEntity setMydriasisLeftDs(Double mydriasisLeftDs) {
        this.mydriasisLeftDs = mydriasisLeftDs;
        return this;
    }

    public Double getMydriasisLeftSe() {
        return mydriasisLeftSe;
    }

    public MydriasisDiopterRequestEntity setMydriasisLeftSe(Double mydriasisLeftSe) {
        this.mydriasisLeftSe = mydriasisLeftSe;
        return this;
    }

    public Double getMydriasisPd() {
        return mydriasisPd;
    }

    public MydriasisDiopterRequestEntity setMydriasisPd(Double mydriasisPd) {
        this.mydriasisPd = mydriasisPd;
        return this;
    }

    public Double getMydriasisRightAxis() {
        return mydriasisRightAxis;
    }

    public MydriasisDiopterRequestEntity setMydriasisRightAxis(Double mydriasisRightAxis) {
        this.mydriasisRightAxis = mydriasisRightAxis;
        return this;
    }

    public Double getMydriasisRightDc() {
        return mydriasisRightDc;
    }

    public MydriasisDiopterRequestEntity setMydriasisRightDc(Double mydriasisRightDc) {
        this.mydriasisRightDc = mydriasisRightDc;
        return this;
    }

    public Double getMydriasisRightDs() {
        return mydriasisRightDs;
    }

    public MydriasisDiopterRequestEntity setMydriasisRightDs(Double mydriasisRightDs) {
        this.mydriasisRightDs = mydriasisRightDs;
        return this;
    }

    public Double getMydriasisRightSe() {
        return mydriasisRightSe;
    }

    public MydriasisDiopterRequestEntity setMydriasisRightSe(Double mydriasisRightSe) {
        this.mydriasisRightSe = mydriasisRightSe;
        return this;
    }

    public Double getRightCurvatureD1() {
        return rightCurvatureD1;
    }

    public MydriasisDiopterRequestEntity setRightCurvatureD1(Double rightCurvatureD1) {
        this.rightCurvatureD1 = rightCurvatureD1;
        return this;
    }

    public Double getRightCurvatureD2() {
        return rightCurvatureD2;
    }

    public MydriasisDiopterRequestEntity setRightCurvatureD2(Double rightCurvatureD2) {
        this.rightCurvatureD2 = rightCurvatureD2;
        return this;
    }

    public Double getRightCurvatureMm1() {
        return rightCurvatureMm1;
    }

    public MydriasisDiopterRequestEntity setRightCurvatureMm1(Double rightCurvatureMm1) {
        this.rightCurvatureMm1 = rightCurvatureMm1;
        return this;
    }

    public Double getRightCurvatureMm2() {
        return rightCurvatureMm2;
    }

    public MydriasisDiopterRequestEntity setRightCurvatureMm2(Double rightCurvatureMm2) {
        this.rightCurvatureMm2 = rightCurvatureMm2;
        return this;
    }

    public Double getLeftCurvatureD1() {
        return leftCurvatureD1;
    }

    public MydriasisDiopterRequestEntity setLeftCurvatureD1(Double leftCurvatureD1) {
        this.leftCurvatureD1 = leftCurvatureD1;
        return this;
    }

    public Double getLeftCurvatureD2() {
        return leftCurvatureD2;
    }

    public MydriasisDiopterRequestEntity setLeftCurvatureD2(Double leftCurvatureD2) {
        this.leftCurvatureD2 = leftCurvatureD2;
        return this;
    }

    public Double getLeftCurvatureMm1() {
        return leftCurvatureMm1;
    }

    public MydriasisDiopterRequestEntity setLeftCurvatureMm1(Double leftCurvatureMm1) {
        this.leftCurvatureMm1 = leftCurvatureMm1;
        return this;
    }

    public Double getLeftCurvatureMm2() {
        return leftCurvatureMm2;
    }

    public MydriasisDiopterRequestEntity setLeftCurvatureMm2(Double leftCurvatureMm2) {
        this.leftCurvatureMm2 = leftCurvatureMm2;
        return this;
    }

    /**
     * Returns int, so callers never get null here, unlike the Double getters above, which can
     * return null and throw NullPointerException if auto-unboxed into a double.
     */
    public int getRightCurvatureDeg1() {
        return rightCurvatureDeg1;
    }

    /**
     * Takes int, so passing an Integer unboxes it, and a null Integer argument throws
     * NullPointerException before the field changes.
     */
    public MydriasisDiopterRequestEntity setRightCurvatureDeg1(int rightCurvatureDeg1) {
        this.rightCurvatureDeg1 = rightCurvatureDeg1;
        return this;
    }

    public int getRightCurvatureDeg2() {
        return rightCurvatureDeg2;
    }

    public MydriasisDiopterRequestEntity setRightCurvatureDeg2(int rightCurvatureDeg2) {
        this.rightCurvatureDeg2 = rightCurvatureDeg2;
        return this;
    }

    public int getLeftCurvatureDeg1() {
        return leftCurvatureDeg1;
    }

    public MydriasisDiopterRequestEntity setLeftCurvatureDeg1(int leftCurvatureDeg1) {
        this.leftCurvatureDeg1 = leftCurvatureDeg1;
        return this;
    }

    public int getLeftCurvatureDeg2() {
        return leftCurvatureDeg2;
    }

    public MydriasisDiopterRequestEntity setLeftCurvatureDeg2(int leftCurvatureDeg2) {
        this.leftCurvatureDeg2 = leftCurvatureDeg2;
        return this;
    }

    @Override
    public String toString() {
        // Lists all fields in declaration order. Null Doubles print as null, while the int angles
        // always print a number, 0 when unset.
        return "MydriasisDiopterRequestEntity{" +
                "mydriasisAuditor='" + mydriasisAuditor + '\'' +
                ", idCard='" + idCard + '\'' +
                ", mydriasisLeftAxis=" + mydriasisLeftAxis +
                ", mydriasisLeftDc=" + mydriasisLeftDc +
                ", mydriasisLeftDs=" + mydriasisLeftDs +
                ", mydriasisLeftSe=" + mydriasisLeftSe +
                ", mydriasisPd=" + mydriasisPd +
                ", mydriasisRightAxis=" + mydriasisRightAxis +
                ", mydriasisRightDc=" + mydriasisRightDc +
                ", mydriasisRightDs=" + mydriasisRightDs +
                ", mydriasisRightSe=" + mydriasisRightSe +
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
