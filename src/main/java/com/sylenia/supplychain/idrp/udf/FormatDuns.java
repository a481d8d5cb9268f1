/*
 * Pig function building a key from a duns string and an address type. A duns that is not exactly
 * 11 characters is parsed as a number and zero-padded to 11 digits. Then _O is appended for ORD,
 * _S for SHIP and __ for anything else.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Description: Pads a duns number to 11 digits and appends a suffix
 * for the address type
 * 
 * 
 */
public class FormatDuns extends EvalFunc<String> {


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.pig.EvalFunc#exec(org.apache.pig.data.Tuple)
	 */

	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0) {
			return null;
		}
		try {
			String duns = (String) input.get(0);
			String aprk_type_cd  = (String) input.get(1);
			int duns_length = duns.length();
			
			if(duns_length != 11){
				long duns_num = Long.parseLong(duns);
				// For example duns 12345 with type SHIP gives 00000012345_S; a longer number is
				// kept whole, since %011d only sets a minimum width.
				String appendedDunsNbr = String.format("%011d", duns_num);
				if(aprk_type_cd.equals("ORD"))
					return appendedDunsNbr + "_O";
				else if(aprk_type_cd.equals("SHIP"))
					return appendedDunsNbr + "_S";
				else
					return appendedDunsNbr + "__";
			}
			else{ 
				if(aprk_type_cd.equals("ORD"))
					return duns + "_O";
				else if(aprk_type_cd.equals("SHIP"))
					return duns + "_S";
				else
					return duns + "__";
			}
		} catch (Exception e) {
			return null;
		}
	}

}
