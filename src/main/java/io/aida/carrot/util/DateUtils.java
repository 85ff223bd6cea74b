/*
 * Parses date strings into Date objects and returns null instead of throwing when the text does
 * not match. parseUtcDate fixes a UTC pattern and delegates to parseDate.
 */
package io.aida.carrot.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Date parseUtcDate(String dateTime) {
        // A new formatter per call; text such as 2015-03-01T10:20:30.000Z is read as UTC, not the
        // device zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        formatter.setTimeZone(utcTimeZone);
        return parseDate(dateTime, formatter);
    }

    /**
     * Callers must null-check, since a ParseException yields null.
     */
    public static Date parseDate(String dateTime, SimpleDateFormat formatter) {
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            Log.e("DateUtils", "unable to parse date time " + dateTime, e);
        }
        return date;
    }

}
