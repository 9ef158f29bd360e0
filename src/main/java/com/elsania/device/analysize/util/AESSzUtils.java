/*
 * Turns the Base64 text of a student-card code back into the card number and falls back to an
 * empty string on any failure.
 */
package com.elsania.device.analysize.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Student-card QR codes: the card number encrypted with AES/ECB/PKCS5Padding under {@link #KEY},
 * as Base64 text.
 */
public class AESSzUtils {
    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    static final byte[] KEY = "StudentCardKey01".getBytes(StandardCharsets.US_ASCII);

    /**
     * The card number in an encrypted card text, or "" when the text does not decrypt to
     * printable text (a plain card number, another code).
     */
    public static String decryptGetStuCard(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // A Base64 error, bad padding or input that is not a whole number of blocks all throw
            // and land in the catch; trim drops surrounding whitespace before the check.
            String card = new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8).trim();
            // Accepts only visible ASCII, 0x21 to 0x7e, and at least one character; an empty
            // result or one with inner spaces gives "".
            return card.matches("[\\x21-\\x7e]+") ? card : "";
        } catch (Exception e) {
            return "";
        }
    }
}
