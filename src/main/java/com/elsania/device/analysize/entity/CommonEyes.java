package com.elsania.device.analysize.entity;

/**
 * One eye's reading as a parser reads it, before it becomes an {@link OrEyes} or {@link OlEyes}.
 * A parser only ever clears analysisSuccess, so it starts true.
 */
public class CommonEyes {
    private boolean analysisSuccess = true;
    private String analysMessage;
    private String se;
    private String s;
    private String c;
    private String a;
    private String pd;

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

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    @Override
    public String toString() {
        return "CommonEyes{ok=" + analysisSuccess + ", msg='" + analysMessage + "', se=" + se + ", s=" + s
                + ", c=" + c + ", a=" + a + ", pd=" + pd + '}';
    }
}
