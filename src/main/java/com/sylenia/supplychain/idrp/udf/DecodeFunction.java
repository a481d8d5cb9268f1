/*
 * Pig function mapping field 0 through key/result pairs in the later fields, returning the result
 * of the first matching key, or null when none matches.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IdrpConstants;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class DecodeFunction extends EvalFunc<String> {

	
	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return null;
		}
		try {
			String value = (String) input.get(0);
			for(int i=1; i<input.size(); i+=2) {
				String next = (String) input.get(i);
				// A default key matches any value, so pairs after it are never checked.
				if(next.equals(IdrpConstants.DEFAULT_STRING)) {
					return (String) input.get(i+1);
				}
				if(next.equals(value)) {
					return (String) input.get(i+1);
				}
				
			}
			return null;
			
		} catch (Exception e) {
			return null;
		}
	}

}
