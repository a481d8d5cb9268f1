/*
 * Pig function that parses a yyyy-MM-dd string and returns the English weekday name of that date.
 * An empty tuple or an unparsable date gives a Pig warning, a log line and null.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * convert date to day of week.
 * 
 */
public class DayFromDate extends EvalFunc<java.lang.String> {

	/**
	 * pig's warnings.
	 */

	
	private enum Warning {
		/**
		 * Counters passed to warn: one for an empty tuple, one for a date that fails to parse.
		 */
		DAY_FROM_DATE_EMPTY_INPUT, DAY_FROM_DATE_INVALID_DATE_FORMAT

	};

	/**
	 * logger.
	 */
	private static final Logger LOG = Logger.getLogger(DayFromDate.class);

	/**
	 * constants. *
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * The weekday name is English whatever the default locale; FindAdjustedOrderDate feeds this
	 * result to WeekDay.valueOf, which only matches English names.
	 */
	private static final DateFormat DATE_FORMAT_FOR_DAY = new SimpleDateFormat(
			"EEEE", Locale.ENGLISH);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.pig.EvalFunc#exec(org.apache.pig.data.Tuple)
	 */
	@Override
	public String exec(Tuple input) throws IOException {
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format(
					"input tuple passed to the %s UDF is empty",
					DayFromDate.class.getName());
			warn(message, Warning.DAY_FROM_DATE_EMPTY_INPUT);
			LOG.warn(message);
			return null;
		}

		String inputDate = (String) input.get(0);
		if (IDRPUtils.isNull(inputDate)) {
			return null;
		}
		Date date = null;
		try {

			// The formatter is lenient by default, so an out-of-range day rolls over; for example
			// 2020-02-30 parses as 2020-03-01.
			date = DATE_FORMAT.parse(inputDate);

		} catch (ParseException e) {
			String message = String
					.format("failed to parse input date [ %s ]. Exception message is [ %s ]",
							inputDate, e.getMessage());
			warn(message, Warning.DAY_FROM_DATE_INVALID_DATE_FORMAT);
			LOG.warn(message, e);
			return null;
		}

		// Both formatters use the same default time zone, so the weekday matches the parsed
		// calendar date; for example 2024-01-01 yields Monday.
		return DATE_FORMAT_FOR_DAY.format(date);
	}
}
