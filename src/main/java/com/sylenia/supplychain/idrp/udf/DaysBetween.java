/*
 * Pig function returning DateUtil.dateDiffenceInDays of the first two string fields as an int, or
 * null for an empty tuple or any exception.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.DateUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * find days between two dates
 * 
 *
 */

public class DaysBetween extends EvalFunc<java.lang.Integer> {

	
	@Override
	public Integer exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return null;
		}
		try {
			String startDate = (String) input.get(0);
			String endDate = (String) input.get(1);

			Long dateDifference = DateUtil.dateDiffenceInDays(startDate,endDate);

			// A null difference throws here and is caught, so the function returns null.
			return dateDifference.intValue();
		} catch (Exception e) {
			return null;
		}
	}
}
