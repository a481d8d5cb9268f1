/*
 * Pig function that normalizes one date string through FlexibleDateParserUtil.parseDate, returning
 * null for an empty tuple, an empty string or any exception.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Parse dates with Flexible Date Parser to have a unified date format.
 * 
 *
 */

public class FormatDate extends EvalFunc<java.lang.String> {

	
	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 1) {
			return null;
		}
		try {
			String dateStr = (String) input.get(0);
			if(dateStr.equals(null) || dateStr.equals(""))
				return null;
			FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
			return parser.parseDate(dateStr);
		} catch (Exception e) {
			// A non-string field fails the cast and also ends up here.
			return null;

		}
	}

}
