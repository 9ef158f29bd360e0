/*
 * Checks text before it is parsed as a number, using one precompiled pattern.
 */
package com.elsania.eyehealth.common.utils;

import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * A plain decimal with an optional sign, e.g. "62", "5.0", "-1.25", "+0.50", ".5".
     */
    private static final Pattern NUMERIC = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

    /**
     * True when Double.valueOf can read the text as a plain decimal; false for null and "".
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
