/*
 * Pig function that turns one date string into milliseconds through
 * FlexibleDateParserUtil.dateInMilliseconds, returning 0 rather than null for an empty tuple.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Parse dates with Flexible Date Parser to convert dates into 
 * milliseconds.
 * 
 *
 */

public class DateInMilliseconds extends EvalFunc<java.lang.Long> {

	
	@Override
	public Long exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return 0L;
		}
		try {
			
			
			String timeStamp1 = (String) input.get(0);
			
			
			FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
			return parser.dateInMilliseconds(timeStamp1);
		} catch (Exception e) {
			// Any exception, including a non-string first field failing the cast, also yields 0.
			return 0L;

		}
	}

}
