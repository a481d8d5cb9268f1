/*
 * Pig function that ignores its input and returns DateUtil.getCurrentDate, turning any exception
 * into null.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.DateUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * 	Get the current date.
 * 
 *
 */

public class GetCurrentDate extends EvalFunc<java.lang.String> {
	
	@Override
	public String exec(Tuple input) throws IOException {
		
		try {
			return DateUtil.getCurrentDate();
		} catch (Exception e) {
			return null;
		}
	}
}
