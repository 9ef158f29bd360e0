/*
 * Decodes one RM-800 record from hex text into an EyeResultEntity. Everything before the
 * vertex-distance marker is dropped, the rest is split into lines, and each trimmed line is tested
 * against the reading, SE and PD patterns in that order, with the first match deciding how it is
 * stored. Readings and averages become OrEyes or OlEyes objects, SE values are held aside until
 * every line has been read, and each problem found is added to one list that becomes the message
 * at the end.
 */
package com.elsania.device.analysize.util;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a Topcon RM-800 record read over the Bluetooth serial socket. The input is the lowercase
 * hex text of the bytes received (GetEyeResult.formatHexString of each chunk, joined).
 * <p>
 * Record layout: ASCII lines ending in CR LF; spaces between fields are allowed.
 * <pre>
 * *RM800                start line; '*' (0x2a) is the first mark BleCenter.notifyBySocket counts
 * VD12.00               vertex distance in mm; the record is read from "VD" on (HEX_VD)
 * R-01.25-00.50180      a right-eye reading: sphere, cylinder (D, signed, 2 decimals), axis (0-180);
 *                       1 to 3 lines, further ones are ignored
 * RAVG-01.25-00.50180   right-eye average, same fields
 * RSE-01.50             right-eye spherical equivalent (else sphere + cylinder / 2 of the average)
 * L..., LAVG..., LSE... the same for the left eye
 * PD62                  pupillary distance in mm
 * *                     end line: the second mark, which ends the socket read
 * </pre>
 * The readings go to the maps under keys "1".."3", the averages to oarEyes / oalEyes. Whatever
 * is missing or malformed sets dataType 1 and is named in message; the result is never null.
 */
public class ParseRm800Data {
    /**
     * Group 1 is the eye and group 2 is present only on average lines. Groups 3 and 4 are sphere
     * and cylinder, each with one or two integer digits and exactly two decimals, and group 5 is
     * the axis. matches() needs the whole line, so any trailing text fails it. Example:
     * "R-01.25-00.50180" gives R, no group 2, -01.25, -00.50 and 180. An "RSE" line never matches
     * because 'S' is neither a sign nor a digit.
     */
    private static final Pattern READING = Pattern.compile(
            "([RL])(AVG)?\\s*([+-]?\\d{1,2}\\.\\d{2})\\s*([+-]?\\d{1,2}\\.\\d{2})\\s*(\\d{1,3})");
    private static final Pattern SE = Pattern.compile("([RL])SE\\s*([+-]?\\d{1,2}\\.\\d{2,3})");
    private static final Pattern PD = Pattern.compile("PD\\s*(\\d{2,3})");
    /**
     * Cap on the individual readings kept per eye. Later readings are dropped without an error,
     * and average lines do not count toward it.
     */
    private static final int MAX_READINGS = 3;

    public static EyeResultEntity getEyeResultEntity(String hex) {
        EyeResultEntity entity = new EyeResultEntity();
        List<String> errors = new ArrayList<>();
        String text = ParseMachineUtils.hexStringToString(hex);
        String vd = ParseMachineUtils.hexStringToString(ParseMachineUtils.HEX_VD);
        // The marker is decoded the same way as the data, so both are compared as characters. A
        // null decode counts as a missing marker.
        int start = text == null ? -1 : text.indexOf(vd);
        if (start < 0) {
            errors.add("未找到RM-800数据");
        } else {
            // TreeMap orders its keys as strings. With at most three single-digit keys, that is
            // also numeric order.
            Map<String, OrEyes> orEyesMap = new TreeMap<>();
            Map<String, OlEyes> olEyesMap = new TreeMap<>();
            String[] seText = new String[2];
            // Splitting on runs of CR and LF treats CR LF as one break and drops empty lines.
            for (String line : text.substring(start).split("[\\r\\n]+")) {
                line = line.trim();
                Matcher m;
                if ((m = READING.matcher(line)).matches()) {
                    boolean right = m.group(1).equals("R");
                    boolean average = m.group(2) != null;
                    int axis = Integer.parseInt(m.group(5));
                    // An axis from 181 to 999 is reported and the whole line is skipped, so
                    // neither a reading nor an average is taken from it.
                    if (axis > 180) {
                        errors.add("轴位超出范围: " + line);
                        continue;
                    }
                    // Example: "-01.25" becomes "-1.25", "01.25" becomes "+1.25", and "00.00"
                    // becomes "0.00" because zero gets no sign. The SE is computed from these
                    // rounded strings and kept with three decimals.
                    String s = signed(m.group(3), 2);
                    String c = signed(m.group(4), 2);
                    String se = signed(ParseNidekData.getSe(c, s).toPlainString(), 3);
                    if (right) {
                        OrEyes eyes = new OrEyes();
                        eyes.setOr_s(s);
                        eyes.setOr_c(c);
                        eyes.setOr_a("" + axis);
                        eyes.setSe(se);
                        // A later average line for the same eye replaces an earlier one. Readings
                        // get keys in arrival order, "1" for the first.
                        if (average) {
                            entity.setOarEyes(eyes);
                        } else if (orEyesMap.size() < MAX_READINGS) {
                            orEyesMap.put("" + (orEyesMap.size() + 1), eyes);
                        }
                    } else {
                        OlEyes eyes = new OlEyes();
                        eyes.setOl_s(s);
                        eyes.setOl_c(c);
                        eyes.setOl_a("" + axis);
                        eyes.setSe(se);
                        if (average) {
                            entity.setOalEyes(eyes);
                        } else if (olEyesMap.size() < MAX_READINGS) {
                            olEyesMap.put("" + (olEyesMap.size() + 1), eyes);
                        }
                    }
                } else if ((m = SE.matcher(line)).matches()) {
                    // A later SE line for the same eye overwrites an earlier one.
                    seText[m.group(1).equals("R") ? 0 : 1] = signed(m.group(2), 2);
                } else if ((m = PD.matcher(line)).matches()) {
                    entity.setPd("" + Integer.parseInt(m.group(1)));
                } else if (line.startsWith("R") || line.startsWith("L") || line.startsWith("PD")) {
                    errors.add("格式错误: " + line);
                }
            }
            entity.setOrEyesMap(orEyesMap);
            entity.setOlEyesMap(olEyesMap);
            // Without an SE line and without an average line, the eye's SE is left null.
            entity.setOrEar(seText[0] != null ? seText[0]
                    : entity.getOarEyes() != null ? entity.getOarEyes().getSe() : null);
            entity.setOlEar(seText[1] != null ? seText[1]
                    : entity.getOalEyes() != null ? entity.getOalEyes().getSe() : null);
            // Only individual readings count here, so an eye that has an average line but no
            // reading is still reported as empty.
            if (orEyesMap.isEmpty()) {
                errors.add("右眼无数据");
            }
            if (olEyesMap.isEmpty()) {
                errors.add("左眼无数据");
            }
            if (entity.getPd() == null) {
                errors.add("无瞳距数据");
            }
        }
        // dataType is set only when there are errors; otherwise it keeps the entity's default.
        if (!errors.isEmpty()) {
            entity.setDataType(1);
            entity.setMessage(String.join(ParseMachineUtils.DELIMIT, errors));
        }
        LogUtils.d("ParseRm800Data : " + entity);
        return entity;
    }

    /**
     * The value with the given decimals, and a '+' when it is above zero.
     */
    static String signed(String value, int scale) {
        // BigDecimal accepts the sign and the leading zeros allowed by the patterns. ROUND_HALF_UP
        // rounds halves away from zero, so "-00.505" at scale 2 gives "-0.51".
        BigDecimal decimal = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return (decimal.signum() > 0 ? "+" : "") + decimal.toPlainString();
    }
}
