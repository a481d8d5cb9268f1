/*
 * Pig function that moves a date string by whole months through FlexibleDateParserUtil.addMonths,
 * returning null for a tuple under two fields, an empty date or any exception.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class AddOrRemoveMonthsToDate extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 2) {
			return null;
		} else {
			try {
				String dateStr = (String) input.get(0);
				// The second field must already be an Integer; a Long or String fails the cast,
				// and the catch below turns that into null.
				Integer months = (Integer) input.get(1);
				if (dateStr.equals(null) || dateStr.equals("")) {
					return null;
				} else if (months.equals(null) || months.equals("")) {
					return null;
				} else {
					FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
					return parser.addMonths(dateStr, months);
				}
			} catch (Exception e) {
				return null;
			}
		}
	}

}
