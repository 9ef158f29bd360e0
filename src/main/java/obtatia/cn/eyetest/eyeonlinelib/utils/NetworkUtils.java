/*
 * getIPAddress turns the packed Wi-Fi address into dotted text, and isLocal compares two such
 * strings part by part.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi address and the same-network check against the chart tablet.
 */
public class NetworkUtils {
    /**
     * @return the Wi-Fi IPv4 address, or "" when the phone has none
     */
    public static String getIPAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >>> 24);
    }

    /**
     * True when both addresses share their first three parts, as the IP settings screen requires.
     */
    public static boolean isLocal(String localIp, String peerIp) {
        String[] local = localIp.split("\\.");
        String[] peer = peerIp.split("\\.");
        if (local.length < 4 || peer.length < 4) {
            return false;
        }
        // Parts are compared as text, so "010" and "10" differ; a fourth part must be present but
        // is never compared.
        return local[0].equals(peer[0]) && local[1].equals(peer[1]) && local[2].equals(peer[2]);
    }
}
