/*
 * Pig UDF that normalizes a code: a value starting with a digit loses its leading zeros and gets a
 * "4" prefix when fewer than three characters remain, while other values pass through unchanged.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class GetDataTypeFromString extends EvalFunc<String> {

	private static final Logger LOG = Logger
			.getLogger(GetDataTypeFromString.class);
	private static final String appenderValue = "4";

	@Override
	public String exec(Tuple input) throws IOException {

		if (input == null || input.size() == 0)
			return null;

		String outputString = null;
		try {
			String stringValue = (String) input.get(0);
			if (Character.isDigit(stringValue.charAt(0))) {
				// strip leading zeros; short numeric values get a "4" prefix
				String temp = stringValue.replaceAll("^0*", "");
				int stringLen = temp.length();
				// Example: "007" strips to "7" and becomes "47", while "0123" strips to "123" and
				// is kept as is.
				if (stringLen < 3) {
					outputString = appenderValue + temp;
				} else {
					outputString = temp;
				}
			} else {
				outputString = stringValue;
			}

		} catch (Exception e) {
			return null;
		}

		return outputString;

	}
}
