/*
 * Turns hex-encoded instrument output into readable text, and renders bytes as hex.
 * FirstSimpleFormat drops the 00 bytes and decodes the rest through toStringHex2 as ISO-8859-1. It
 * then keeps the text from the EYES_RESULT_OR marker onward and turns each '=' into a CRLF line
 * break. formatHexString goes the other way, from bytes to hex. The public static fields are
 * mutable state shared with any caller.
 */
package com.elsania.device.analysize.util;

import com.elsania.common.util.LogUtils;

//解析验光结果
public class GetEyeResult {
    public static String EYES_RESULT_VD = "";
    //左右眼 ASCII
    public static String EYES_RESULT_ER = "";
    public static String EYES_RESULT_EL = "";
    public static String EYES_RESULT_EAR = "";
    public static String EYES_RESULT_EAL = "";
    public static String EYES_RESULT_PD = "";
    public static String EYES_RESULT_OR = "";
    public static String EYES_RESULT_OL = "";
    public static String EYES_RESULT_OAR = "";
    public static String EYES_RESULT_OAL = "";

    public static int EYES_RESULT_AVERAGE_DEFAULT = 99;

    //全局平均值
    public static int EYES_RESULT_AVERAGE;

    public static String FirstSimpleFormat(String eyeResult) {
        // Drops the 00 bytes pair by pair, so a 0 that ends one byte and a 0 that begins the next stay.
        eyeResult = eyeResult.replaceAll("\\G((?:..)*?)00", "$1");
        String Ascii = toStringHex2(eyeResult);
        // If the marker is absent, indexOf gives -1 and substring(-1) throws
        // StringIndexOutOfBoundsException to the caller.
        int index = Ascii.indexOf(GetEyeResult.EYES_RESULT_OR);
        Ascii = Ascii.substring(index).substring(0);
        Ascii = Ascii.replace("=", "\r\n");
        return Ascii;
    }

    /*
     * 16进制字符串转ISO-8859-1字符串
     * */
    public static String toStringHex2(String s) {
        // Each two hex digits make one byte, so an odd trailing digit is ignored: "414" gives one
        // byte. A pair that fails to parse is logged and leaves its byte at 0.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // ISO-8859-1 maps each byte 0x00–0xFF to the char of the same value. If decoding
            // fails, the hex input itself is returned.
            s = new String(baKeyword, "iso-8859-1");
        } catch (Exception e1) {
            LogUtils.d("toStringHex2 e1 : " + e1.getLocalizedMessage());
            e1.printStackTrace();
        }
        return s;
    }


    /**
     * 字节数组转16进制字符串
     *
     * @param b    字节数组
     * @param len  显示位数，小于1时返回null
     * @param addSpace 是否用空格分隔
     * @return 16进制字符串
     */
    public static String formatHexString(byte[] b, int len, boolean addSpace) {
        if (b == null || len < 1) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        String tmp = null;
        // len must not exceed b.length, or b[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            // Masking makes negative bytes positive, so (byte)-1 gives "ff". A single digit is
            // padded, so 0x0A gives "0a". trim then drops the trailing space left when addSpace is
            // set.
            tmp = Integer.toHexString(b[i] & 0xFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            buf.append(tmp);
            if(addSpace) {
                buf.append(" ");
            }
        }
        return buf.toString().trim();
    }

}
