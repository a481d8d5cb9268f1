/*
 * Pig function that asks FlexibleDateParserUtil whether a timestamp lies between a start and an
 * end time, all given as strings in the first three fields. It yields null instead of a boolean
 * for fewer than three fields, an empty field, or any exception, including one raised by a null
 * field or a non-string value.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class VerifyTimeInBetween extends EvalFunc<Boolean> {
	
	public Boolean exec(Tuple input) throws IOException {
		if (input == null ||  input.size()<3 ) {
			return null;
		}
		
		try {
			String timeStamp =(String)input.get(0);
			String startTime =(String)input.get(1);
			String endTime =(String)input.get(2);
			
			if (timeStamp.equals(null) ||  timeStamp.equals("")){
				return null;
			}else if (startTime.equals(null) ||  startTime.equals("")){
				return null;
			}else if (endTime.equals(null) ||  endTime.equals("")){
				return null;
			}else{
				
				// A new parser is created for each row.
				FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
		        return parser.verifyTimeInBetween(timeStamp, startTime, endTime);			
			}
			
		}catch(Exception e) {
			return null;
		}
	}

}
