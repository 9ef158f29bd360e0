/*
 * Validates a radio group that has a free-text "other" choice and packs the outcome in a
 * CheckEntity.
 */
package com.elsania.eyehealth.common.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.elsania.eyehealth.common.entity.CheckEntity;

public class SelectGetResultUtil {

    /**
     * Checks one radio group: checkedId is its checked button (-1 for none), otherRadioId its
     * "other" button, whose text is taken from otherEdit.
     */
    public static CheckEntity getCheckEntity(int checkedId, int otherRadioId, EditText otherEdit) {
        String otherText = otherEdit.getText().toString();
        boolean isOther = checkedId == otherRadioId;
        // E.g. "other" checked with empty text gives legal false; any other checked button is
        // legal whatever the field holds; -1 is never legal.
        boolean legal = checkedId != -1 && (!isOther || !TextUtils.isEmpty(otherText));
        return new CheckEntity(legal, isOther, otherText);
    }
}
