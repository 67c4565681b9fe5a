/*
 * Converts timestamps between UTC text, Date objects and device-zone text using SimpleDateFormat.
 * String inputs are parsed as UTC, and results are formatted either in the device default zone or
 * in UTC. One static formatter is shared and guarded by synchronizing on it, because
 * SimpleDateFormat is not thread-safe; every other method builds its own formatter per call. Parse
 * failures are handled in three ways: some methods fall back to the current time, some return an
 * empty string, and others return null.
 */
package com.prirelin.ui.util;

import android.text.TextUtils;

import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

    private static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(DateTimeUtil.class);

    /**
     * Shared across threads and given no zone, so it formats in the device default zone; every use
     * must synchronize on this instance.
     */
    private static final SimpleDateFormat DEVICE_DISPLAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getStringDeviceTime(String utcDate) {
        mLogger.info("Utc Date to convert " + utcDate);
        // A parse failure inside getDeviceTime yields the current time, so this method formats
        // "now" instead of failing.
        Date convertedDate = getDeviceTime(utcDate);
        String formattedDate;
        synchronized (DEVICE_DISPLAY_FORMAT) {
            formattedDate = DEVICE_DISPLAY_FORMAT.format(convertedDate);
        }
        mLogger.debug("Converted Device Time " + formattedDate + " from Utc time " + utcDate);
        return formattedDate;
    }

    public static Date getDeviceTime(String utcDate) {
        mLogger.info("Utc Date to convert " + utcDate);
        Date date;
        // The Z pattern reads a numeric offset from the text, which then fixes the instant; for
        // example "2015-01-01T00:00:00+0000" parses to midnight UTC.
        SimpleDateFormat dateConverter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        dateConverter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = dateConverter.parse(utcDate);
            mLogger.debug("Converted Device Time "+date.toString()+" from Utc time " + utcDate);
        } catch (ParseException e) {
            mLogger.error("Parse Exception while parsing the utc date");
            e.printStackTrace();
            // On failure the current time is returned, so callers cannot tell bad input from a
            // real value.
            date = new Date();
        }
        return date;
    }

    /**
     * An api which converts a given utc time to a device time.
     *
     * @param utcDate The input time in utc
     * @return The device time
     */
    public static Date getDeviceTime(Date utcDate) throws NullPointerException, ParseException {
        // Formats the instant as UTC text, then parses that text with a device-zone formatter; a
        // ParseException propagates to the caller.
        mLogger.info("Utc Date to convert " + utcDate);
        //The SimpleDateFormat with utc zone set
        SimpleDateFormat utcTimeConverter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        utcTimeConverter.setTimeZone(TimeZone.getTimeZone("UTC"));

        //The SimpleDateFormat with the device zone
        SimpleDateFormat deviceTimeConverter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        deviceTimeConverter.setTimeZone(TimeZone.getDefault());

        //Converting to utc to string
        String utcTime = utcTimeConverter.format(utcDate);

        //Parsing string from above to Date with device zone
        Date deviceTime = deviceTimeConverter.parse(utcTime);
        return deviceTime;
    }

    /**
     * The caller's formatter decides both the pattern and the zone; it is used without
     * synchronization, and failure falls back to the current time.
     */
    public static Date getDeviceTime(String utcDate, SimpleDateFormat utcDateFormat) {
        Date date;
        try {
            date = utcDateFormat.parse(utcDate);
            mLogger.debug("Converted Device Time "+date.toString()+" from Utc time " + utcDate);
        } catch (ParseException e) {
            mLogger.error("Parse Exception while parsing the utc date");
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String getStringUtcTime(String deviceDate, SimpleDateFormat dateFormat) {
        mLogger.info("Device Date to convert " + deviceDate);
        mLogger.info("Device Date format " + dateFormat);
        String convertedUtcDate = "";
        // This changes the zone of the caller's formatter, and the change remains after the method
        // returns.
        dateFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date currentDate = dateFormat.parse(deviceDate);
            // If parsing fails, the empty string set above is returned.
            convertedUtcDate = getStringUtcTime(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mLogger.debug("Converted UTC Time " + convertedUtcDate + " from Device time " + deviceDate);
        return convertedUtcDate;
    }

    public static String getStringUtcTime(Date deviceDate) {
        mLogger.info("Device Date to convert " + deviceDate);
        String convertedUtcDate = "";
        try {
            // Formats in UTC, so the offset is always +0000; for example, 10:30 device time in a
            // UTC+2 zone gives "... 08:30:00.000+0000".
            SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
            utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            convertedUtcDate = utcFormatter.format(deviceDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLogger.debug("Converted UTC Time " + convertedUtcDate + " from Device time " + deviceDate);
        return convertedUtcDate;
    }

    public static Date parseUtc(String dateString) throws NullPointerException {
        Date date = null;
        // Null or empty input returns null without parsing, and a parse failure also returns null.
        if (!TextUtils.isEmpty(dateString)) {
            try {
                // Here the Z is a quoted literal, so the text carries no offset, and UTC must be
                // set explicitly on the next line.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Formats a UTC timestamp string with the given pattern in the device time zone.
     *
     * @param dateStr UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     * @param format  the target pattern
     * @return the formatted date, or null if the input is null or cannot be parsed
     */
    public static String format(String dateStr, String format) {
        String formattedStr = null;
        if (dateStr != null) {
            // This uses the same literal-Z pattern as parseUtc, so the input must end in Z and is
            // read as UTC.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mLogger.error("date: " + dateStr);
            try {
                Date date = dateFormat.parse(dateStr);
                // An invalid target pattern throws IllegalArgumentException, which is not caught
                // here.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                // The output uses the device zone; for example, "2015-01-01T12:00:00.000Z"
                // formatted with "HH:mm" in a UTC+1 zone gives "13:00".
                sdf.setTimeZone(TimeZone.getDefault());
                formattedStr = sdf.format(date);
                mLogger.error("formatted date: " + formattedStr);
            } catch (ParseException e) {
                mLogger.error("exception: " + e.getLocalizedMessage());
            }
        }
        return formattedStr;
    }
}
