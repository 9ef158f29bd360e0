/*
 * Parses eye-measurement data from devices into entity objects. Lock-position frames go through
 * parseRightEye4Suowei or parseLeftEye4Suowei into parseSuoweiByte. That method checks the frame's
 * 3-byte length field against the real payload size and reads fixed-offset ASCII fields for SE, S,
 * C, axis and PD. It range-checks each field and collects failure causes into a CommonEyes, which
 * the callers copy into OrEyes or OlEyes. parseNidekData cuts per-eye values, PD and spherical
 * equivalents out of Nidek serial text into an EyeResultBean. RM800 and full Nidek parsing are
 * delegated to ParseRm800Data and ParseNidekData, and small helpers convert between hex, bytes and
 * numbers.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.CommonEyes;
import com.elsania.device.analysize.entity.EyePressureEntity;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.clj.fastble.utils.HexUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析设备数据工具类
 */
public class ParseMachineUtils {

    static String nidek = "";

    /**
     * These bounds are inclusive ranges applied by checkNumByFloat and checkNumByInt. A value
     * outside them is flagged as a cause, yet it is still stored on the result.
     */
    public static final int LIMIT_PD_LEFT = 35;
    public static final int LIMIT_PD_RIGHT = 80;
    public static final int LIMIT_A_LEFT = 0;
    public static final int LIMIT_A_RIGHT = 180;
    public static final float LIMIT_S_LEFT = -7.50f;
    public static final float LIMIT_S_RIGHT = 7.50f;
    public static final float LIMIT_C_LEFT = -3.00f;
    public static final float LIMIT_C_RIGHT = 3.00f;
    public static final float LIMIT_SE_LEFT = -7.50f;
    public static final float LIMIT_SE_RIGHT = 7.50f;

    //锁位机协议分析
    private static final int ANALYSIS_HEAD_NUM = 39;
    // 除掉2位检验码的字节数
    private static final int ANALYSIS_CHECKCODE_NUM = 2;
    /**
     * These are byte offsets into the lock-position frame. SE spans 42–46, S spans 47–51, C spans
     * 52–56 and axis spans 57–59. PD is read separately at 78–79, after the 39-byte header whose
     * last 3 bytes hold the length.
     */
    private static final int SE = 42;
    private static final int AXIS = 57;
    private static final int DS = 47;
    private static final int DC = 52;

    public static final String HEX_ENTER = ""; //锁位机回车换行
    public static final String HEX_VD = "5644";
    public static final String AT = "@";
    /**
     * Ends every collected cause; removeLastDelimit strips the final one.
     */
    public static final String DELIMIT = ","; //异常原因分隔符
    public static final String HEX_STAR = "";

    public static final String EAR = "";
    public static final String EYE_RIGHT = "";
    public static final String EAL = "";
    public static final String EYE_LEFT = "";
    public static final String OAR = "";
    public static final String OR = "";
    public static final String OAL = "";
    public static final String OL = "";
    public static final String PARAMS_PD = "";
    public static final String PD = "";
    public static final String PARAMS_A = "";
    public static final String PARAMS_S = "";
    public static final String PARAMS_C = "";
    public static final String PARAMS_SE = "";
    public static final String REMIND_LIMIT = "";
    public static final String REMIND_EMPTY = "";


    public static void main(String[] args) {
        //解析右眼锁位机
        OrEyes orEyes = parseRightEye4Suowei(null);
        System.out.println("OrEyes : " + orEyes);

        //解析nideke串口数据
        ParseNidekData.parseNidekAllData("");
    }

    /**
     * Only prints. The hex input is decoded to bytes and re-encoded as two-digit lowercase pairs,
     * so 0x0A prints as "0a".
     */
    public static void hexToString(String data) {
        String bluetoothHex = "";
        byte[] hex = HexUtil.hexStringToBytes(data);
        char base;
        String hexadecimal;
        String NumString ="";
        int l = hex.length;
        for (int i=0;i<l;i++){
            base = (char) hex[i];
            int v = hex[i]&0xFF;
            hexadecimal = Integer.toHexString(v);
            if (hexadecimal.length()==1){
                hexadecimal = "0"+hexadecimal;
            }
            bluetoothHex = bluetoothHex+hexadecimal;
            NumString = NumString+base;
        }

        System.out.println(" BlueHEX " +bluetoothHex);
    }

    public static  EyeResultEntity getRM800FormatData(String data){
        return ParseRm800Data.getEyeResultEntity(data);
    }

    /**
     * Null or "" gives null. Spaces are removed first, so "41 42" decodes the same as "4142", to
     * "AB".
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "ISO-8859-1");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }


    /**
     * 根据字节位置截取数据，分析锁位机数据；收到字节长度与包内所带长度不相等时记录异常原因
     */
    private static CommonEyes parseSuoweiByte(byte[] bytes, String eye) {
        // All checks record causes instead of throwing, so the result always comes back with
        // setAnalysisSuccess(false) on any problem. The exception is a frame shorter than 39
        // bytes: subBytes then throws while reading the length, and that is not caught here.
        CommonEyes commonEyes = new CommonEyes();
        //异常分析原因,逐一添加
        StringBuilder suoweiAnalysisBuilder = new StringBuilder();
        // The suowei builder collects range and format causes and starts with the eye tag. The
        // noType builder collects empty-field and length causes.
        StringBuilder noTypeAnalysisBuilder = new StringBuilder();
        suoweiAnalysisBuilder.append(eye);

        //帧中带的长度
        byte[] byteLength = subBytes(bytes, 36, 3);
        // The length field is little-endian, so its bytes are reversed before parsing. Bytes 0x1E
        // 0x00 0x00 become "00001e", which is 30.
        String string = HexUtil.encodeHexStr(new byte[]{byteLength[2], byteLength[1], byteLength[0]});
        BigInteger bigInteger = new BigInteger(string, 16);
        String lenString = bigInteger.toString(10);
        int dataLength = Integer.parseInt(lenString);
        //除去帧头和2个校验码的长度
        int dataLengthSuowei = bytes.length - ANALYSIS_HEAD_NUM - ANALYSIS_CHECKCODE_NUM;
        if (dataLengthSuowei == dataLength) {
            float se1Float;
            float ds1Float;
            float dc1Float;
            String se1String;
            try {
                // For example, the 5 ASCII bytes "-1.25" decode to -1.25, which lies inside
                // [-7.50, 7.50].
                byte[] subBytes = subBytes(bytes, SE, 5);
                String hexSub = HexUtil.encodeHexStr(subBytes);
                String subString = hexStringToString(hexSub);
                if (!TextUtils.isEmpty(subString)) {
                    se1Float = Float.valueOf(subString);
                    if (!checkNumByFloat(se1Float, LIMIT_SE_LEFT, LIMIT_SE_RIGHT)) {
                        commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, String.format(REMIND_LIMIT, PARAMS_SE, subString, "" + LIMIT_SE_LEFT, "" + LIMIT_SE_RIGHT));
                    }
                    // SE is stored in the float's string form, so "-0.50" becomes "-0.5". S and C
                    // keep their raw text.
                    se1String = se1Float + "";
                    commonEyes.setSe(se1String);
                } else {
                    commEyesSetExceptionCause(eye, commonEyes, noTypeAnalysisBuilder, PARAMS_SE + REMIND_EMPTY);
                }
            } catch (Exception e) {
                LogUtils.d("");
                // A NumberFormatException from Float.valueOf lands here and leaves SE unset on the
                // result.
                commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, PARAMS_SE + "格式错误");
            }
            try {
                byte[] subBytes = subBytes(bytes, DS, 5);
                String hexSub = HexUtil.encodeHexStr(subBytes);
                String subString = hexStringToString(hexSub);
                if (!TextUtils.isEmpty(subString)) {
                    ds1Float = Float.valueOf(subString);
                    if (!checkNumByFloat(ds1Float, LIMIT_S_LEFT, LIMIT_S_RIGHT)) {
                        commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, String.format(REMIND_LIMIT, PARAMS_S, subString,
                                "" + LIMIT_S_LEFT, "" + LIMIT_S_RIGHT));
                    }
                    commonEyes.setS(subString);
                    System.out.println("" + subString + " ds1Float : " + ds1Float);
                } else {
                    commEyesSetExceptionCause(eye, commonEyes, noTypeAnalysisBuilder, String.format(REMIND_EMPTY, PARAMS_S));
                }
            } catch (Exception e) {
                LogUtils.d("");
                commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, PARAMS_S + "格式错误");
            }
            try {
                byte[] subBytes = subBytes(bytes, DC, 5);
                String hexSub = HexUtil.encodeHexStr(subBytes);
                String subString = hexStringToString(hexSub);
                // Float.valueOf trims surrounding whitespace, so a padded value such as " 1.00"
                // still parses.
                dc1Float = Float.valueOf(subString);
                LogUtils.d("" + subString + " dc1Float : " + dc1Float);
                if (!TextUtils.isEmpty(subString)) {
                    if (!checkNumByFloat(dc1Float, LIMIT_C_LEFT, LIMIT_C_RIGHT)) {
                        commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, String.format(REMIND_LIMIT, PARAMS_C, subString,
                                "" + LIMIT_C_LEFT, "" + LIMIT_C_RIGHT));
                    }
                    commonEyes.setC(subString);
                    System.out.println("" + subString + " dc1Float : " + dc1Float);
                } else {
                    commEyesSetExceptionCause(eye, commonEyes, noTypeAnalysisBuilder, String.format(REMIND_EMPTY, PARAMS_C));
                }
            } catch (Exception e) {
                LogUtils.d("");
                commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, PARAMS_C + "格式错误");
            }
            try {
                // For example, the axis text "180" passes the inclusive range [0, 180].
                byte[] subBytes = subBytes(bytes, AXIS, 3);
                String hexSub = HexUtil.encodeHexStr(subBytes);
                String subString = hexStringToString(hexSub);
                if (!TextUtils.isEmpty(subString)) {
                    //轴位值，整数
                    if (!checkNumByInt(Integer.valueOf(subString), LIMIT_A_LEFT, LIMIT_A_RIGHT)) {
                        commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, String.format(REMIND_LIMIT, PARAMS_A, subString,
                                "" + LIMIT_A_LEFT, "" + LIMIT_A_RIGHT));
                    }
                    commonEyes.setA(subString);
                } else {
                    commEyesSetExceptionCause(eye, commonEyes, noTypeAnalysisBuilder, String.format(REMIND_EMPTY, PARAMS_A));
                }

                // Axis and PD share one try block. A bad axis therefore skips reading PD, and both
                // are named in one combined cause.
                byte[] subBytesPd = subBytes(bytes, 78, 2);
                String hexSubPd = HexUtil.encodeHexStr(subBytesPd);
                String subStringPd = hexStringToString(hexSubPd);
                int subIntPd = Integer.valueOf(subStringPd);
                if (!TextUtils.isEmpty(subStringPd)) {
                    //瞳距，整数
                    if (!checkNumByInt(subIntPd, LIMIT_PD_LEFT, LIMIT_PD_RIGHT)) {
                        commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, String.format(REMIND_LIMIT, PARAMS_PD, subStringPd,
                                "" + LIMIT_PD_LEFT, "" + LIMIT_PD_RIGHT));
                    }
                    commonEyes.setPd(subStringPd);
                } else {
                    commEyesSetExceptionCause(eye, commonEyes, noTypeAnalysisBuilder, String.format(REMIND_EMPTY, PARAMS_PD));
                }
            } catch (Exception e) {
                LogUtils.d("");
                commEyesSetExceptionCause(eye, commonEyes, suoweiAnalysisBuilder, PARAMS_A + PARAMS_PD + "格式错误");
            }
        }
        //数组长度不等
        else {
            // When the lengths differ, no field is read, and this is the only cause recorded.
            String error = "字节长度不符";
            commEyesSetExceptionCause(eye, commonEyes, noTypeAnalysisBuilder, error);
        }
        String suoweiBuilderString = suoweiAnalysisBuilder.toString();
        String noTypeBuilderString = noTypeAnalysisBuilder.toString();
        String suoweiString = removeLastDelimit(suoweiBuilderString);
        String noTypeString = removeLastDelimit(noTypeBuilderString);
        // Empty and length causes come first, followed by the range and format causes. Each part
        // has already lost its trailing delimiter.
        commonEyes.setAnalysisMessage(noTypeString + suoweiString);
        return commonEyes;
    }

    /**
     * Only one trailing delimiter is removed, so "a,b," becomes "a,b".
     */
    private static String removeLastDelimit(String suowei) {
        if (!TextUtils.isEmpty(suowei) && suowei.endsWith(DELIMIT)) {
            suowei = suowei.substring(0, suowei.length() - 1);
        }
        return suowei;
    }

    //设置异常状态数据
    private static StringBuilder commEyesSetExceptionCause(String eye, CommonEyes commonEyes, StringBuilder analysisBuilder, String cause) {
        // Any single recorded cause marks the whole result as failed.
        commonEyes.setAnalysisSuccess(false);
        return checkTargetContainParamAddAppendCause(eye, analysisBuilder, cause);
    }

    //追加异常原因，已包含同样原因时先追加eye标识
    private static StringBuilder checkTargetContainParamAddAppendCause(String eye, StringBuilder builder, String key) {
        // If the same cause text is already present, the eye tag is appended again before it. With
        // eye tag R, a builder holding "Rfoo," and key "foo" becomes "Rfoo,Rfoo,".
        if (!TextUtils.isEmpty(builder.toString())) {
            if (builder.toString().contains(key)) {
                builder.append(eye);
            }
        }
        builder.append(key);
        builder.append(DELIMIT);
        return builder;
    }


    /**
     * 长度20,下标3从0开始
     */
    public static EyePressureEntity parseEyePressure(byte[] bytes) {
        if (bytes != null && bytes.length == 20) {
            char type = (char) bytes[3];
            char[] value = new char[4];
            value[0] = (char) bytes[16];
            value[1] = (char) bytes[17];
            value[2] = (char) bytes[18];
            value[3] = (char) bytes[19];
            String avgValue = String.valueOf(value);
            LogUtils.d("avgValue : " + avgValue + " type : " + type);
            return new EyePressureEntity(type, avgValue);
        }
        return null;
    }


    /**
     * 解析右眼锁位机数据
     */
    public static OrEyes parseRightEye4Suowei(byte[] bytes) {
        LogUtils.d("");
        OrEyes orEyes = new OrEyes();
        // parseSuoweiByte does all validation. This only copies its fields onto the right-eye
        // entity, and the left-eye method below does the same for the left.
        CommonEyes eyes = parseSuoweiByte(bytes, EYE_RIGHT);
        orEyes.setAnalysisSuccess(eyes.isAnalysisSuccess());
        orEyes.setAnalysisMessage(eyes.getAnalysisMessage());
        orEyes.setSe(eyes.getSe());
        orEyes.setOr_s(eyes.getS());
        orEyes.setOr_a(eyes.getA());
        orEyes.setOr_c(eyes.getC());
        orEyes.setPd(eyes.getPd());
        LogUtils.d("parse orEyes : " + orEyes + " \n commonEyes : " + eyes);
        return orEyes;
    }

    /**
     * 解析左眼锁位机数据
     */
    public static OlEyes parseLeftEye4Suowei(byte[] bytes) {
        LogUtils.d("");
        OlEyes olEyes = new OlEyes();
        CommonEyes eyes = parseSuoweiByte(bytes, EYE_LEFT);
        olEyes.setAnalysisSuccess(eyes.isAnalysisSuccess());
        olEyes.setAnalysisMessage(eyes.getAnalysisMessage());
        olEyes.setSe(eyes.getSe());
        olEyes.setOl_s(eyes.getS());
        olEyes.setOl_a(eyes.getA());
        olEyes.setOl_c(eyes.getC());
        olEyes.setPd(eyes.getPd());
        LogUtils.d("parse olEyes : " + olEyes + " \n commonEyes : " + eyes);
        return olEyes;
    }

    /**
     * 分析串口nideke数据
     *
     * @param nidekData 串口数据
     */
    public static EyeResultBean parseNidekData(String nidekData) {
        String sopData = nidekData;
        // The maps are keyed by measurement index, but only index 0 is ever filled here.
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        EyeResultBean eyeResultBean = new EyeResultBean();
        OrEyes orEyes = new OrEyes();
        OlEyes olEyes = new OlEyes();
        try {
            //换行
            if (nidekData.contains("\n")) {
                sopData = nidekData.replace("\n", "");
            }
            if (sopData.contains("TONOREF")) {
                sopData = sopData.replace("TONOREF", "");
            }
            if (sopData.contains("")) {
                sopData = sopData.substring(sopData.indexOf(""));
            }
            //解析左眼 auto 数据
            // 0041.00-03.00170
            String leftAutoStr = sopData.substring(sopData.lastIndexOf(""), sopData.lastIndexOf("") + 17);
            String leftDs = leftAutoStr.substring(2, 8);
            String leftDc = leftAutoStr.substring(8, 14);
            int leftAx = Integer.parseInt(leftAutoStr.substring(14));
            System.out.println("parseNidekData leftDs : " + leftDs + "" + leftDc + "" + leftAx);
            // Converting through float normalises the text, so "-03.00" is stored as "-3.0".
            float ds = Float.valueOf(leftDs);
            float dc = Float.valueOf(leftDc);
            olEyes.setOl_s("" + ds);
            olEyes.setOl_c("" + dc);
            olEyes.setOl_a("" + leftAx);

            String rightAutoStr = sopData.substring(sopData.lastIndexOf(""), sopData.lastIndexOf("") + 17);
            String rightDs = rightAutoStr.substring(2, 8);
            String rightDc = rightAutoStr.substring(8, 14);
            int rightAx = Integer.parseInt(rightAutoStr.substring(14));
            float dcR = Float.valueOf(rightDc);
            float dsR = Float.valueOf(rightDs);
            orEyes.setOr_c("" + dcR);
            orEyes.setOr_s("" + dsR);
            orEyes.setOr_a("" + rightAx);
            System.out.println("parseNidekData rightDS : " + rightDs + " \n rightDC : " + rightDc + " \n rightAx : " + rightAx);
            //瞳距
            int pd = Integer.parseInt(sopData.substring(sopData.lastIndexOf("") + 2, sopData.lastIndexOf("") + 4));
            eyeResultBean.setPd("" + pd);
            System.out.println("parseNidekData pd : " + pd);
            //算左眼等效球镜
            BigDecimal leftDcValue = BigDecimal.valueOf(Double.valueOf(leftDc));
            BigDecimal leftDsValue = BigDecimal.valueOf(Double.valueOf(leftDs));
            BigDecimal multiplyAfter = leftDcValue.multiply(BigDecimal.valueOf(0.50d));
            BigDecimal eal = multiplyAfter.add(leftDsValue);
            //算右眼等效球镜
            BigDecimal rightDcValue = BigDecimal.valueOf(Double.valueOf(rightDc));
            BigDecimal rightDsValue = BigDecimal.valueOf(Double.valueOf(rightDs));
            BigDecimal multiplyRightAfter = rightDcValue.multiply(BigDecimal.valueOf(0.50d));

            BigDecimal ear = multiplyRightAfter.add(rightDsValue);
            eyeResultBean.setOlEal("" + eal);
            eyeResultBean.setOrEar("" + ear);
        } catch (Exception e) {
            // Any exception at any step, including a null input reaching contains, marks both eyes
            // failed. Values set before the failure stay on the entities and the bean.
            olEyes.setAnalysisSuccess(false);
            orEyes.setAnalysisSuccess(false);
            orEyes.setAnalysisMessage("");
            olEyes.setAnalysisMessage("");
            System.out.println("parse nideke data error");
        }
        //默认下标为0的
        olEyesMap.put(0, olEyes);
        orEyesMap.put(0, orEyes);
        eyeResultBean.setOlEyesMap(olEyesMap);
        eyeResultBean.setOrEyesMap(orEyesMap);
        System.out.println("parseNidekData eyeResultEntity : " + eyeResultBean);
        return eyeResultBean;
    }


    //比较是否在范围内
    private static boolean checkNumByFloat(float num, float left, float right) {
        // Both bounds are inclusive, so 7.50 passes and 7.75 fails. NaN fails both comparisons and
        // returns false.
        if (num >= left && num <= right) {
            return true;
        } else {
            return false;
        }
    }

    //比较是否在范围内整数
    private static boolean checkNumByInt(int num, int left, int right) {
        if (num >= left && num <= right) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 字节截取，下标从0开始
     *
     * @param bytes 源数组
     * @param start 起始下标
     * @param count 截取个数
     * @return 截取的字节
     */
    public static byte[] subBytes(byte[] bytes,
                                  int start, int count) {
        // System.arraycopy throws if bytes is null or if start + count exceeds its length. Callers
        // rely on that to surface short frames.
        byte[] result = new byte[count];
        System.arraycopy(bytes, start, result, 0, count);
        String encodeHexStr = HexUtil.encodeHexStr(result);
        LogUtils.d("encodeHexStr : " + encodeHexStr);
        return result;
    }


    public static double getDoubleValue(String v) {
        // Any parse failure, including a null input, gives 0, so a real 0 cannot be told apart
        // from bad input.
        double value = 0;
        try {
            value = Double.valueOf(v);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * Works like getDoubleValue. Integer.valueOf also rejects decimals, so "1.5" gives 0.
     */
    public static int getIntValue(String v) {
        int value = 0;
        try {
            value = Integer.valueOf(v);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 解析nidek返回串口数据并打印
     *
     * @param data 串口数据
     */
    private static void parseNidekAllData(String data) {
        // Only prints. Each split-and-print loop has its own try, so a record shorter than the
        // substring length ends that loop with an exception without stopping the later ones.
        String nidekParse = data;
        //换行
        if (nidekParse.contains("\n")) {
            nidekParse = nidekParse.replace("\n", "");
            System.out.println("contains n nidek : " + nidekParse);
        }
        if (nidekParse.contains("")) {
            nidekParse = nidekParse.replace("", "");
            System.out.println("contains u0017 : " + nidekParse);
        }
        if (nidekParse.contains("")) {
            nidekParse = nidekParse.substring(nidekParse.indexOf(""));
            System.out.println("contains substring NIDEK nidek : " + nidekParse);
            try {
                String[] records = nidekParse.split("");
                System.out.println("");
                for (int i = 0; i < records.length; i++) {
                    if (i != 0) {
                        System.out.println(records[i].substring(0, 15));
                    }
                }
            } catch (Exception e) {
                System.out.println("");
            }
            try {
                String[] records = nidekParse.split("");
                System.out.println("");
                for (int i = 0; i < records.length; i++) {
                    if (i != 0) {
                        System.out.println(records[i].substring(0, 15));
                    }
                }
            } catch (Exception e) {
                System.out.println("");
            }
            //瞳距数据
            try {
                String pd = nidekParse.substring(nidekParse.lastIndexOf("") + 2, nidekParse.lastIndexOf("") + 4);
                System.out.println("");
                System.out.println(pd);
            } catch (Exception e) {
                System.out.println("");
            }
        }
        if (nidekParse.contains("") && nidekParse.contains("")) {
            try {
                String[] records = nidekParse.split("");
                System.out.println("");
                for (int i = 0; i < records.length; i++) {
                    // Records containing "NIDEK" are skipped, and only the first 13 characters of
                    // the others are printed.
                    if (i != 0 && !records[i].contains("NIDEK")) {
                        System.out.println(records[i].substring(0, 13));
                    }
                }
            } catch (Exception e) {
                System.out.println("");
            }

            try {
                String[] records = nidekParse.split("");
                System.out.println("");
                for (int i = 0; i < records.length; i++) {
                    if (i != 0 && !records[i].contains(("NIDEK"))) {
                        System.out.println("" + i + " " + records[i].substring(0, 13));
                    }
                }
            } catch (Exception e) {
                System.out.println("");
            }
        }
    }
    /**
     * Delegates full Nidek parsing to ParseNidekData. The RM800 entry point above delegates the
     * same way to ParseRm800Data.
     */
    public static EyeResultEntity getNidekAllDatas(String data){
        return ParseNidekData.getEyeResultEntity(data);
    }
    public static String dataSuoweiRight = "";
}
