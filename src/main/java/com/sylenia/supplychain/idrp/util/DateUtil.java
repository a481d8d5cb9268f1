package com.sylenia.supplychain.idrp.util;

import java.util.Date;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 
 * Date utilities library for IDRP framework. Text that does not parse throws an unchecked
 * {@link IllegalArgumentException}, so callers need not declare a checked exception.
 *
 */
public final class DateUtil {

	/**
	 * Joda formatters are immutable and thread-safe, so one static instance serves every caller.
	 */
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern(IdrpConstants.DATE_FORMATTER2);
	private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormat
			.forPattern(IdrpConstants.TIMESTAMP_FORMATTER);

	/**
	 * @return negative, 0 or positive as {@code date1} is before, equal to or after {@code date2}.
	 */
	public static int compareDates(Date date1, Date date2) {
		// A null on either side throws NullPointerException.
		return date1.compareTo(date2);
	}

	/**
	 * Counts calendar days, not 24-hour blocks, so a span across a daylight-saving change is not
	 * a day short.
	 * 
	 * @param startDate
	 *            date as "yyyy-MM-dd"
	 * @param endDate
	 *            date as "yyyy-MM-dd"
	 * @return whole days from {@code startDate} to {@code endDate}, negative when
	 *         {@code endDate} is earlier.
	 */
	public static Long dateDiffenceInDays(String startDate, String endDate) {
		LocalDate start = DATE_FORMAT.parseLocalDate(startDate);
		LocalDate end = DATE_FORMAT.parseLocalDate(endDate);
		// "2020-03-08" to "2020-03-15" gives 7. The int from getDays is widened to long, so
		// nothing is lost.
		return (long) Days.daysBetween(start, end).getDays();
	}

	/**
	 * @param startDateTime
	 *            timestamp as "yyyy-MM-dd HH:mm:ss"
	 * @param endDateTime
	 *            timestamp as "yyyy-MM-dd HH:mm:ss"
	 * @return whole minutes from {@code startDateTime} to {@code endDateTime}.
	 */
	public static Long getTimeDifferenceInMinutes(String startDateTime, String endDateTime) {
		LocalDateTime start = TIMESTAMP_FORMAT.parseLocalDateTime(startDateTime);
		LocalDateTime end = TIMESTAMP_FORMAT.parseLocalDateTime(endDateTime);
		// Local date-times carry no zone, so minutes are counted from clock fields: "2020-01-01
		// 23:30:00" to "2020-01-02 00:15:00" gives 45.
		return (long) Minutes.minutesBetween(start, end).getMinutes();
	}

	/**
	 * @return now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDate() {
		// Reads the clock in the JVM's default time zone.
		return LocalDateTime.now().toString(IdrpConstants.TIMESTAMP_FORMATTER);
	}

	/**
	 * @return today as "yyyy-MM-dd".
	 */
	public static String getCurrentDateWithoutTimestamp() {
		return LocalDate.now().toString(IdrpConstants.DATE_FORMATTER2);
	}
}
