package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * UDF that converts a long timestamp to a date string
 * if input is missing or conversion fails then return empty string
 */
public class LongToDate extends EvalFunc<String>{
	
	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
            return "";
        try {
        	// The field must already be a Long. Any other type fails the cast and returns "", the
        	// same as a failed conversion.
        	Long timeStamp = (Long) input.get(0);
        	FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
        	return parser.longToDate(timeStamp);
        } 
        catch (Exception e) {
        	return "";
        }
	}
}
