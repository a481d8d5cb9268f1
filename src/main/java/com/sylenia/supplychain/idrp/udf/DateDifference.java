package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class DateDifference extends EvalFunc<String> {

	/**
	 * constants.
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms; the int product fits without overflow before widening
	 * to long.
	 */
	private static final long MILLISECOND_IN_DAY = (24 * 60 * 60 * 1000);

	/**
	 * pig's warnings.
	 */
	private enum Warning {
		TO_JULIAN_DATE_INPUT, INVALID_DATE_FORMAT
	};

	/**
	 * logger.
	 */
	private static final Logger LOG = Logger.getLogger(DateDifference.class);

	/**
	 * instance variables.
	 */
	private SimpleDateFormat dateFormatter;

	/**
	 * @param input
	 *            input tuple.
	 * @return difference in whole days between the first and the second date.
	 * @throws IOException
	 */
	@Override
	public String exec(Tuple input) throws IOException {
		/**
		 * check input.
		 */
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format(
					"input tuple passed to the %s UDF is empty",
					DateDifference.class.getName());
			if (pigLogger != null) {
				// warn is skipped when no Pig logger is attached, so the log line below is the
				// only record of the empty input.
				warn(message, Warning.TO_JULIAN_DATE_INPUT);
			}
			LOG.warn(message);
			return null;
		}

		/**
		 * get the date string to parse.
		 */
	
		Object firstObject = input.get(0);
		if (IDRPUtils.isNull(firstObject)) {
			return null;
		}
		String firstDateString = firstObject.toString();

		/**
		 * get the formatter. * *
		 */
		if (dateFormatter == null) {
			// Built lazily once per instance and reused; SimpleDateFormat holds parse state, so
			// one instance must not be shared across threads. UTC has no daylight saving, so
			// every day is 24 hours long.
			dateFormatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
			dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		
		Object secondObject = input.get(1);
		if (IDRPUtils.isNull(secondObject)) {
			return null;
		}
		String secondDateString = secondObject.toString();

		/**
		 * parse the date. *
		 * 
		 */
		Date firstDate, secondDate;
		try {
			firstDate = dateFormatter.parse(firstDateString);
			secondDate = dateFormatter.parse(secondDateString);
		} catch (ParseException e) {
			// The message names only the first date even when the second one failed to parse.
			String message = String.format(
					"failed to parse input date [ %s ]. Exception message is [ %s ]",
					firstDateString, e.getMessage());
			warn(message, Warning.INVALID_DATE_FORMAT);
			LOG.warn(message, e);
			return null;
		}

		// Positive when the first date is later than the second.
		long diff = firstDate.getTime() - secondDate.getTime();

		// Dates are parsed in UTC, so the span is a whole number of 24-hour days.
		long diffDays = diff / MILLISECOND_IN_DAY;
		return Long.toString(diffDays);
	}

}
