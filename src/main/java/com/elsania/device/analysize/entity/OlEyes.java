/*
 * Mirror of OrEyes for the left eye. ParseRefractorData fills it from the OS line and leaves the
 * values null when that line is missing or malformed.
 */
package com.elsania.device.analysize.entity;

/**
 * One left-eye refraction reading: sphere, cylinder, axis and spherical equivalent as shown, plus
 * what every reading carries.
 */
public class OlEyes extends EyeReading {
    private String ol_s;
    private String ol_c;
    private String ol_a;

    public String getOl_s() {
        return ol_s;
    }

    public void setOl_s(String ol_s) {
        this.ol_s = ol_s;
    }

    public String getOl_c() {
        return ol_c;
    }

    public void setOl_c(String ol_c) {
        this.ol_c = ol_c;
    }

    public String getOl_a() {
        return ol_a;
    }

    public void setOl_a(String ol_a) {
        this.ol_a = ol_a;
    }

    @Override
    public String toString() {
        // Logging form; includes the inherited result flag, message, se and pd.
        return "OlEyes{ok=" + analysisSuccess + ", msg='" + analysisMessage + "', s=" + ol_s + ", c=" + ol_c
                + ", a=" + ol_a + ", se=" + se + ", pd=" + pd + '}';
    }
}
