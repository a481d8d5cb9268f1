/*
 * Pig UDF that ignores its input and returns the current date string from
 * DateUtil.getCurrentDateWithoutTimestamp, or null if that call throws.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.DateUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Returns the current date parsed as string 
 */
public class GetCurrentDateWithoutTimestamp extends EvalFunc<String>{
	@Override
	public String exec(Tuple input) throws IOException {

		try {
			return DateUtil.getCurrentDateWithoutTimestamp();
		} catch (Exception e) {
			return null;
		}
	}
}
