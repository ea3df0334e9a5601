/*
 * Checks DateUtils on a date in and out of its formats. An input in the month-first form is split
 * into day and month and turned into a timestamp; other inputs give null or a zero timestamp.
 */
package com.zensatra.directoryapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class DateUtilsTest {

    @BeforeClass
    public static void english() {
        // With the US locale the month comes out as "Dec" on any host.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void datesAreParsedAndFormatted() {
        assertEquals("25", DateUtils.getDate("12/25/2020"));
        assertEquals("Dec", DateUtils.getMonth("12/25/2020"));
        assertEquals("2020-12-25", DateUtils.parseAndFormatDate("12/25/2020", DateUtils.APP_DATE_FORMAT));
        assertEquals("25 Dec 2020", DateUtils.parseAndFormatAppDate("2020-12-25", "dd MMM yyyy"));
        // GregorianCalendar counts months from zero, so 11 is December; the timestamp is midnight
        // in the default time zone.
        assertEquals(new GregorianCalendar(2020, 11, 25).getTimeInMillis(), DateUtils.parseAndGetTimestamp("12/25/2020"));
    }

    @Test
    public void aBadDateGivesNullOrNoTimestamp() {
        assertNull(DateUtils.getDate("someday"));
        assertNull(DateUtils.getMonth("someday"));
        // A year-first date doesn't parse where month-first is expected, and the other way round
        // on the next line, so both give null.
        assertNull(DateUtils.parseAndFormatDate("2020-12-25", DateUtils.APP_DATE_FORMAT));
        assertNull(DateUtils.parseAndFormatAppDate("12/25/2020", DateUtils.DEFAULT_DATE_FORMAT));
        // A failed parse gives 0, not an exception.
        assertEquals(0, DateUtils.parseAndGetTimestamp("someday"));
    }
}
