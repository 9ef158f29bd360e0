/*
 * Immutable: every field is final and set once by the constructor.
 */
package com.elsania.device.db.models;

/**
 * One vision result: naked and corrected vision of both eyes.
 */
public class EyeSightModel {
    private final String nakedRight;
    private final String nakedLeft;
    private final String correctedRight;
    private final String correctedLeft;
    /**
     * idCard and screenTime are not columns of eye_sight. When read back, they are taken from the
     * screening.
     */
    private final String idCard;
    private final long screenTime;

    /**
     * Arguments come in the order naked right, naked left, corrected right, corrected left, id
     * card, time. DBCenter relies on this order when it rebuilds rows, and swapping two vision
     * strings would not fail to compile.
     */
    public EyeSightModel(String nakedRight, String nakedLeft, String correctedRight, String correctedLeft,
                         String idCard, long screenTime) {
        this.nakedRight = nakedRight;
        this.nakedLeft = nakedLeft;
        this.correctedRight = correctedRight;
        this.correctedLeft = correctedLeft;
        this.idCard = idCard;
        this.screenTime = screenTime;
    }

    public String getNakedRight() {
        return nakedRight;
    }

    public String getNakedLeft() {
        return nakedLeft;
    }

    public String getCorrectedRight() {
        return correctedRight;
    }

    public String getCorrectedLeft() {
        return correctedLeft;
    }

    public String getIdCard() {
        return idCard;
    }

    public long getScreenTime() {
        return screenTime;
    }

    @Override
    public String toString() {
        return "EyeSightModel{naked R/L " + nakedRight + "/" + nakedLeft + ", corrected R/L " + correctedRight + "/"
                + correctedLeft + '}';
    }
}
