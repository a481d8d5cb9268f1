/*
 * Pig function that shifts a date string by a whole number of days through
 * FlexibleDateParserUtil.addDays, giving null instead of failing on short, empty or unusable
 * input.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class AddOrRemoveDaysToDate extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		// A tuple with fewer than two fields gives null, and any fields after the second are
		// ignored.
		if (input == null || input.size() < 2) {
			return null;
		} else {
			try {
				String dateStr = (String) input.get(0);
				Integer days = (Integer) input.get(1);
				if (dateStr.equals(null) || dateStr.equals("")) {
					return null;
				} else if (days.equals(null) || days.equals("")) {
					return null;
				} else {
					FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
					return parser.addDays(dateStr, days);
				}
			} catch (Exception e) {
				// Any exception ends here as null, including a wrong field type failing the cast
				// or a null date throwing on equals.
				return null;
			}
		}
	}

}
