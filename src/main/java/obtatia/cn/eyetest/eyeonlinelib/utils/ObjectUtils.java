/*
 * Parses a decimal string with Double.parseDouble, which ignores surrounding spaces and throws
 * NullPointerException on null.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

/**
 * Value conversions.
 */
public class ObjectUtils {
    /**
     * @throws NumberFormatException when the text is not a number
     */
    public static double getDoubleValue(String text) {
        return Double.parseDouble(text);
    }
}
