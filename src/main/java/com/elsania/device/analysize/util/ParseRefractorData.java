package com.elsania.device.analysize.util;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses refractor records received over TCP.
 * <p>
 * Welch Allyn VS-100 record (Weilun server, port 9100): ASCII lines ending in CR LF or LF, the
 * record closed by an ETX byte (0x03), which TCPCenter takes as the end of the message.
 * <pre>
 * VS-100                              header, optional
 * -CYL                                cylinder notation: -CYL (minus) or +CYL (plus)
 * OD S-1.25 C-0.50 A180 SE-1.50       right eye: sphere, cylinder (D), axis (0-180), SE (optional,
 *                                     else sphere + cylinder / 2)
 * OS S-1.00 C-0.25 A90 SE-1.13        left eye, same fields
 * PD 62                               pupillary distance in mm
 * </pre>
 * Each eye becomes key 0 of its map. An eye that is missing or malformed is still there, with
 * analysisSuccess false and the reason in analysisMessage.
 */
public class ParseRefractorData {
    private static final Pattern EYE = Pattern.compile("(OD|OS)\\s+S\\s*([+-]?\\d{1,2}\\.\\d{1,2})\\s+C\\s*([+-]?\\d{1,2}\\.\\d{1,2})"
            + "\\s+A\\s*(\\d{1,3})(?:\\s+SE\\s*([+-]?\\d{1,2}\\.\\d{1,3}))?");
    private static final Pattern PD = Pattern.compile("PD\\s*(\\d{2,3})");

    public static String hexStringToString(String hex) {
        return ParseMachineUtils.hexStringToString(hex);
    }

    public EyeResultBean parseWelchVS100Data(String text) {
        String[][] eyes = new String[2][];
        String[] errors = {"右眼无数据", "左眼无数据"};
        String pd = null;
        for (String line : (text == null ? "" : text).split("[\\r\\n\\u0003]+")) {
            line = line.trim();
            Matcher m;
            if ((m = EYE.matcher(line)).matches()) {
                int eye = m.group(1).equals("OD") ? 0 : 1;
                if (Integer.parseInt(m.group(4)) > 180) {
                    errors[eye] = "轴位超出范围: " + line;
                    continue;
                }
                String s = ParseRm800Data.signed(m.group(2), 2);
                String c = ParseRm800Data.signed(m.group(3), 2);
                String se = m.group(5) != null ? ParseRm800Data.signed(m.group(5), 2)
                        : ParseRm800Data.signed(ParseNidekData.getSe(c, s).toPlainString(), 3);
                eyes[eye] = new String[]{s, c, "" + Integer.parseInt(m.group(4)), se};
                errors[eye] = null;
            } else if ((m = PD.matcher(line)).matches()) {
                pd = "" + Integer.parseInt(m.group(1));
            } else if (line.startsWith("OD") || line.startsWith("OS")) {
                errors[line.startsWith("OD") ? 0 : 1] = "格式错误: " + line;
            }
        }
        OrEyes orEyes = new OrEyes();
        OlEyes olEyes = new OlEyes();
        if (eyes[0] != null) {
            orEyes.setOr_s(eyes[0][0]);
            orEyes.setOr_c(eyes[0][1]);
            orEyes.setOr_a(eyes[0][2]);
            orEyes.setSe(eyes[0][3]);
        }
        if (eyes[1] != null) {
            olEyes.setOl_s(eyes[1][0]);
            olEyes.setOl_c(eyes[1][1]);
            olEyes.setOl_a(eyes[1][2]);
            olEyes.setSe(eyes[1][3]);
        }
        orEyes.setAnalysisSuccess(errors[0] == null);
        orEyes.setAnalysisMessage(errors[0]);
        olEyes.setAnalysisSuccess(errors[1] == null);
        olEyes.setAnalysisMessage(errors[1]);
        orEyes.setPd(pd);
        olEyes.setPd(pd);

        EyeResultBean bean = EyeResultBean.ofReading(orEyes, olEyes, pd);
        LogUtils.d("parseWelchVS100Data : " + bean);
        return bean;
    }
}
