package com.elsania.eyehealth.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 获取拼音首字母
 */
public class PinyinUtils {


    //返回中文的全拼
    public static String getPingYin(String inputString) {
        //创建输出格式对象
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //定义转换结果为小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //定义结果不带音调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        //当遇到`ü`时，应该怎样输出。
        // WITH_V：则会输出“v"
        // WITH_U_AND_COLON：为"u"和一个数字":"
        // WITH_U_UNICODE：则输出ü
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        //输入字符串转换为字符数组
        char[] input = inputString.trim().toCharArray();
        //输出字符串
        String output = "";

        // If the output format is rejected, the loop stops and only the text converted so far is
        // returned. A null input fails earlier, at trim.
        try {
            for (char curchar : input) {
                //判断是否为汉字,若为汉字,在进行转换
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // A character with several readings takes only the first one, and syllables
                    // are joined with no separator: 张三a gives zhangsana. One with no reading
                    // (an empty array) is kept as it is.
                    output += temp != null && temp.length > 0 ? temp[0] : java.lang.Character.toString(curchar); //默认取拼音的第一个
                } else {//若不为汉字,则直接添加在结果后面
                    output += java.lang.Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }

    //返回拼音首字母
    public static String getFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            // Only characters above 128 are looked up. One with no reading (null or empty array)
            // is dropped, and a conversion error skips just that character while the loop goes on.
            if (curchar > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
                    if (temp != null && temp.length > 0) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }
        // \W removes everything except ASCII letters, digits and underscore, so spaces and
        // punctuation vanish: "张三 A-1" gives zsA1.
        return pybf.toString().replaceAll("\\W", "").trim();
    }


}
