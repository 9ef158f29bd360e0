/*
 * Checks IPv4 text against one precompiled pattern.
 */
package com.elsania.eyehealth.common.utils;

import java.util.regex.Pattern;

public class GetIpAddressUtil {

    /**
     * The four options cover 250-255, 200-249, 100-199 and 0-99, so a leading zero, as in "01",
     * fails.
     */
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private static final Pattern IPV4 = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

    /**
     * True for a dotted IPv4 address such as "192.168.1.20": four numbers 0-255.
     */
    public static boolean isIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
