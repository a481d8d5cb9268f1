/*
 * Pig UDF returning FlexibleDateParserUtil.parseDate of the first field, or null for a missing or
 * empty field or any exception.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Returns the date portion from a timestamp 
 */
public class GetDateFromTimeStamp extends EvalFunc<String> {
	
	@Override
	public String exec(Tuple input) throws IOException {
		
		if(input == null || input.size()  < 1)
			return null;

		try {
			String timeStamp = (String) (input.get(0));
			// A null field throws here, and the catch turns that into null as well.
			if(timeStamp.equals(null) || timeStamp.equals("")){
				return null;
			}
			
			FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
			
			return parser.parseDate(timeStamp);
		} catch (Exception e) {
			return null;
		}
	}
}
