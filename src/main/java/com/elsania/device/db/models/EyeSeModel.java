/*
 * Holds the SE strings and the PD string of one screening. DBCenter stores them in the screen row
 * and reads them back, and any of them may be null.
 */
package com.elsania.device.db.models;

/**
 * Spherical equivalents of both eyes and the pupillary distance of one screening.
 */
public class EyeSeModel {
    private String r_se;
    private String l_se;
    private String pd;

    public String getR_se() {
        return r_se;
    }

    public void setR_se(String r_se) {
        this.r_se = r_se;
    }

    public String getL_se() {
        return l_se;
    }

    public void setL_se(String l_se) {
        this.l_se = l_se;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    @Override
    public String toString() {
        return "EyeSeModel{r_se=" + r_se + ", l_se=" + l_se + ", pd=" + pd + '}';
    }
}
