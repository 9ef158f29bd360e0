/*
 * Parses text received from a NIDEK instrument into three kinds of result: refraction readings
 * (sphere, cylinder, axis, spherical equivalent and PD), corneal curvature, and eye pressure. Each
 * public parser first passes the raw text through formatData, then cuts records apart with
 * delimiter strings and reads fields at fixed character offsets. getEyeResultEntity works through
 * the static orEyesMap, olEyesMap and eyeResultEntity fields; each call replaces them, so an
 * entity returned earlier keeps its own maps while the fields move on to the new ones.
 * parseNidekAllData only normalises the text and logs record prefixes, returning nothing.
 */
package com.elsania.device.analysize.util;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.CurvatureEntity;
import com.elsania.device.analysize.entity.CurvatureModel;
import com.elsania.device.analysize.entity.EyePressureNidekEntity;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static members, so every caller shares the same per-eye maps and result entity.
 */
public class ParseNidekData {


    /**
     * Keyed by 1-based index strings. TreeMap orders the keys as text, which matches numeric order
     * here because getEyeData yields at most four records.
     */
    private static Map<String, OrEyes> orEyesMap;
    private static Map<String, OlEyes> olEyesMap;

    /**
     * Rebuilt at the start of each getEyeResultEntity call and handed back to the caller.
     */
    private static EyeResultEntity eyeResultEntity;

    /**
     * Two decimals for sphere and cylinder, so -1.5 prints as "-1.50"; the three-decimal format is
     * used for the spherical equivalent.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private static DecimalFormat decimalThreeFormat = new DecimalFormat("0.000");

    public static String NIDEK = "NIDEK";
    public static String nidek = "";

    public static String nidek_multi = "";

    /**
     * Copied from nidek_multi once, when the class initialises, so later assignments to
     * nidek_multi do not change this field.
     */
    public static String nidek_multi_test = nidek_multi;
    public static String nidek_single = "";

    /**
     * Splits the text in parseNidekCurvature, and its right-eye partner does the same; both must
     * occur in the formatted text for any curvature to be read.
     */
    private static String leftCurvatureDelimiter = "";

    private static String rightCurvatureDelimiter = "";
    /**
     * The eye-pressure parser splits on the line and field delimiters and uses the marker to pick
     * the lines that carry readings.
     */
    private static String eyePressLineDelimiter = "";
    private static String eyePressFieldDelimiter = "";
    private static String eyePressMarker = "";
    public static final String nidekEyePress = "";

    /**
     * Diagnostic pass only: it changes no state and returns nothing. Each block catches its own
     * exception, so a short record stops only that block's logging.
     */
    public static void parseNidekAllData(String r) {


        // Line breaks are removed so that records run on one line and the fixed offsets used below
        // are not shifted by them.
        if (r.contains("\n")) {
            r = r.replace("\n", "");
            LogUtils.d("contains n nidek : " + r);
        }

        if (r.contains("")) {
            r = r.replace("", "");
            LogUtils.d("contains u0017 : " + r);
        }
        if (r.contains("")) {
            // Keeps the text from the first occurrence of the marker onward, whereas formatData
            // keeps it from the last occurrence.
            r = r.substring(r.indexOf(""));
            LogUtils.d("contains substring NIDEK nidek : " + r);

            try {
                String[] records = r.split("");
                LogUtils.d("");
                for (int i = 0; i < records.length; i++) {
                    // Piece 0 is the text before the first delimiter and is skipped, as getEyeData
                    // also does.
                    if (i != 0) {
                        // Throws if a record is shorter than 15 characters; the catch below then
                        // ends this block's logging.
                        LogUtils.d(records[i].substring(0, 15));
                    }
                }
            } catch (Exception e) {
                LogUtils.d("");
            }

            try {
                String[] records = r.split("");
                LogUtils.d("");
                for (int i = 0; i < records.length; i++) {
                    if (i != 0) {
                        LogUtils.d(records[i].substring(0, 15));
                    }
                }
            } catch (Exception e) {
                LogUtils.d("");
            }

            try {
                // Same slice as getPD: the two characters starting two positions after the last
                // marker.
                String pdStr = r.substring(r.lastIndexOf("") + 2, r.lastIndexOf("") + 4);
                LogUtils.d("");
                LogUtils.d(pdStr);
            } catch (Exception e) {
                LogUtils.d("");
            }
        }

        if (r.contains("") && r.contains("")) {
            try {
                String[] records = r.split("");
                LogUtils.d("");
                for (int i = 0; i < records.length; i++) {
                    if (i != 0) {
                        // Pieces mentioning NIDEK are header text, and the 13-character prefix
                        // matches what getEyeCurvatureData keeps.
                        if (!records[i].contains("NIDEK")) {
                            LogUtils.d(records[i].substring(0, 13));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.d("");
            }

            try {
                String[] records = r.split("");
                LogUtils.d("");
                for (int i = 0; i < records.length; i++) {
                    if (i != 0) {
                        if (!records[i].contains("NIDEK")) {
                            LogUtils.d("" + i + " " + records[i].substring(0, 13));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.d("");
            }

        }


    }

    /**
     * 获取nidek的验光结果
     *
     * @param r
     * @return
     */
    public static EyeResultEntity getEyeResultEntity(String r) {

        // All three are replaced together, so a call never adds to entries left by the previous
        // call.
        eyeResultEntity = new EyeResultEntity();
        orEyesMap = new TreeMap<>();
        olEyesMap = new TreeMap<>();

        String r1 = formatData(r);
        // OL
        LogUtils.d("getEyeResultEntity OL nidek : " + r1);
        String[] arrStr = r1.split("");
        try {
            // 过滤到需要的数据 将数据转为正序列
            String[] strings = getEyeData(arrStr);

            // Each record is laid out as sphere in chars 0-5, cylinder in 6-11 and axis from 12
            // on. For example, "-01.25-00.50180" gives sphere -1.25, cylinder -0.50 and axis 180.
            for (int i = 0; i < strings.length; i++) {
                String s = strings[i];
                OlEyes olEyes = new OlEyes();

                String leftDs = s.substring(0, 6);
                String leftDc = s.substring(6, 12);
                // parseInt rejects spaces or signs inside the axis field. The catch then keeps the
                // entries already put in the map and flags the entity.
                int leftAxis = Integer.parseInt(s.substring(12));

                // Sph+0.5×Cyl
                BigDecimal se = getSe(leftDc, leftDs);

                // 转浮点
                Float leftDsFloat = Float.valueOf(leftDs);
                Float leftDcFloat = Float.valueOf(leftDc);

                LogUtils.i("leftDsFloat : " + leftDsFloat + " leftDcFloat : " + leftDcFloat);
                String os = "";
                // 眼镜度数 加正号
                if (leftDsFloat > 0) {
                    os = "+" + decimalFormat.format(leftDsFloat);
                } else {
                    os = decimalFormat.format(leftDsFloat) + "";
                }
                olEyes.setOl_s(os);


                String oc = "";
                // 眼镜度数 加正号
                if (leftDcFloat > 0) {
                    oc = "+" + decimalFormat.format(leftDcFloat);
                } else {
                    oc = decimalFormat.format(leftDcFloat) + "";
                }
                olEyes.setOl_c(oc);

                olEyes.setOl_a(leftAxis + "");
                // Spherical equivalent goes through Float and then three decimals, for example
                // -1.5 becomes "-1.500".
                olEyes.setSe(decimalThreeFormat.format(Float.valueOf(se.toString())));

                // Because getEyeData reversed the list, key "1" holds the record furthest into the
                // text and the highest key holds the first record after the header.
                olEyesMap.put("" + (i + 1), olEyes);
            }

            // The highest key is the first record after the header; its equivalent becomes the
            // left-eye summary value.
            OlEyes olEyes = olEyesMap.get("" + strings.length);
            if (olEyes != null) {
                eyeResultEntity.setOlEar(olEyes.getSe());
            }

        } catch (Exception e) {
            LogUtils.e("Exception e : " + e);

            // A failure flags the entity but does not return early, so the right-eye and PD
            // sections still run.
            eyeResultEntity.setDataType(1);
            eyeResultEntity.setMessage("");
        }


        // OR
        LogUtils.d("getEyeResultEntity OR nidek : " + r1);
        String[] arrStr1 = r1.split("");
        for (int i = 0; i < arrStr1.length; i++) {
            LogUtils.d("or String : " + arrStr1[i]);
        }
        try {

            // 过滤到需要的数据 将数据转为正序列
            String[] strings = getEyeData(arrStr1);

            // Same fixed-width layout and formatting as the left-eye loop. Converting cylinder
            // before sphere does not change the output.
            for (int i = 0; i < strings.length; i++) {
                String s = strings[i];
                OrEyes orEyes = new OrEyes();

                String rightDs = s.substring(0, 6);
                String rightDc = s.substring(6, 12);

                int rightAxis = Integer.parseInt(s.substring(12));

                // Sph+0.5×Cyl
                BigDecimal se = getSe(rightDc, rightDs);

                Float rightDcFloat = Float.valueOf(rightDc);
                Float rightDsFloat = Float.valueOf(rightDs);

                String cStr = "";
                // 眼镜度数 加正号
                if (rightDcFloat > 0) {
                    cStr = "+" + decimalFormat.format(rightDcFloat);
                } else {
                    cStr = decimalFormat.format(rightDcFloat) + "";
                }
                orEyes.setOr_c(cStr);

                String sStr = "";
                // 眼镜度数 加正号
                if (rightDsFloat > 0) {
                    sStr = "+" + decimalFormat.format(rightDsFloat);
                } else {
                    sStr = decimalFormat.format(rightDsFloat) + "";
                }
                orEyes.setOr_s(sStr);

                orEyes.setOr_a(rightAxis + "");
                orEyes.setSe(decimalThreeFormat.format(Float.valueOf(se.toString())));

                orEyesMap.put("" + (i + 1), orEyes);
            }

            // As on the left, the highest key, the first record after the header, supplies the
            // summary value.
            OrEyes orEyes = orEyesMap.get("" + strings.length);
            if (orEyes != null) {
                eyeResultEntity.setOrEar(orEyes.getSe());
            }

        } catch (
                Exception e) {
            LogUtils.e("Exception e : " + e);

            eyeResultEntity.setDataType(1);
            eyeResultEntity.setMessage("");

        }


        try {
            String pdStr = getPD(r1);
            // The round trip through Integer removes leading zeros, for example "07" becomes "7".
            // Non-digits throw, and the catch then stores "0".
            eyeResultEntity.setPd(Integer.valueOf(pdStr) + "");

        } catch (Exception e) {
            LogUtils.e("Exception e : " + e);

            eyeResultEntity.setDataType(1);
            eyeResultEntity.setMessage("");

            eyeResultEntity.setPd("0");
        }

        // The maps are attached after all three sections, so entries parsed before a failure are
        // still returned.
        eyeResultEntity.setOlEyesMap(olEyesMap);
        eyeResultEntity.setOrEyesMap(orEyesMap);

        LogUtils.d("eyeResultEntity : " + eyeResultEntity);
        return eyeResultEntity;
    }


    /**
     * 获取Nidek的角膜数据
     *
     * @param data
     * @return
     */
    private static String[] getEyeCurvatureData(String[] data) throws Exception {

        // Skips piece 0 and any piece containing NIDEK, and keeps the first 13 characters of the
        // rest. A shorter piece throws to the caller.
        List<String> listStr = new ArrayList<String>();
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                if (!data[i].contains("NIDEK")) {
                    // 有效数据
                    listStr.add(data[i].substring(0, 13));
                }
            }
        }
        return listStr.toArray(new String[0]);
    }


    /**
     * 获取nidek的球柱散光
     *
     * @param data
     * @return
     */
    private static String[] getEyeData(String[] data) throws Exception {

        // Keeps pieces 1 to 4 at most, each cut to 15 characters, and then reverses them. With 7
        // pieces the result is pieces 4, 3, 2, 1.
        List<String> listStr = new ArrayList<String>();
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                if (i > 4) {
                    break;
                }
                listStr.add(data[i].substring(0, 15));
            }
        }
        // 翻转
        Collections.reverse(listStr);
        return listStr.toArray(new String[0]);
    }

    /**
     * 获取瞳距
     *
     * @param r
     * @return
     */
    private static String getPD(String r) throws Exception {
        // Returns the two characters starting two positions after the last marker; the caller
        // parses them as an integer.
        String pdStr = r.substring(r.lastIndexOf("") + 2, r.lastIndexOf("") + 4);
        LogUtils.d("" + pdStr);
        return pdStr;
    }

    /**
     * @param r
     * @return : java.lang.String
     * @Desc : 格式化数据
     */
    private static String formatData(String r) {

        // The steps run in order: remove line breaks, remove the second pattern, cut to the last
        // marker so only the final transmission remains, then strip TONOREF from what is left.
        if (r.contains("\n")) {
            r = r.replace("\n", "");
            LogUtils.d("contains n nidek : " + r);
        }

        if (r.contains("")) {
            r = r.replace("", "");
            LogUtils.d("contains u0017 : " + r);
        }
        if (r.contains("")) {
            r = r.substring(r.lastIndexOf(""));
            LogUtils.d("contains DRM NIDEK nidek : " + r);
        }

        if (r.contains("TONOREF")) {
            r = r.replace("TONOREF", "");
            LogUtils.d("contains TONOREF NIDEK nidek : " + r);
        }

        return r;
    }

    /**
     * Se = 球镜值 加上 0.5*柱镜值
     *
     * @param dc
     * @param ds
     * @return
     */
    public static BigDecimal getSe(String dc, String ds) {
        // The values go through BigDecimal.valueOf, so the decimal arithmetic is exact. For
        // example, dc "-0.75" and ds "+1.00" give -0.375 + 1.00 = 0.625. Text that is not a number
        // throws NumberFormatException to the caller.
        BigDecimal dcValue = BigDecimal.valueOf(Double.valueOf(dc));

        BigDecimal dsValue = BigDecimal.valueOf(Double.valueOf(ds));

        BigDecimal multiply = dcValue.multiply(BigDecimal.valueOf(0.5));
        BigDecimal se = multiply.add(dsValue);
        LogUtils.d("getSe se : " + se);

        return se;
    }

    /**
     * Rounds half-up to len decimals, for example formatNum(1, 1.25f) gives 1.3, since 1.25 is
     * exact in binary.
     */
    private static float formatNum(int len, float num) {
        BigDecimal decimal1 = new BigDecimal(num);
        return decimal1.setScale(len, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    /**
     * 解析Nidek的角膜数据
     *
     * @param r
     */
    public static CurvatureModel parseNidekCurvature(String r) {

        CurvatureModel curvatureModel = new CurvatureModel();
        CurvatureEntity rightCurvatureEntity = new CurvatureEntity();
        CurvatureEntity leftCurvatureEntity = new CurvatureEntity();
        String r1 = formatData(r);
        // If either delimiter is missing, both entities are returned with their default field
        // values.
        if (r1.contains(leftCurvatureDelimiter) && r1.contains(rightCurvatureDelimiter)) {
            // 左眼数据
            try {
                String[] curLeftSplit = r1.split(leftCurvatureDelimiter);
                System.out.println("");
                // Walks from the last piece back to piece 1, so the newest usable record wins.
                // Pieces with NIDEK or fewer than 44 characters are skipped.
                for (int i = curLeftSplit.length - 1; i > 0; i--) {
                    if (curLeftSplit[i].contains("NIDEK")) {
                        continue;
                    }

                    if (curLeftSplit[i].length() < 44) {
                        continue;
                    }
                    String curLeftData = curLeftSplit[i].substring(0, 44);
                    // Chars 0-4 go to mm, 5-9 to d and 10-12 to deg. The inner split's second
                    // piece supplies d1 from its first five characters and mm1 from the next five.
                    String mm = curLeftData.substring(0, 5);
                    String d = curLeftData.substring(5, 10);
                    String deg = curLeftData.substring(10, 13);
                    String[] arr = curLeftData.split("");
                    String d1 = arr[1].substring(0, 5);
                    String mm1 = arr[1].substring(5, 10);
                    LogUtils.d("" + i + "" + mm + "" + d + "" + deg + "" + d1 + "" + mm1);

                    // setD receives d1, setMm1 receives d and setD1 receives mm1, so the setter
                    // names do not line up with the local variable names.
                    leftCurvatureEntity.setMm(Double.valueOf(mm));
                    leftCurvatureEntity.setD(Double.valueOf(d1));
                    leftCurvatureEntity.setDeg(Integer.valueOf(deg));

                    leftCurvatureEntity.setMm1(Double.valueOf(d));
                    leftCurvatureEntity.setD1(Double.valueOf(mm1));
                    // Stops at the first usable record found from the end.
                    break;
                }

            } catch (Exception ex) {
                // Printed and swallowed; any setters already called before the failure keep their
                // values.
                System.out.println("" + ex);
            }

            // 右眼数据
            try {
                // Mirrors the left-eye scan using the right-eye delimiter.
                String[] curRightSplit = r1.split(rightCurvatureDelimiter);
                System.out.println("");
                for (int i = curRightSplit.length - 1; i > 0; i--) {
                    if (curRightSplit[i].contains("NIDEK")) {
                        continue;
                    }

                    if (curRightSplit[i].length() < 44) {
                        continue;
                    }
                    String curRightData = curRightSplit[i].substring(0, 44);
                    String mm = curRightData.substring(0, 5);
                    String d = curRightData.substring(5, 10);
                    String deg = curRightData.substring(10, 13);
                    String[] arr = curRightData.split("");
                    String d1 = arr[1].substring(0, 5);
                    String mm1 = arr[1].substring(5, 10);
                    LogUtils.d("" + i + "" + mm + "" + d + "" + deg + "" + d1 + "" + mm1);

                    rightCurvatureEntity.setMm(Double.valueOf(mm));
                    rightCurvatureEntity.setD(Double.valueOf(d1));
                    rightCurvatureEntity.setDeg(Integer.valueOf(deg));

                    rightCurvatureEntity.setMm1(Double.valueOf(d));
                    rightCurvatureEntity.setD1(Double.valueOf(mm1));
                    break;
                }

            } catch (Exception ex) {
                System.out.println("" + ex);
            }
        }


        curvatureModel.setCurvatureEntityLeft(leftCurvatureEntity);
        curvatureModel.setCurvatureEntityRight(rightCurvatureEntity);

        LogUtils.d("curvatureModel : " + curvatureModel);

        return curvatureModel;
    }

    /**
     * 解析眼压数据
     *
     * @param r
     */
    public static EyePressureNidekEntity parseNidekEyePressData(String r) {

        // Unlike the other parsers this method has no try/catch. If the marker is missing or a
        // field has no "/", an index exception reaches the caller.
        String r1 = formatData(r);

        String[] curLeftSplit = r1.split(eyePressLineDelimiter);

        // 左眼数据
        String curLeftData = "";

        for (int i = 0; i < curLeftSplit.length; i++) {
            String s = curLeftSplit[i];
            // The left eye comes from the first line that contains the marker. Its first field is
            // kept without its first two characters and its last one, so "ab12X" becomes "12".
            if (s.contains(eyePressMarker)) {
                curLeftData = s.split(eyePressFieldDelimiter)[0];
                curLeftData = curLeftData.substring(2, curLeftData.length() - 1);
                break;
            }
        }

        String curRightData = "";
        // 右眼数据

        String[] curRightSplit = r1.split(eyePressFieldDelimiter);
        // The right eye comes from the last field piece that contains the marker, searching
        // backward and never checking piece 0. Its last line then loses two leading and four
        // trailing characters.
        for (int i = curRightSplit.length - 1; i > 0; i--) {
            String s = curRightSplit[i];
            if (!s.contains(eyePressMarker)) {
                continue;
            } else {
                LogUtils.d("" + i + " " + curRightSplit[i]);
                String[] arr = s.split(eyePressLineDelimiter);
                String d = arr[arr.length - 1];
                d = d.substring(2, d.length() - 4);
                curRightData = d;
                LogUtils.d("curRightData : " + curRightData);
                break;
            }
        }
        // Spaces are removed before splitting, so text such as "15 / 3" still splits cleanly on
        // "/".
        curLeftData = curLeftData.replace(" ", "");
        curRightData = curRightData.replace(" ", "");
        LogUtils.d("leftData : " + curLeftData);
        LogUtils.d("rightData : " + curRightData);

        String[] left = curLeftData.split(eyePressMarker);
        left[0].split("/");
        // 眼压数据
        String[] leftValues = left[1].split("/");

        // Index 1 is the text after the first marker, which holds the slash-separated readings.
        String[] right = curRightData.split(eyePressMarker);
        right[0].split("/");
        // 眼压数据
        String[] rightValues = right[1].split("/");

        // The first value before "/" is used as pressure and the second as elasticity, for example
        // "15/3" gives 15 and 3.
        String leftPressure = leftValues[0];
        String leftEyeElasticity = leftValues[1];

        String rightPressure = rightValues[0];
        String rightEyeElasticity = rightValues[1];

        // The constructor takes both pressures first and then both elasticities, left before right
        // in each pair.
        return new EyePressureNidekEntity(leftPressure, rightPressure, leftEyeElasticity, rightEyeElasticity);
    }

}
