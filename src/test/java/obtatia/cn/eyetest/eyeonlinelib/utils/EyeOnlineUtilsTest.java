/*
 * Unit tests for two helpers: DateUtils day strings parse back to the same text, with unparseable
 * text giving null, and NetworkUtils.isLocal matches two addresses only when their first three
 * dot-separated parts agree.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EyeOnlineUtilsTest {
    /** MainActivity stores getCurrentDate() and reads it back weekly; the test keys use getDateStr. */
    @Test
    public void dayStringRoundTrips() {
        String today = DateUtils.getCurrentDate();
        Date parsed = DateUtils.getDateFromString(today);
        assertEquals(today, DateUtils.getDateStr(parsed));
        // Compares with a fresh Date, so a run that crosses midnight between the two calls fails.
        assertEquals(today, DateUtils.getDateStr(new Date()));
        assertNull(DateUtils.getDateFromString("not a day"));
    }

    /** ClientActivity talks to the tablet only on the phone's own network (first three parts). */
    @Test
    public void sameNetworkNeedsFirstThreeParts() {
        assertTrue(NetworkUtils.isLocal("192.168.1.20", "192.168.1.7"));
        // A port after the second address still matches.
        assertTrue(NetworkUtils.isLocal("127.0.0.9", "127.0.0.1:9200"));
        assertFalse(NetworkUtils.isLocal("192.168.1.20", "192.168.2.7"));
        assertFalse(NetworkUtils.isLocal("192.168.1.20", ""));
    }
}
