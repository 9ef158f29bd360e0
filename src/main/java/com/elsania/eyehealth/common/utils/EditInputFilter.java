/*
 * Android calls filter for each proposed edit. It rebuilds the whole text the edit would produce
 * and then accepts the edit or cancels what it inserts.
 */
package com.elsania.eyehealth.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a vision box to digits with at most one decimal digit, e.g. "5", "5." and "4.9"; an edit
 * that would give anything else is dropped. Applies to setText as well as typing.
 */
public class EditInputFilter implements InputFilter {

    /**
     * \d* before the point lets the text be empty or start with "." ("" and ".5" pass), while
     * "4.95" and "5.0." fail.
     */
    private static final Pattern VISION = Pattern.compile("\\d*(\\.\\d?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null accepts the inserted characters as typed; "" stands in for them.
        return VISION.matcher(result).matches() ? null : "";
    }
}
