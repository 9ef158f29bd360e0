package com.elsania.device.analysize.entity;

/**
 * One left-eye refraction reading: sphere, cylinder, axis and spherical equivalent as shown, plus
 * the analysis result (true unless a parser found a fault).
 */
public class OlEyes {
    private boolean analysisSuccess = true;
    private String analysMessage;
    private String se;
    private String pd;
    private String ol_s;
    private String ol_c;
    private String ol_a;

    public boolean isAnalysisSuccess() {
        return analysisSuccess;
    }

    public void setAnalysisSuccess(boolean analysisSuccess) {
        this.analysisSuccess = analysisSuccess;
    }

    public String getAnalysMessage() {
        return analysMessage;
    }

    public void setAnalysMessage(String analysMessage) {
        this.analysMessage = analysMessage;
    }

    public String getSe() {
        return se;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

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
        return "OlEyes{ok=" + analysisSuccess + ", msg='" + analysMessage + "', s=" + ol_s + ", c=" + ol_c
                + ", a=" + ol_a + ", se=" + se + ", pd=" + pd + '}';
    }
}
