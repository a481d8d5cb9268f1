package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * Description: Joins a zip_cd and a zip_plus4_cd with a hyphen, or returns
 * the zip_cd alone when zip_plus4_cd is blank
 * 
 * 
 */
public class FormatZipCode extends EvalFunc<String> {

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
			String zip_cd = (String) input.get(0);
			String zip_plus4_cd = (String) input.get(1);
			if (zip_plus4_cd == null || zip_plus4_cd.equals(" ")
					|| zip_plus4_cd.equals(""))
				return zip_cd;
			else
				return zip_cd + "-" + zip_plus4_cd;

		} catch (Exception e) {
			return null;
		}
	}

}
