package com.sylenia.supplychain.idrp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Provides utility functions to parse and compute dates
 * 
 * Currently supported date formats are 
 * "yyyy-MM-dd HH:mm:ss.S"
 * "yyyy-MM-dd HH:mm:ss"
 * "yyyy-MM-dd"
 * "MM/dd/yyyy"
 * "yyMMdd"
 * "MM-dd-yyyy"
 * "yyyy/MM/dd"
 * "dd-MMM-yy"
**/

public class FlexibleDateParserUtil {

	/**
	 * One ThreadLocal per pattern, in the order tried, because SimpleDateFormat is not
	 * thread-safe; each thread gets its own instance.
	 */
	private List<ThreadLocal<SimpleDateFormat>> threadLocals;

	public FlexibleDateParserUtil() {
		threadLocals = new ArrayList<ThreadLocal<SimpleDateFormat>>();
		List<String> formats = new ArrayList<String>();
		// Order matters: the first pattern that parses strictly wins, so longer timestamp patterns
		// come before the bare date patterns.
		formats.add("yyyy-MM-dd HH:mm:ss.S");
		formats.add("yyyy-MM-dd HH:mm:ss");
		formats.add("yyyy-MM-dd");
		formats.add("MM/dd/yyyy");
		formats.add("yyMMdd");
		formats.add("MM-dd-yyyy");
		formats.add("yyyy/MM/dd");
		formats.add("dd-MMM-yy");
		for (final String format : formats) {
			ThreadLocal<SimpleDateFormat> dateFormatTL = new ThreadLocal<SimpleDateFormat>() {
				@Override
				protected SimpleDateFormat initialValue() {
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					// Non-lenient parsing rejects values like month 13 instead of rolling them
					// over, so a wrong pattern fails and the next one is tried.
					sdf.setLenient(false);
					return sdf;
				}
			};

			threadLocals.add(dateFormatTL);
		}

	}

	/**
	 * @param timeStamp:
	 *            Date in the string format
	 * @return: Date in the standard format 'yyyy-MM-dd'
	 * @throws ParseException
	 */

	public String parseDate(String timeStamp) throws ParseException {
		// Returns null, not an exception, when no pattern matches, despite the throws clause.
		Date dateAndTime;
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				dateAndTime = sdf.parse(timeStamp);
				SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
				return sdformat.format(dateAndTime);
			} catch (ParseException e) {

			}
		}

		return null;

	}

	/**
	 * Compares a given timestamp with system date
	 * 
	 * @param timeStamp
	 * @return: result of DateUtil.compareDates for the input date and the
	 *          system date; 0 if the input can't be parsed
	 */
	public int compareWithCurrentTimeStamp(String timeStamp) {
		Date dateAndTime;
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				dateAndTime = sdf.parse(timeStamp);
				// Round-tripping "now" through the matched pattern truncates it to that pattern's
				// precision, e.g. a date-only input compares against today at midnight.
				Date currentTime = sdf.parse(sdf.format(new Date()));
				return DateUtil.compareDates(dateAndTime, currentTime);
			} catch (ParseException e) {

			}
		}
		// An unparseable input yields 0, the same result an equal date would give.
		return 0;

	}

	public int compareDates(String timeStamp1, String timeStamp2) {
		Date date1 = getDate(timeStamp1);
		Date date2 = getDate(timeStamp2);
		return DateUtil.compareDates(date1, date2);

	}

	/**
	 * Returns null when no pattern matches; compareDates then passes that null on to
	 * DateUtil.compareDates.
	 */
	private Date getDate(String timeStamp) {
		Date date = null;
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				date = sdf.parse(timeStamp);
				return date;
			} catch (ParseException e) {
			}
		}
		return date;
	}

	/**
	 * Adds specified number of days to the input date
	 * 
	 * @param timeStamp
	 * @param days:
	 *            Number of days to be added
	 * @return: Future Date
	 */

	public String addDays(String timeStamp, int days) {
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				Calendar c = Calendar.getInstance();
				// now set the date to calendar object
				Date formattedDate = sdf.parse(timeStamp);
				c.setTime(formattedDate);

				// now add your days to calendar object
				c.add(Calendar.DATE, days);

				// The result keeps the input's own pattern, e.g. "01/30/2020" plus 2 days gives
				// "02/01/2020".
				return sdf.format(c.getTime());
			} catch (ParseException e) {
			}
		}
		return "";
	}

	/**
	 * Adds specified number of months to the input date
	 * 
	 * @param timeStamp
	 * @param months
	 *            : Number of months to be added
	 * @return : Future Date
	 */
	public String addMonths(String timeStamp, int months) {
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				Calendar c = Calendar.getInstance();
				Date formattedDate = sdf.parse(timeStamp);
				c.setTime(formattedDate);
				// Calendar clamps to the month's last day, e.g. "2020-01-31" plus 1 month gives
				// "2020-02-29".
				c.add(Calendar.MONTH, months);
				return sdf.format(c.getTime());

			} catch (ParseException e) {
			}
		}
		return "";

	}

	/**
	 * Adds specified number of minutes to the input date
	 * 
	 * @param timeStamp
	 * @param minutes
	 *            : Number of minutes to be added
	 * @return: Time duration which is obtained after adding specified minutes to
	 *          the input timeStamp
	 */

	public String addMinutes(String timeStamp, int minutes) {
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				Calendar c = Calendar.getInstance();

				// now set the date to calendar object
				Date formattedDate = sdf.parse(timeStamp);
				c.setTime(formattedDate);

				// now add your minutes to calendar object
				c.add(Calendar.MINUTE, minutes);
				// Unlike addDays, the output is always "yyyy-MM-dd HH:mm:ss" whatever the input
				// pattern.
				SimpleDateFormat sdformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				return sdformat.format(c.getTime());

			} catch (ParseException e) {
			}
		}
		return "";
	}

	/**
	 * Verifies whether the given timeStamp lies in between two time intervals
	 * 
	 * @param timeStamp
	 * @param startTime
	 * @param endTime
	 * @return: true if given timeStamp is in between startTime and endTime;
	 *          otherwise it returns false
	 */
	public boolean verifyTimeInBetween(String timeStamp, String startTime,
			String endTime) {
		Date dateAndTime;
		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();
			try {
				dateAndTime = sdf.parse(timeStamp);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateAndTime);
				int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
				int currentMinute = calendar.get(Calendar.MINUTE);
				// startTime and endTime must be "H:mm"; a missing colon or non-number throws an
				// unchecked exception that is not caught here.
				int startHour = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));
				int startMinute = Integer.parseInt(startTime.substring(startTime.indexOf(":")+1));
				int endHour = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
				int endMinute = Integer.parseInt(endTime.substring(endTime.indexOf(":")+1));
				// Compared as minutes of the day, both ends included.
				int currentMinuteOfDay = currentHour * 60 + currentMinute;
				return currentMinuteOfDay >= startHour * 60 + startMinute
						&& currentMinuteOfDay <= endHour * 60 + endMinute;
			} catch (ParseException e) {
			}
		}
		return false;

	}
	
	/**
	 * Returns the milliseconds for the given date value
	 * @param timeStamp
	 * @return
	 */
	public long dateInMilliseconds(String timeStamp){

		for (ThreadLocal<SimpleDateFormat> tl : threadLocals) {
			SimpleDateFormat sdf = tl.get();

			try {
				Date dateAndTime = sdf.parse(timeStamp);

				return dateAndTime.getTime();
			} catch (ParseException e) {
			}
		}

		// 0 on failure is indistinguishable from the epoch instant.
		return 0L; 
	}
	
	/**
	 * Returns the formatted date for the given long timeStamp value
	 * @param timeStamp
	 * @return
	 */
	
	public String longToDate(Long timeStamp){
		
		// Auto-unboxing throws NullPointerException for a null timeStamp.
		Date dateAndTime = new Date(timeStamp);
		
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		
		return sdformat.format(dateAndTime);
		
	}
	
}
