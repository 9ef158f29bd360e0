/*
 * Plain holder for one row of the diopter list, which DiopterAdapter reads; both fields start null
 * and are set only through the setters.
 */
package com.elsania.eyehealth.notes;

/**
 * A record row of the (demo) diopter list: a student name and class.
 */
public class EyeSightBean {
    private String name;
    private String className;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
