/*
 * Pig function that shifts a date string by a number of minutes through
 * FlexibleDateParserUtil.addMinutes, answering with an empty string rather than null on every
 * rejected input.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class AddOrRemoveMinutesToDate extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		// The tuple must have exactly two fields, so extra fields also cause a rejection.
		if (input == null || input.size() != 2) {
			return "";
		} else {
			if (input.get(0) == null || input.get(0).equals("") || input.get(1) == null || input.get(1).equals("")){
				return "";
			}
			else{
				try {
					String date = (String) input.get(0);
					Integer minutes = (Integer) input.get(1);
					FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
					return parser.addMinutes(date, minutes);
				} catch (Exception e) {
					// A non-String date or non-Integer minute count fails its cast and ends here
					// as an empty string.
					return "";
				}
			}
		}
	}

}
