/*
 * Pig function that turns a date string into the year followed by a three-digit day of year, so
 * day 5 gives the year then "005". The first field is the date. An optional second field gives a
 * SimpleDateFormat pattern; otherwise "yyyy-MM-dd" is used.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class ToJulianDate extends EvalFunc<String> {

	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	private static enum Warning {
		TO_JULIAN_DATE_INPUT, INVALID_DATE_FORMAT
	}
	private static final Logger LOG = Logger.getLogger(ToJulianDate.class);
	private SimpleDateFormat dateFormatter;
	
	@Override
	public String exec(Tuple input) throws IOException {
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format("input tuple passed to the %s UDF is empty", ToJulianDate.class.getName());
			if (pigLogger != null) {
				warn(message, ToJulianDate.Warning.TO_JULIAN_DATE_INPUT);
			}
			LOG.warn(message);
			return (null);
		}

		Object firstObject = input.get(0);
		if (IDRPUtils.isNull(firstObject)) {
			return (null);
		}

		String inputDateString = firstObject.toString();
		// The formatter is built once, from the first row that reaches here, and then reused.
		// Later rows' second fields are ignored, so every row is parsed with the first row's
		// pattern.
		if (dateFormatter == null) {
			String dateFormat = DEFAULT_DATE_FORMAT;
			if (input.size() > 1) {
				Object secondObject = input.get(1);
				if (!IDRPUtils.isNull(secondObject)) {
					dateFormat = secondObject.toString();
				}
			}
			dateFormatter = new SimpleDateFormat(dateFormat);
		}
		
		Date inputDate;
		try {
			// SimpleDateFormat is lenient by default, and parse reads from the start of the text.
			// Out-of-range fields therefore roll over and trailing text is ignored rather than
			// rejected.
			inputDate = dateFormatter.parse(inputDateString);
		} catch (ParseException e) {
			String message = String.format("failed to parse input date [ %s ]. Exception message is [ %s ]", inputDateString, e.getMessage());
			warn(message, ToJulianDate.Warning.INVALID_DATE_FORMAT);
			LOG.warn(message, e);
			return (null);
		}

		// Calendar.getInstance and the formatter both use the default time zone, so the day read
		// back matches the parsed one.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inputDate);
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);
		// %03d pads the day to three digits, so day 32 gives the year followed by "032".
		String julianDate = year + String.format("%03d", dayOfYear);
		return (julianDate);
	}

}
