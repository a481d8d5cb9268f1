/*
 * Pig function that answers "match" when the numeric string in field 0 equals the Integer in field
 * 1, and "not_match" otherwise.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class CompareTwoColumns extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() < 2) {
			return null;
		} else {
			try {
				// parseInt accepts leading zeros but not spaces, so ("012", 12) matches, while
				// ("12 ", 12) throws and ends as not_match.
				Integer each_qty = Integer.parseInt((String)input.get(0));
				Integer outbound_pack = (Integer)input.get(1);
				if (each_qty.equals(null) || each_qty.equals("")) {
					return "not_match";
				} else if(outbound_pack.equals(null) || outbound_pack.equals("")){
					return "not_match";
				}else if(!each_qty.equals(outbound_pack)){
					return "not_match";
				}else{
					return "match";
				}
			} catch (Exception e) {
				// Nulls, wrong field types and unparsable text all end here as not_match.
				return "not_match";
			}
		}
	}
}
