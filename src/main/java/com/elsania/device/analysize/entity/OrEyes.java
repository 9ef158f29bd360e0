/*
 * Mirror of OlEyes for the right eye. ParseRefractorData fills it from the OD line and leaves the
 * values null when that eye failed.
 */
package com.elsania.device.analysize.entity;

/**
 * One right-eye refraction reading: sphere, cylinder, axis and spherical equivalent as shown, plus
 * what every reading carries.
 */
public class OrEyes extends EyeReading {
    private String or_s;
    private String or_c;
    private String or_a;

    public String getOr_s() {
        return or_s;
    }

    public void setOr_s(String or_s) {
        this.or_s = or_s;
    }

    public String getOr_c() {
        return or_c;
    }

    public void setOr_c(String or_c) {
        this.or_c = or_c;
    }

    public String getOr_a() {
        return or_a;
    }

    public void setOr_a(String or_a) {
        this.or_a = or_a;
    }

    @Override
    public String toString() {
        // Logging form; includes the inherited result flag, message, se and pd.
        return "OrEyes{ok=" + analysisSuccess + ", msg='" + analysisMessage + "', s=" + or_s + ", c=" + or_c
                + ", a=" + or_a + ", se=" + se + ", pd=" + pd + '}';
    }
}
