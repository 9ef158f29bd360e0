/*
 * Plain JUnit with no Android runner: each static helper is given both accepted and rejected
 * inputs.
 */
package com.elsania.eyehealth.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsania.eyehealth.common.entity.AddressBook;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Rules the screening jobs rest on: which readings get uploaded, which instrument IPs are saved,
 * when the local records are wiped, and how contacts are ordered.
 */
public class CommonUtilsRulesTest {

    @Test
    public void isNumericAcceptsSignedDecimalsOnly() {
        // The sign is optional and at most one decimal point is allowed.
        for (String s : new String[]{"-1.25", "+0.50", "62", "5.0"}) {
            assertTrue(s, NumberUtils.isNumeric(s));
        }
        // String.valueOf turns a null input into the text "null", so the failure message still
        // works for that case.
        for (String s : new String[]{null, "", "-", "1.2.3", "5,0", " 5"}) {
            assertFalse(String.valueOf(s), NumberUtils.isNumeric(s));
        }
    }

    @Test
    public void isIpAcceptsDottedIpv4Only() {
        assertTrue(GetIpAddressUtil.isIp("192.168.0.255"));
        // An octet above 255 fails, and so does an address with only three parts.
        assertFalse(GetIpAddressUtil.isIp("192.168.0.256"));
        assertFalse(GetIpAddressUtil.isIp("192.168.0"));
        assertFalse(GetIpAddressUtil.isIp(null));
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        Calendar from = Calendar.getInstance();
        from.set(2024, Calendar.MARCH, 28, 23, 30);
        Calendar to = Calendar.getInstance();
        to.set(2024, Calendar.APRIL, 4, 0, 10);
        // The span runs from 23:30 to 00:10 seven dates later, across a month end. That is six
        // days and forty minutes of elapsed time, yet it counts 7, so calendar dates are compared,
        // not 24-hour blocks. Swapping the arguments gives -7.
        assertEquals(7, CommonDateUtil.getDaysBetween(from.getTime(), to.getTime()));
        assertEquals(-7, CommonDateUtil.getDaysBetween(to.getTime(), from.getTime()));
    }

    @Test
    public void contactsSortByLetterWithHashLast() {
        List<AddressBook> books = new ArrayList<>(Arrays.asList(
                book("#", "1号"), book("W", "王源"), book("L", "老王"), book("W", "万")));
        Collections.sort(books, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (AddressBook b : books) {
            names.add(b.getName());
        }
        // "#" sorts last even though it comes before letters in ASCII. Within W, 万 comes before
        // 王源, which reverses their input order.
        assertEquals(Arrays.asList("老王", "万", "王源", "1号"), names);
        // a character with no reading is kept as it is
        assertEquals("zhang\u4e06san", PinyinUtils.getPingYin("张\u4e06三"));
        // The character with no reading is kept by getPingYin but adds nothing to the initials.
        assertEquals("zs", PinyinUtils.getFirstSpell("张\u4e06三"));
    }

    private static AddressBook book(String letters, String name) {
        AddressBook book = new AddressBook();
        book.setLetters(letters);
        book.setName(name);
        return book;
    }
}
