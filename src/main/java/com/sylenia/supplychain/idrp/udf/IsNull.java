/*
 * Returns the second field when the first is null or empty, otherwise the first. A single-field
 * tuple or non-String fields make it return null.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class IsNull extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		try {
			String input_one = (String) input.get(0);
			String input_two = (String) input.get(1);
			if ((input_one == null) || (input_one.isEmpty())) {
				return input_two;
			} else {
				return input_one;
			}

		} catch (Exception e) {
			return null;
		}
	}

}
