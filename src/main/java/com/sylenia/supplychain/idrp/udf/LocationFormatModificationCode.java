/*
 * Apache Pig UDF that turns a location format modification code, the tuple's first field, into a
 * readable label through an exact, case-sensitive chain of string comparisons.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class LocationFormatModificationCode extends EvalFunc<String> {
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		// A null or non-String first field throws inside the try and yields null, so null marks
		// bad input while a single space marks an unlisted code.
		try {
			String location_format_modification_cd = (String) input.get(0);

			if(location_format_modification_cd.equals("BC")){
				return "Brand Central";
			}
			else if(location_format_modification_cd.equals("KE")){
				return "Kmart Express Only";
			}
			else if(location_format_modification_cd.equals("KI")){
				return "Kmart Internet";
			}
			else if(location_format_modification_cd.equals("M1")){
				return "MyGofer Original (Hoffman Est.)";
			}
			else if(location_format_modification_cd.equals("MG")){
				return "MyGofer";
			}
			else if(location_format_modification_cd.equals("PU")){
				return "Pop Up Stores";
			}
			else if(location_format_modification_cd.equals("RX")){
				return "Pharmacy Only";
			}
			else if(location_format_modification_cd.equals("SH")){
				return "Home Appliance Showrooms-Corp";
			}
			else if(location_format_modification_cd.equals("SP")){
				return "Home Appliance Showrooms-Private";
			}
			else {
				return " ";
			}
		}
		catch (Exception e) {
			return null;
		}
	}
}
