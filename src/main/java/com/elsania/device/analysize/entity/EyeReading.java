/*
 * Base of the per-eye reading types; its fields are protected, so subclass toString methods print
 * them directly.
 */
package com.elsania.device.analysize.entity;

/**
 * What every eye reading carries beside its values: the analysis result (true unless a parser
 * found a fault, since a parser only ever clears it), its message, the spherical equivalent and
 * the pupil distance.
 */
public abstract class EyeReading {
    /**
     * The default matters for readings built without a parser: they report success with a null
     * message.
     */
    protected boolean analysisSuccess = true;
    protected String analysisMessage;
    protected String se;
    protected String pd;

    public boolean isAnalysisSuccess() {
        return analysisSuccess;
    }

    public void setAnalysisSuccess(boolean analysisSuccess) {
        this.analysisSuccess = analysisSuccess;
    }

    public String getAnalysisMessage() {
        return analysisMessage;
    }

    public void setAnalysisMessage(String analysisMessage) {
        this.analysisMessage = analysisMessage;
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
}
