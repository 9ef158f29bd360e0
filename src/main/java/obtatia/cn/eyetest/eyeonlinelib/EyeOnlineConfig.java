/*
 * Each setter writes one value into the default MMKV store at once, under the key names
 * ClientActivity reads, so the setters must run before that activity starts. EyeSightResult reads
 * the four stored results back into a map with its own fixed keys. No value is checked, so the
 * ranges given in the parameter docs are up to the caller.
 */
package obtatia.cn.eyetest.eyeonlinelib;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the remote vision test, written before ClientActivity starts, and the results it
 * leaves behind. Both live in the default MMKV store under the keys ClientActivity reads.
 */
public class EyeOnlineConfig {
    /** VisionMode of the quick test; ClientActivity runs its quick staircase only for this value. */
    public static final int MODE_QUICK = 505;
    /** VisionMode of the standard test: any positive value other than MODE_QUICK. */
    public static final int MODE_STANDARD = 1;
    /**
     * ClientActivity reads its Bluetooth-mode flag under a key that is blank in its source; the
     * flag is written under that same key so that both meet.
     */
    private static final String KEY_BLUETOOTH_MODE = "";
    /** ClientActivity stores the left naked-eye result under a key that is blank in its source. */
    private static final String KEY_EYE_LEFT = "";

    /**
     * The shared default instance, so every EyeOnlineConfig object reads and writes the same
     * values.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();

    /**
     * @param quick true for the quick test, false for the standard one
     */
    public void ConfigVisionMode(boolean quick) {
        mmkv.putInt("VisionMode", quick ? MODE_QUICK : MODE_STANDARD);
    }

    /**
     * @param end highest level the quick test goes to: 50..53 for 5.0..5.3
     */
    public void ConfigVisionLimit(int end) {
        mmkv.putInt("VisionisLimit", end);
    }

    /**
     * @param type optotype of the chart: 0 E, 1 C, 2 numbers, 3 children's pictures
     */
    public void ConfigVisualType(int type) {
        mmkv.putInt("VisionType", type);
    }

    /**
     * Chooses the Bluetooth chart (true) or the Wi-Fi one (false). The Bluetooth link itself is the
     * socket handed to BluetoothUtils, so the MAC is not kept.
     */
    public void showConfigBleMAC(String mac, boolean isBle) {
        mmkv.putBoolean(KEY_BLUETOOTH_MODE, isBle);
    }

    /**
     * Address of the chart tablet on the Wi-Fi link.
     */
    public void showConfigIP(String ip) {
        // A null address is stored as an empty string instead of being passed on to MMKV.
        mmkv.putString("IP_KEY", ip == null ? "" : ip);
    }

    /**
     * @param distance test distance in metres: 2 (2.5 m), 3 or 5
     */
    public void sendChange(int distance) {
        mmkv.putInt("SreanModel", distance);
    }

    /**
     * The results ClientActivity stored on submit; an eye not tested reads as "".
     */
    public Map<String, String> EyeSightResult() {
        // A new map on each call, whose keys differ from the stored ones, e.g. the value under
        // EYE_RIGHT comes back as right_luo_yan.
        Map<String, String> result = new HashMap<>();
        result.put("right_luo_yan", mmkv.getString("EYE_RIGHT", ""));
        result.put("left_luo_yan", mmkv.getString(KEY_EYE_LEFT, ""));
        result.put("right_jiao_zheng", mmkv.getString("EYE_RIGHT_GLASS", ""));
        result.put("left_jiao_zheng", mmkv.getString("EYE_LEFT_GLASS", ""));
        return result;
    }
}
