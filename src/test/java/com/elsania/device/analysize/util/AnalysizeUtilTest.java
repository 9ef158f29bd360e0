package com.elsania.device.analysize.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.elsania.device.analysize.entity.EyePressureEntity;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AnalysizeUtilTest {

    /** Hex text as DiopterScreenPresenter collects it: one formatHexString per socket chunk. */
    private static String hex(String... chunks) {
        StringBuilder sb = new StringBuilder();
        for (String chunk : chunks) {
            byte[] b = chunk.getBytes(StandardCharsets.ISO_8859_1);
            sb.append(GetEyeResult.formatHexString(b, b.length, false));
        }
        return sb.toString();
    }

    @Test
    public void rm800RecordGivesReadingsAveragesSeAndPd() {
        EyeResultEntity e = ParseMachineUtils.getRM800FormatData(hex("*RM800\r\n",
                "VD12.00\r\nR-01.25-00.50180\r\nR-01.00-00.75175\r\nR -1.25 -0.50 5\r\nRAVG-01.25-00.50178\r\nRSE-01.50\r\n",
                "L+00.75-00.25090\r\nLAVG+00.75-00.25090\r\nPD62\r\n", "*\r\n"));
        assertEquals(0, e.getDataType());
        assertEquals(3, e.getOrEyesList().size());
        OrEyes first = e.getOrEyesList().get(0);
        assertEquals("-1.25/-0.50/180/-1.500", first.getOr_s() + "/" + first.getOr_c() + "/" + first.getOr_a() + "/" + first.getSe());
        assertEquals("5", e.getOrEyesList().get(2).getOr_a());
        assertEquals("178", e.getOarEyes().getOr_a());
        assertEquals("-1.50", e.getOrEar());
        OlEyes left = e.getOlEyesList().get(0);
        assertEquals("+0.75/-0.25/90", left.getOl_s() + "/" + left.getOl_c() + "/" + left.getOl_a());
        assertEquals("+0.625", e.getOlEar());
        assertEquals("62", e.getPd());
    }

    @Test
    public void rm800FaultsGiveAnErrorEntity() {
        for (String bad : new String[]{null, "", "zz12", hex("*RM800\r\n*\r\n")}) {
            EyeResultEntity e = ParseMachineUtils.getRM800FormatData(bad);
            assertEquals(1, e.getDataType());
            assertTrue(e.getOrEyesList().isEmpty());
        }
        EyeResultEntity e = ParseMachineUtils.getRM800FormatData(hex("VD12.00\r\nR-01.25-00.50190\r\nR-1.2x\r\n"
                + "L+00.75-00.25090\r\nPD62\r\n*\r\n"));
        assertEquals(1, e.getDataType());
        assertTrue(e.getMessage(), e.getMessage().contains("R-01.25-00.50190") && e.getMessage().contains("R-1.2x"));
        assertEquals(1, e.getOlEyesList().size());
    }

    @Test
    public void vs100FaultsMarkTheEye() {
        EyeResultBean bean = new ParseRefractorData().parseWelchVS100Data("OD S-1.25 C-0.50 A18X\r\nOS S+0.50 C-0.50 A10\r\n");
        assertFalse(bean.getOrEyesMap().get(0).isAnalysisSuccess());
        assertTrue(bean.getOrEyesMap().get(0).getAnalysisMessage().startsWith("格式错误"));
        assertTrue(bean.getOlEyesMap().get(0).isAnalysisSuccess());
        assertEquals("+0.250", bean.getOlEal());
        assertNull(bean.getPd());
        assertFalse(new ParseRefractorData().parseWelchVS100Data(null).getOlEyesMap().get(0).isAnalysisSuccess());
    }

    @Test
    public void otherParsersFailWithoutThrowing() {
        assertNull(ParseMachineUtils.parseEyePressure(new byte[19]));
        EyePressureEntity pressure = ParseMachineUtils.parseEyePressure("000L00000000000015.0".getBytes());
        assertTrue(pressure.isLeft());
        assertEquals("15.0", pressure.getAvgValue());
        byte[] frame = new byte[82];
        assertFalse(ParseMachineUtils.parseRightEye4Suowei(frame).isAnalysisSuccess());
        byte[] badSe = ("0".repeat(42) + "-1.2x" + "0".repeat(31) + "6200").getBytes(StandardCharsets.US_ASCII);
        badSe[36] = 41;
        badSe[37] = 0;
        badSe[38] = 0;
        assertFalse(ParseMachineUtils.parseRightEye4Suowei(badSe).isAnalysisSuccess());
        assertFalse(ParseMachineUtils.parseNidekData("DRMOL+00.50-00.25010").getOrEyesMap().get(0).isAnalysisSuccess());
        EyeResultEntity nidek = ParseMachineUtils.getNidekAllDatas("DRMOL+00.50-00.25010OR-00.75+00.00000PD58");
        assertEquals(1, nidek.getDataType());
        assertEquals("0", nidek.getPd());
    }

    @Test
    public void firstSimpleFormatDropsWholeZeroBytesOnly() {
        assertEquals("@\u0005A", GetEyeResult.FirstSimpleFormat("40050041"));
    }

    @Test
    public void studentCardDecryptsAndPlainTextGivesEmpty() throws Exception {
        Cipher cipher = Cipher.getInstance(AESSzUtils.TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESSzUtils.KEY, "AES"));
        String card = "440301201001011234";
        String text = Base64.encodeToString(cipher.doFinal(card.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(card, AESSzUtils.decryptGetStuCard(text));
        assertEquals("", AESSzUtils.decryptGetStuCard(card));
        assertEquals("", AESSzUtils.decryptGetStuCard("扫码内容不是学生卡###"));
    }
}
