/*
 * Date and time helpers extending anyframe's DateUtil with format constants and second arithmetic
 * on formatted strings; the class cannot be instantiated.
 */
package com.zalsavel.sclis.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.anyframe.util.DateUtil;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 날자&시간 관련 Utility 클래스
 *
 */

@SuppressWarnings({
    "deprecation"
})
public final class DateUtils extends DateUtil{
    public static final String FORMAT_DATETIME          = "yyyyMMddHHmmss";
    public static final String FORMAT_DATE              = "yyyyMMdd";


    public static final String DATE_PATTERN_DASH_YYYYMMDD = "yyyy-MM-dd";
    public static final String DATE_PATTERN_SLASH_YYYYMMDD = "yyyy/MM/dd";
    public static final String DATE_PATTERN_SLASH_DDMMYYYY = "dd/MM/yyyy";
    public static final String DATE_PATTERN_SLASH_MMDDYYYY = "MM/dd/yyyy";


	private static Log getLogger() {
		return LogFactory.getLog(DateUtils.class);
	}


    private DateUtils() {
        throw new AssertionError("Can not create Instance!!");
    }

    public static String addSecondReturnString(String sSourceDateString, int iAddSecond) {
        return addSecondReturnString(sSourceDateString, iAddSecond, FORMAT_DATETIME);
    }

    // Parses with the pattern, shifts by the given seconds through Calendar and formats back with
    // the same pattern; negative counts move backwards and carries roll into minutes, hours and
    // days, so adding 1 to a time ending 235959 gives 000000 on the next day. Returns null when
    // the string does not parse.
    public static String addSecondReturnString(String sSourceDateString, int iAddSecond, String sPattern) {
        SimpleDateFormat format = new SimpleDateFormat(sPattern);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(sSourceDateString));
            calendar.add(Calendar.SECOND, iAddSecond);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            getLogger().error("Date [" + sSourceDateString + "] does not match pattern [" + sPattern + "]", e);
            return null;
        }
    }
}
