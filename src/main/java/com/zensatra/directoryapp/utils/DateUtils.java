/*
 * Static helpers that turn date strings from one fixed pattern into another. Input is parsed with
 * one of the shared formatters built once from the pattern constants. Output uses a pattern built
 * on each call in the device's default locale. Every method catches parse errors and prints the
 * trace, returning null, or 0 from parseAndGetTimestamp, so callers must check for these values.
 */
package com.zensatra.directoryapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
    public static final String APP_DATE_FORMAT = "yyyy-MM-dd";
    public static final String CALENDAR_VIEW_DATE_FORMAT = "MM/dddd/yyyy";

    /**
     * Built once at class load with the locale current then, so a later locale change does not
     * reach these parsers.
     */
    private static final SimpleDateFormat defaultDateFormat = new SimpleDateFormat(DateUtils.DEFAULT_DATE_FORMAT,
            Locale.getDefault());
    private static final SimpleDateFormat appDateFormat = new SimpleDateFormat(DateUtils.APP_DATE_FORMAT,
            Locale.getDefault());
    public static final SimpleDateFormat calenderViewDate = new SimpleDateFormat(DateUtils.CALENDAR_VIEW_DATE_FORMAT,
            Locale.getDefault());

    /**
     * This method parses string with the default date format and formats it to users specified format
     *
     * @param strDate
     * @param dateFormat
     * @return String
     */
    public static String parseAndFormatDate(final String strDate, final String dateFormat) {
        // The caller's pattern is used only for output. Input must match MM/dd/yyyy, or the method
        // returns null; for example, "abc" fails to parse.
        final SimpleDateFormat dateFormatUser = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String formattedDate = null;
        try {
            // SimpleDateFormat is lenient by default, so a month of 13 rolls into January of the
            // following year instead of failing.
            Date date = defaultDateFormat.parse(strDate);
            formattedDate = dateFormatUser.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * This method parses string with the app specific date format and formats it to users specified format
     *
     * @param strDate
     * @param dateFormat
     * @return String
     */
    public static String parseAndFormatAppDate(final String strDate, final String dateFormat) {
        final SimpleDateFormat dateFormatUser = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String formattedDate = null;
        try {
            // Same steps as parseAndFormatDate, but the input must be year-month-day separated by
            // dashes.
            Date date = appDateFormat.parse(strDate);
            formattedDate = dateFormatUser.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * This method parses string with the default date format and returns date from it
     *
     * @param strDate
     * @return String
     */
    public static String getDate(final String strDate) {
        // The dd pattern yields the day of the month padded to two digits.
        final SimpleDateFormat dateFormatUser = new SimpleDateFormat("dd", Locale.getDefault());
        String formattedDate = null;
        try {
            Date date = defaultDateFormat.parse(strDate);
            formattedDate = dateFormatUser.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * This method parses string with the default date format and returns month from it
     *
     * @param strDate
     * @return String
     */
    public static String getMonth(final String strDate) {
        // MMM yields the short month name in the default locale, such as Jan in English.
        final SimpleDateFormat dateFormatUser = new SimpleDateFormat("MMM", Locale.getDefault());
        String formattedDate = null;
        try {
            Date date = defaultDateFormat.parse(strDate);
            formattedDate = dateFormatUser.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * This method parses string with the calendar view date format and returns timestamp
     *
     * @param strDate
     * @return long
     */
    public static long parseAndGetTimestamp(final String strDate) {
        // 0 stays the result when parsing fails, so a caller cannot tell a failure from the epoch
        // itself.
        long timestamp = 0;
        try {
            final Date date = calenderViewDate.parse(strDate);
            // getTime gives milliseconds since the epoch, reading the parsed fields in the
            // formatter's default time zone.
            timestamp = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }
}
