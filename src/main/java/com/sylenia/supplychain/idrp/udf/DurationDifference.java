/*
 * Pig function turning the day difference of two date strings into minutes, counting both ends: a
 * difference of 2 days gives (2+1)*1440 = 4320; empty input or any failure gives 0.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.DateUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class DurationDifference extends EvalFunc<Long> {


	
	@Override
	public Long exec(Tuple input) throws IOException {
		
		if (input == null || input.size() == 0) {
			return 0L;
		}
		try {
			String startDate = (String) input.get(0);
			String endDate = (String) input.get(1);

			Long dateDifference = DateUtil.dateDiffenceInDays(startDate,endDate);
			long duration = (dateDifference+1) * 1440;
			return duration;
		} catch (Exception e) {
			return 0L;
		}
}
	
}
