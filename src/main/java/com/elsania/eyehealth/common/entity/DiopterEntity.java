/*
 * Carries one refraction record: per eye, three numbered readings and an average, each made of
 * Axis, Dc and Ds, plus a per-eye Se and a pd value. It also holds device, plan, student, date,
 * status and school details, and exposes every field through plain getters and setters. No method
 * here derives one value from another. Every value is stored exactly as a caller sets it, and
 * toString prints them all for logging.
 */
package com.elsania.eyehealth.common.entity;

public class DiopterEntity {

    /**
     * The avg fields are stored as given. Nothing in this class computes them from the one, two
     * and three readings, so a caller that changes a reading must also set the matching average
     * itself.
     */
    private double avgLeftAxis;
    private double avgLeftDc;
    private double avgLeftDs;
    private double avgRightAxis;
    private double avgRightDc;
    private double avgRightDs;
    /**
     * Stored separately for each eye and never derived here from the Ds or Dc values of the same
     * eye.
     */
    private double leftSe;
    /**
     * The one, two and three groups are declared in alphabetical order, so three comes before two.
     * Each group holds Axis, Dc and Ds for the left eye and then for the right eye.
     */
    private double oneLeftAxis;
    private double oneLeftDc;
    private double oneLeftDs;
    private double oneRightAxis;
    private double oneRightDc;
    private double oneRightDs;
    private double rightSe;
    /**
     * The third reading group. Like every double field here, it reads 0.0 until it is set.
     */
    private double threeLeftAxis;
    private double threeLeftDc;
    private double threeLeftDs;
    private double threeRightAxis;
    private double threeRightDc;
    private double threeRightDs;
    /**
     * The second reading group. It is declared last of the three only because of alphabetical
     * ordering.
     */
    private double twoLeftAxis;
    private double twoLeftDc;
    private double twoLeftDs;
    private double twoRightAxis;
    private double twoRightDc;
    private double twoRightDs;
    /**
     * A single value shared by both eyes, unlike the per-eye fields above.
     */
    private double pd;
    //设备名
    private String deviceName;
    //设备编号
    private String deviceNo;
    /**
     * Has no comment label like its neighbours; it is a free-form String that is stored and
     * printed as given.
     */
    private String refractReason;
    //检查日期
    private String examDate;
    //计划编号
    private String planCode;
    //学生卡号
    private String studentCard;
    //验光状态
    private String refractStatus;
    /**
     * A primitive int, so a record whose school was never set reads 0 rather than null.
     */
    private int schoolId;


    /**
     * All accessors are plain reads and writes with no validation, so out-of-range or negative
     * values pass through unchanged.
     */
    public String getRefractStatus() {
        return refractStatus;
    }

    public void setRefractStatus(String refractStatus) {
        this.refractStatus = refractStatus;
    }

    /**
     * Because these are primitive doubles, a reading that was never taken cannot be told apart
     * from a real 0.0 reading.
     */
    public double getAvgLeftAxis() {
        return avgLeftAxis;
    }

    public void setAvgLeftAxis(double avgLeftAxis) {
        this.avgLeftAxis = avgLeftAxis;
    }

    public double getAvgLeftDc() {
        return avgLeftDc;
    }

    public void setAvgLeftDc(double avgLeftDc) {
        this.avgLeftDc = avgLeftDc;
    }

    public double getAvgLeftDs() {
        return avgLeftDs;
    }

    public void setAvgLeftDs(double avgLeftDs) {
        this.avgLeftDs = avgLeftDs;
    }

    public double getAvgRightAxis() {
        return avgRightAxis;
    }

    public void setAvgRightAxis(double avgRightAxis) {
        this.avgRightAxis = avgRightAxis;
    }

    public double getAvgRightDc() {
        return avgRightDc;
    }

    public void setAvgRightDc(double avgRightDc) {
        this.avgRightDc = avgRightDc;
    }

    public double getAvgRightDs() {
        return avgRightDs;
    }

    public void setAvgRightDs(double avgRightDs) {
        this.avgRightDs = avgRightDs;
    }

    public double getLeftSe() {
        return leftSe;
    }

    public void setLeftSe(double leftSe) {
        this.leftSe = leftSe;
    }

    public double getOneLeftAxis() {
        return oneLeftAxis;
    }

    public void setOneLeftAxis(double oneLeftAxis) {
        this.oneLeftAxis = oneLeftAxis;
    }

    public double getOneLeftDc() {
        return oneLeftDc;
    }

    public void setOneLeftDc(double oneLeftDc) {
        this.oneLeftDc = oneLeftDc;
    }

    public double getOneLeftDs() {
        return oneLeftDs;
    }

    public void setOneLeftDs(double oneLeftDs) {
        this.oneLeftDs = oneLeftDs;
    }

    public double getOneRightAxis() {
        return oneRightAxis;
    }

    public void setOneRightAxis(double oneRightAxis) {
        this.oneRightAxis = oneRightAxis;
    }

    public double getOneRightDc() {
        return oneRightDc;
    }

    public void setOneRightDc(double oneRightDc) {
        this.oneRightDc = oneRightDc;
    }

    public double getOneRightDs() {
        return oneRightDs;
    }

    public void setOneRightDs(double oneRightDs) {
        this.oneRightDs = oneRightDs;
    }

    public double getRightSe() {
        return rightSe;
    }

    public void setRightSe(double rightSe) {
        this.rightSe = rightSe;
    }

    public double getThreeLeftAxis() {
        return threeLeftAxis;
    }

    public void setThreeLeftAxis(double threeLeftAxis) {
        this.threeLeftAxis = threeLeftAxis;
    }

    public double getThreeLeftDc() {
        return threeLeftDc;
    }

    public void setThreeLeftDc(double threeLeftDc) {
        this.threeLeftDc = threeLeftDc;
    }

    public double getThreeLeftDs() {
        return threeLeftDs;
    }

    public void setThreeLeftDs(double threeLeftDs) {
        this.threeLeftDs = threeLeftDs;
    }

    public double getThreeRightAxis() {
        return threeRightAxis;
    }

    public void setThreeRightAxis(double threeRightAxis) {
        this.threeRightAxis = threeRightAxis;
    }

    public double getThreeRightDc() {
        return threeRightDc;
    }

    public void setThreeRightDc(double threeRightDc) {
        this.threeRightDc = threeRightDc;
    }

    public double getThreeRightDs() {
        return threeRightDs;
    }

    public void setThreeRightDs(double threeRightDs) {
        this.threeRightDs = threeRightDs;
    }

    public double getTwoLeftAxis() {
        return twoLeftAxis;
    }

    public void setTwoLeftAxis(double twoLeftAxis) {
        this.twoLeftAxis = twoLeftAxis;
    }

    public double getTwoLeftDc() {
        return twoLeftDc;
    }

    public void setTwoLeftDc(double twoLeftDc) {
        this.twoLeftDc = twoLeftDc;
    }

    public double getTwoLeftDs() {
        return twoLeftDs;
    }

    public void setTwoLeftDs(double twoLeftDs) {
        this.twoLeftDs = twoLeftDs;
    }

    public double getTwoRightAxis() {
        return twoRightAxis;
    }

    public void setTwoRightAxis(double twoRightAxis) {
        this.twoRightAxis = twoRightAxis;
    }

    public double getTwoRightDc() {
        return twoRightDc;
    }

    public void setTwoRightDc(double twoRightDc) {
        this.twoRightDc = twoRightDc;
    }

    public double getTwoRightDs() {
        return twoRightDs;
    }

    public void setTwoRightDs(double twoRightDs) {
        this.twoRightDs = twoRightDs;
    }

    /**
     * String fields default to null, and this getter returns null until setDeviceName is called.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getStudentCard() {
        return studentCard;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    public double getPd() {
        return pd;
    }

    public void setPd(double pd) {
        this.pd = pd;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getRefractReason() {
        return refractReason;
    }

    public void setRefractReason(String refractReason) {
        this.refractReason = refractReason;
    }

    /**
     * Fields are printed in declaration order, not in the order of the setters. A null String
     * prints as the quoted word null, so an unset deviceName shows as deviceName='null'. An unset
     * double such as pd shows as pd=0.0.
     */
    @Override
    public String toString() {
        return "DiopterEntity{" +
                "avgLeftAxis=" + avgLeftAxis +
                ", avgLeftDc=" + avgLeftDc +
                ", avgLeftDs=" + avgLeftDs +
                ", avgRightAxis=" + avgRightAxis +
                ", avgRightDc=" + avgRightDc +
                ", avgRightDs=" + avgRightDs +
                ", leftSe=" + leftSe +
                ", oneLeftAxis=" + oneLeftAxis +
                ", oneLeftDc=" + oneLeftDc +
                ", oneLeftDs=" + oneLeftDs +
                ", oneRightAxis=" + oneRightAxis +
                ", oneRightDc=" + oneRightDc +
                ", oneRightDs=" + oneRightDs +
                ", rightSe=" + rightSe +
                ", threeLeftAxis=" + threeLeftAxis +
                ", threeLeftDc=" + threeLeftDc +
                ", threeLeftDs=" + threeLeftDs +
                ", threeRightAxis=" + threeRightAxis +
                ", threeRightDc=" + threeRightDc +
                ", threeRightDs=" + threeRightDs +
                ", twoLeftAxis=" + twoLeftAxis +
                ", twoLeftDc=" + twoLeftDc +
                ", twoLeftDs=" + twoLeftDs +
                ", twoRightAxis=" + twoRightAxis +
                ", twoRightDc=" + twoRightDc +
                ", twoRightDs=" + twoRightDs +
                ", pd=" + pd +
                ", deviceName='" + deviceName + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", refractReason='" + refractReason + '\'' +
                ", examDate='" + examDate + '\'' +
                ", planCode='" + planCode + '\'' +
                ", studentCard='" + studentCard + '\'' +
                ", refractStatus='" + refractStatus + '\'' +
                ", schoolId=" + schoolId +
                '}';
    }
}
