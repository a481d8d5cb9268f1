/*
 * Apache Pig UDF that reads a five-field tuple and returns either the source location or the
 * source order duns number. Store and warehouse sources keep their location. Vendor sources may
 * switch to the duns number, depending on the owner code and the destination level.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class LTSegmentSourceLocationNum extends EvalFunc<String> {
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		// A null in a field that gets compared, a non-String field or a tuple shorter than five
		// fields throws inside the try, and the catch returns null.
		try {
			String source_loc_lvl_cd = (String) input.get(0);	
			String source_loc = (String) input.get(1);	
			String source_source_owner_cd = (String) input.get(2);	
			String source_order_duns_nbr = (String) input.get(3);
			String dest_loc_lvl_cd = (String) input.get(4);
			
			if (source_loc_lvl_cd.equals("STORE") || source_loc_lvl_cd.equals("WAREHOUSE")) {
				return source_loc;
			}
			else if (source_source_owner_cd.equals("S") && source_loc_lvl_cd.equals("VENDOR")){
				return source_order_duns_nbr;
			}
			else if(source_source_owner_cd.equals("K") && source_loc_lvl_cd.equals("VENDOR") && dest_loc_lvl_cd.equals("STORE")){
				return source_order_duns_nbr;
			}
			else {
				return source_loc;
			}
		}
		catch (Exception e) {
			return null;
		}
	}
}
