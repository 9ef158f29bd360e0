/*
 * Holds one refraction result for both eyes. The readings sit in integer-keyed maps, next to
 * copies of their spherical equivalents and the pupil distance.
 */
package com.elsania.device.analysize.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One group of readings from a TCP refractor (Weilun VS-100, Suowei). Key 0 of each map is the
 * single reading; orEar / olEal are the right / left spherical equivalents.
 */
public class EyeResultBean {
    private Map<Integer, OrEyes> orEyesMap;
    private Map<Integer, OlEyes> olEyesMap;
    private String orEar;
    private String olEal;
    private String pd;

    /**
     * A single reading of both eyes, each under key 0, with their spherical equivalents.
     */
    public static EyeResultBean ofReading(OrEyes orEyes, OlEyes olEyes, String pd) {
        // Each call makes fresh HashMaps, so beans never share maps; the readings themselves are
        // stored by reference.
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        orEyesMap.put(0, orEyes);
        olEyesMap.put(0, olEyes);
        EyeResultBean bean = new EyeResultBean();
        bean.setOrEyesMap(orEyesMap);
        bean.setOlEyesMap(olEyesMap);
        // orEar and olEal copy se when the bean is built, and a later setSe on a reading does not
        // update them; a null reading throws NullPointerException here.
        bean.setOrEar(orEyes.getSe());
        bean.setOlEal(olEyes.getSe());
        // Stored as given, so it is null when the parser found no PD line.
        bean.setPd(pd);
        return bean;
    }

    public Map<Integer, OrEyes> getOrEyesMap() {
        return orEyesMap;
    }

    public void setOrEyesMap(Map<Integer, OrEyes> orEyesMap) {
        this.orEyesMap = orEyesMap;
    }

    public Map<Integer, OlEyes> getOlEyesMap() {
        return olEyesMap;
    }

    public void setOlEyesMap(Map<Integer, OlEyes> olEyesMap) {
        this.olEyesMap = olEyesMap;
    }

    public String getOrEar() {
        return orEar;
    }

    public void setOrEar(String orEar) {
        this.orEar = orEar;
    }

    public String getOlEal() {
        return olEal;
    }

    public void setOlEal(String olEal) {
        this.olEal = olEal;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    @Override
    public String toString() {
        // HashMap's toString shows each entry as 0=OrEyes{...}.
        return "EyeResultBean{or=" + orEyesMap + ", ol=" + olEyesMap + ", orEar=" + orEar + ", olEal=" + olEal
                + ", pd=" + pd + '}';
    }
}
