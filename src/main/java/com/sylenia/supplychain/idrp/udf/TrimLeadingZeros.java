package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.StringUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Pig UDF that strips leading '0' characters from a location number.
 */
public class TrimLeadingZeros extends EvalFunc<String> {


	/**
	 * UDF that trim leading zero.
	 * 
	 * @param input tuple whose first field is the store number.
	 * @return String that represents store number.
	 */
	public String exec(Tuple input) throws IOException {

		if (input == null || input.size() == 0) {
			return null;
		}

		try {
			// A non-String first field fails this cast and yields null through the catch below.
			String location_nbr = (String) input.get(0);
			return StringUtil.removeLeadingCharacters(location_nbr, '0');
		} catch (Exception e) {
			return null;
		}

	}

}
