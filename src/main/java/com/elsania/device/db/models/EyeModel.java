/*
 * Plain holder for one refraction row of both eyes, with setters that chain. DBCenter writes its
 * count, average flag and six eye values to the eye table and rebuilds it with one chained
 * expression when reading.
 */
package com.elsania.device.db.models;

/**
 * One refraction reading of both eyes (sphere, cylinder, axis); screenCount is its row on the
 * screen, averageValue marks the mean row.
 */
public class EyeModel {
    /**
     * Not a column of the eye table. It is filled from the screening when read back, so it is
     * unset before that.
     */
    private String idCard;
    private long screenTime;
    /**
     * Rows are read back in ascending order of this value.
     */
    private int screenCount;
    /**
     * Stored as 1 or 0 in average_value.
     */
    private boolean averageValue;
    /**
     * Eye values are kept as text exactly as given; nothing here checks or converts them.
     */
    private String r_s;
    private String r_c;
    private String r_a;
    private String l_s;
    private String l_c;
    private String l_a;

    public String getIdCard() {
        return idCard;
    }

    public EyeModel setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public EyeModel setScreenTime(long screenTime) {
        this.screenTime = screenTime;
        return this;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public EyeModel setScreenCount(int screenCount) {
        this.screenCount = screenCount;
        return this;
    }

    public boolean isAverageValue() {
        return averageValue;
    }

    public EyeModel setAverageValue(boolean averageValue) {
        this.averageValue = averageValue;
        return this;
    }

    public String getR_s() {
        return r_s;
    }

    public EyeModel setR_s(String r_s) {
        this.r_s = r_s;
        return this;
    }

    public String getR_c() {
        return r_c;
    }

    public EyeModel setR_c(String r_c) {
        this.r_c = r_c;
        return this;
    }

    public String getR_a() {
        return r_a;
    }

    public EyeModel setR_a(String r_a) {
        this.r_a = r_a;
        return this;
    }

    public String getL_s() {
        return l_s;
    }

    public EyeModel setL_s(String l_s) {
        this.l_s = l_s;
        return this;
    }

    public String getL_c() {
        return l_c;
    }

    public EyeModel setL_c(String l_c) {
        this.l_c = l_c;
        return this;
    }

    public String getL_a() {
        return l_a;
    }

    public EyeModel setL_a(String l_a) {
        this.l_a = l_a;
        return this;
    }

    @Override
    public String toString() {
        // Omits idCard and screenTime, so log lines do not show them.
        return "EyeModel{count=" + screenCount + ", avg=" + averageValue + ", R " + r_s + "/" + r_c + "/" + r_a
                + ", L " + l_s + "/" + l_c + "/" + l_a + '}';
    }
}
