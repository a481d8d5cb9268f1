/*
 * Pig function normalizing a location code to 1 followed by a nine-digit zero-padded number,
 * keeping any underscore suffix; codes already long enough pass through, and non-numeric codes
 * come back unchanged.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Description: Formats a loc_cd as '1' followed by the 9 digit padded number,
 * keeping any '_' suffix
 * 
 * 
 */
public class FormatLocationCode extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return "";
		}

			String locStr = (String) input.get(0);
			
			try {
					
					if(locStr.contains("_")) {
						if(locStr.length() >= 12) {
							return locStr;
						}
						String[] tokens = locStr.split("_");
						String numStr=tokens[0];
						String suffix=tokens[1];
						// For example 42_A gives 1000000042_A; only the first two parts of the
						// split are used.
						return String.format("1%09d", Integer.parseInt(numStr)).concat("_"+suffix);
						
					}
					else {
											
						if(locStr.length() >= 10) {
								return locStr;
						}
					return String.format("1%09d", Integer.parseInt(locStr));
				}
			}catch(NumberFormatException e) {
				// The literal text null and the empty string become an empty result instead of
				// being echoed back.
				if(!"null".equals(locStr) && !"".equals(locStr)) {
					return locStr;
				}
				return "";
			}
			catch (Exception e) {
				return "";
			}
		}
}
