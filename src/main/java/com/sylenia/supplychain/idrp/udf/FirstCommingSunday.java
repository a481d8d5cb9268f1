/*
 * Pig function that ignores its input and returns, as yyyy-MM-dd, today's date if it is a Sunday
 * or else the next Sunday, in the default time zone.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Find first coming Sunday on or after current date.
 * 
 *
 */

public class FirstCommingSunday extends EvalFunc<java.lang.String> {

	
	@Override
	public String exec(Tuple input) throws IOException {
		
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			// At most six one-day steps are taken; a Wednesday start reaches Sunday after four.
			while(cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
				cal.add(Calendar.DAY_OF_WEEK, 1);
			}
			String nextSundayDate = dateFormat.format(cal.getTime());
			return nextSundayDate;
		} catch (Exception e) {
			return null;

		}
	}

}
