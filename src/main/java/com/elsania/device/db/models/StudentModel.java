/*
 * Carries one student's details together with the results of one screening, and is what DBCenter
 * both saves and returns. The student fields map one to one onto the student table, and
 * screenType, screenTime and screenMachine map onto the screen row. The two lists map onto eye and
 * eye_sight rows, and eyeSeModel maps onto the screen row's SE and PD columns.
 */
package com.elsania.device.db.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A screened student and, once screened, the results of one screening: screenType 1 = vision
 * (eyeSightModels), 2 = refraction (eyeModels); eyeSeModel holds SE and PD. screenTime is when
 * the screening began (ms).
 */
public class StudentModel {
    private String idCard;
    private String name;
    private String age;
    private String planCode;
    /**
     * Stored as 1 or 0 in the male column.
     */
    private boolean male;
    private String gradeName;
    private String clazzName;
    private String school;
    private String studyNumber;
    private int spotCheckFlag;
    private String screenMachine;
    /**
     * Defaults to 0. A model saved with 0 is stored, but neither DBCenter list returns it, since
     * they filter on 1 or 2.
     */
    private int screenType;
    /**
     * Milliseconds since the epoch. DBCenter.getStudentByIdCard sets it to the current time.
     */
    private long screenTime;
    /**
     * Both lists are final and never null. The add methods append, so adding twice keeps both
     * batches, and the getters return the live lists, which callers can change.
     */
    private final List<EyeModel> eyeModels = new ArrayList<>();
    private final List<EyeSightModel> eyeSightModels = new ArrayList<>();
    /**
     * Null until addEyeSeModel is called, and that method replaces rather than adds. A null here
     * leaves the SE and PD columns empty on save.
     */
    private EyeSeModel eyeSeModel;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getStudyNumber() {
        return studyNumber;
    }

    public void setStudyNumber(String studyNumber) {
        this.studyNumber = studyNumber;
    }

    public int getSpotCheckFlag() {
        return spotCheckFlag;
    }

    public void setSpotCheckFlag(int spotCheckFlag) {
        this.spotCheckFlag = spotCheckFlag;
    }

    public String getScreenMachine() {
        return screenMachine;
    }

    public void setScreenMachine(String screenMachine) {
        this.screenMachine = screenMachine;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    public List<EyeModel> getEyeModels() {
        return eyeModels;
    }

    /**
     * Throws NullPointerException on a null list, as addAll does.
     */
    public void addEyeModels(List<EyeModel> models) {
        eyeModels.addAll(models);
    }

    public List<EyeSightModel> getEyeSightModels() {
        return eyeSightModels;
    }

    /**
     * Appends, so reading the same screening twice into one model would double its rows.
     */
    public void addEyeSightModels(List<EyeSightModel> models) {
        eyeSightModels.addAll(models);
    }

    public EyeSeModel getEyeSeModel() {
        return eyeSeModel;
    }

    public void addEyeSeModel(EyeSeModel eyeSeModel) {
        this.eyeSeModel = eyeSeModel;
    }

    @Override
    public String toString() {
        return "StudentModel{idCard=" + idCard + ", name=" + name + ", school=" + school + ", screenType=" + screenType
                + ", screenTime=" + screenTime + ", eyes=" + eyeModels + ", sight=" + eyeSightModels + ", se=" + eyeSeModel
                + '}';
    }
}
