/*
 * Immutable answer built by SelectGetResultUtil.getCheckEntity. It says whether a radio group is
 * validly filled in and carries the free text for the "other" choice.
 */
package com.elsania.eyehealth.common.entity;

/**
 * Result of checking one radio group that has an "other" button with its own text field.
 */
public class CheckEntity {
    /**
     * A button is checked and, if it is the "other" button, its text is not empty.
     */
    private boolean legal;
    /**
     * The checked button is the "other" button.
     */
    private boolean checkOtherId;
    /**
     * The text of the "other" field.
     */
    private String exception;

    /**
     * exception holds the field's text even when another button is checked, so read it only when
     * checkOtherId is true.
     */
    public CheckEntity(boolean legal, boolean checkOtherId, String exception) {
        this.legal = legal;
        this.checkOtherId = checkOtherId;
        this.exception = exception;
    }

    public boolean isLegal() {
        return legal;
    }

    public boolean isCheckOtherId() {
        return checkOtherId;
    }

    public String getException() {
        return exception;
    }

    @Override
    public String toString() {
        // The exception text is quoted, so an empty answer shows as ''.
        return "CheckEntity{" +
                "legal=" + legal +
                ", checkOtherId=" + checkOtherId +
                ", exception='" + exception + '\'' +
                '}';
    }
}
