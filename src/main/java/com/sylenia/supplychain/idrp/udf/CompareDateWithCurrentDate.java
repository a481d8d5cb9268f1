/*
 * Pig function that compares one timestamp string with the current time through
 * FlexibleDateParserUtil.compareWithCurrentTimeStamp and passes its Integer result on.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class CompareDateWithCurrentDate extends EvalFunc<Integer> {

	@Override
	public Integer exec(Tuple input) throws IOException {
		if (input == null || input.size() < 1) {
			return null;
		} else {
			try {
				String timeStamp = (String) input.get(0);
				// An empty string gives null.
				if (timeStamp.equals(null) || timeStamp.equals("")) {
					return null;
				} else{
					FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
					return parser.compareWithCurrentTimeStamp(timeStamp);
				}
			} catch (Exception e) {
				// Any exception also gives null, including a null field throwing on equals or a
				// non-String field failing the cast.
				return null;
			}
		}
	}
	
}
