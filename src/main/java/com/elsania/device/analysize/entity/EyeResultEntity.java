/*
 * Multi-reading refraction result: per-eye readings keyed by string, optional averages, spherical
 * equivalents, pupil distance and a parse status.
 */
package com.elsania.device.analysize.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Several readings per eye from a Bluetooth refractor (Nidek, Topcon RM-800). The lists follow the
 * map keys in ascending order; oarEyes / oalEyes are the averages when the device sends them.
 * dataType 1 marks a parse error described by message.
 */
public class EyeResultEntity {
    /**
     * TreeMap orders the keys as strings, so "10" sorts before "2"; keys must have equal length,
     * for example zero-padded, to sort numerically.
     */
    private Map<String, OrEyes> orEyesMap = new TreeMap<>();
    private Map<String, OlEyes> olEyesMap = new TreeMap<>();
    private OrEyes oarEyes;
    private OlEyes oalEyes;
    private String orEar;
    private String olEar;
    private String pd;
    /**
     * Stays 0 unless a parse error sets it to 1.
     */
    private int dataType;
    private String message;

    /**
     * Replaces the map wholesale with the caller's map, which may be unsorted; it must not be
     * null, or getOrEyesList throws NullPointerException.
     */
    public void setOrEyesMap(Map<String, OrEyes> orEyesMap) {
        this.orEyesMap = orEyesMap;
    }

    public void setOlEyesMap(Map<String, OlEyes> olEyesMap) {
        this.olEyesMap = olEyesMap;
    }

    public List<OrEyes> getOrEyesList() {
        // Copies into a new TreeMap on every call, so the list follows key order even if a setter
        // supplied a HashMap, and changes to the returned list never reach the map.
        return new ArrayList<>(new TreeMap<>(orEyesMap).values());
    }

    public List<OlEyes> getOlEyesList() {
        return new ArrayList<>(new TreeMap<>(olEyesMap).values());
    }

    public OrEyes getOarEyes() {
        return oarEyes;
    }

    public void setOarEyes(OrEyes oarEyes) {
        this.oarEyes = oarEyes;
    }

    public OlEyes getOalEyes() {
        return oalEyes;
    }

    public void setOalEyes(OlEyes oalEyes) {
        this.oalEyes = oalEyes;
    }

    public String getOrEar() {
        return orEar;
    }

    public void setOrEar(String orEar) {
        this.orEar = orEar;
    }

    public String getOlEar() {
        return olEar;
    }

    public void setOlEar(String olEar) {
        this.olEar = olEar;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Logging form of every field, with each reading printed through its own toString.
        return "EyeResultEntity{or=" + orEyesMap + ", ol=" + olEyesMap + ", oar=" + oarEyes + ", oal=" + oalEyes
                + ", orEar=" + orEar + ", olEar=" + olEar + ", pd=" + pd + ", dataType=" + dataType
                + ", message='" + message + "'}";
    }
}
