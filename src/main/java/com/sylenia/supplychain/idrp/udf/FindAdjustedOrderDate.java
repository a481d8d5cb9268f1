package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;
import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

/**
 * UDF finds Adjusted Order Date by adding lead time nodays to actual Order Date
 * and then adjusts this new date to next 'Y' cycle day
 *
 */

public class FindAdjustedOrderDate extends EvalFunc<java.lang.String> {

	private static final String DAY_INDICATOR = "Y";

	public enum WeekDay {
		Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
	};


	/**
	 * pig's warnings.
	 */
	private enum Warning {
		ADJUSTED_ORDER_DATE_EMPTY_INPUT

	};

	/**
	 * logger.
	 */
	private static final Logger LOG = Logger.getLogger(FindAdjustedOrderDate.class);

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
					FindAdjustedOrderDate.class.getName());
			warn(message, Warning.ADJUSTED_ORDER_DATE_EMPTY_INPUT);
			LOG.warn(message);
			return null;
		}
		// Fields 7 and 8 hold the date and the day count; a blank date returns null before the
		// count is parsed.
		String orderDate = (String) input.get(7);
		FlexibleDateParserUtil dateParser = new FlexibleDateParserUtil();

		if (IDRPUtils.isNullOrEmptyString(orderDate)) {
			return null;
		}
		Integer daysToAddInDate = Integer.parseInt((String) input.get(8));
		// add Lead-time-no-days to Order Date
		String adjustedDatePlusNoOfDays = dateParser.addDays(orderDate,daysToAddInDate);

		Tuple adjustedDateTuple = TupleFactory.getInstance().newTuple();
		adjustedDateTuple.append(adjustedDatePlusNoOfDays);
		// Convert date to Day
		DayFromDate dayFromDate = new DayFromDate();
		// Reuses DayFromDate, so the date from addDays must be in yyyy-MM-dd form or dayOfWeek
		// comes back null and valueOf throws.
		String dayOfWeek = dayFromDate.exec(adjustedDateTuple);

		// Enum order, Sunday first, matches the layout of fields 0 to 6, so the ordinal indexes
		// the cycle flag for that day.
		WeekDay weekDay = WeekDay.valueOf(dayOfWeek);
		int weekDayNumber = weekDay.ordinal();

		// Counts the days moved forward to the next flagged day; 0 when the day itself is flagged.
		int addDay = 0;

		// fields 0..6 hold the cycle-day flags, Sunday first; a null flag is not a cycle day
		while (addDay < 7) {

			if (DAY_INDICATOR.equalsIgnoreCase((String) input.get(weekDayNumber))) {
				break;
			} else {
				weekDayNumber++;
				weekDayNumber = weekDayNumber % 7;
				addDay++;
			}
		}
		// With no field in 0 to 6 equal to "Y" there is no cycle day to move to.
		if (addDay == 7) {
			return null;
		}

		// Example: the shifted date falls on a Tuesday and only Thursday is flagged, so 2 days are
		// added.
		return dateParser.addDays(adjustedDatePlusNoOfDays, addDay);

	}
}
