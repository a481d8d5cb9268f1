/*
 * Pig function that casts the first field to String and passes it to
 * StringUtil.removeLeadingAlphabet. An empty tuple gives null, and so does any exception,
 * including a failed cast of a non-string field.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.StringUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class TrimLeadingAlphabets extends EvalFunc<String> {
	
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return null;
		}
		
		try {
			String inputStr=(String)input.get(0);
			return StringUtil.removeLeadingAlphabet(inputStr);      	           	
		}catch (Exception e) {
			 return null;
		}
	}

}
