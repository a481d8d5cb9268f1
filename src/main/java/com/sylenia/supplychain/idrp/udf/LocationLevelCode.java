/*
 * Apache Pig UDF that classifies a location as STORE, WAREHOUSE or an empty string from its format
 * type and sub-type.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class LocationLevelCode extends EvalFunc<String> {
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		try {
			String format_type = (String) input.get(0);
			String format_subtype = (String) input.get(1);

			// Type 001 is STORE for any sub-type, even null, because the || short-circuits before
			// the sub-type is read. Type 002 splits on sub-type 4: 002 with 2A is STORE, while 002
			// with 4 fails here and matches the WAREHOUSE test.
			if (format_type.equals("001") || (format_type.equals("002") && !format_subtype.equals("4"))) {
				return "STORE";
			} 
			else if (format_type.equals("142") ||
					format_type.equals("304") ||
					format_type.equals("303") ||
					format_type.equals("310") ||
					format_type.equals("311") ||
					format_type.equals("315") ||
					format_type.equals("316") ||
					format_type.equals("323") ||
					format_type.equals("353") ||
					format_type.equals("354") ||
					format_type.equals("355") ||
					(format_type.equals("002") && format_subtype.equals("4")) ||
					(format_type.equals("450") && format_subtype.equals("17"))) {
				return "WAREHOUSE";
			} 
			else {
				return "";
			}
		} 
		catch (Exception e) {
			return null;
		}
	}
}
