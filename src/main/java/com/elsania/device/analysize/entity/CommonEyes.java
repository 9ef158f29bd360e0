/*
 * Eye reading whose sphere, cylinder and axis are stored as text under the plain names s, c and a.
 */
package com.elsania.device.analysize.entity;

/**
 * One eye's reading as a parser reads it, before it becomes an {@link OrEyes} or {@link OlEyes}.
 */
public class CommonEyes extends EyeReading {
    private String s;
    private String c;
    private String a;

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

    @Override
    public String toString() {
        // Logging form: prints the inherited result flag, message, se and pd alongside the three
        // values.
        return "CommonEyes{ok=" + analysisSuccess + ", msg='" + analysisMessage + "', se=" + se + ", s=" + s
                + ", c=" + c + ", a=" + a + ", pd=" + pd + '}';
    }
}
