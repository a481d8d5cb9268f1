/*
 * Apache Pig UDF that sorts a location into .COM, STORE, WAREHOUSE or a single space from its
 * format type, sub-type and modification codes plus its location number. The three tests run in
 * order and the first match wins, so the .COM test decides which type 001 and 002 rows ever reach
 * the STORE test. A null among the fields a test touches, a non-String field or a tuple shorter
 * than four fields ends in the catch and returns null.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class LocationFormatName extends EvalFunc<String> {
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		try {
			String location_format_type_cd = (String) input.get(0);
			String location_format_sub_type_cd = (String) input.get(1);
			String location_format_modification_cd = (String) input.get(2);			
			String location_nbr = (String) input.get(3);
			
			// Location number 9300 is .COM whatever its codes. Otherwise && binds tighter than ||,
			// so each type, sub-type and modification triple is a separate alternative; for
			// example, type 001 with sub-type M and modification SH gives .COM.
			if (location_nbr.equals("9300") ||
				(location_format_type_cd.equals("001") && (location_format_sub_type_cd.equals("G2") && location_format_modification_cd.equals("MG")  ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("MG") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("SH") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("SA") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("SB"))) ||
				(location_format_type_cd.equals("002") && location_format_sub_type_cd.equals("E2") && location_format_modification_cd.equals("MG") ||
							location_format_type_cd.equals("002") && location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("KI") ||
							location_format_type_cd.equals("002") && location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("M1") ||
							location_format_type_cd.equals("002") && location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("KA") ||
							location_format_type_cd.equals("002") && location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("KB")))
			{
				return ".COM";
			}
			else if(location_format_type_cd.equals("001") && !(location_format_sub_type_cd.equals("G2") && location_format_modification_cd.equals("MG") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("MG") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("SH") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("SA") ||
							location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("SB")) 
						|| 
					location_format_type_cd.equals("002") && !(location_format_sub_type_cd.equals("4") && !(location_format_sub_type_cd.equals("E2") && location_format_modification_cd.equals("MG")) && !
							(location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("KI")) && !
							(location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("M1")) && !
							(location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("KA")) && !
							(location_format_sub_type_cd.equals("N") && location_format_modification_cd.equals("KB"))))
			{
				return "STORE";
			}
			else			
			if (location_format_type_cd.equals("142") ||
				location_format_type_cd.equals("304") ||
				location_format_type_cd.equals("355") ||
				location_format_type_cd.equals("303") ||
				location_format_type_cd.equals("310") ||
				location_format_type_cd.equals("353") ||
				location_format_type_cd.equals("316") ||
				location_format_type_cd.equals("323") ||
				location_format_type_cd.equals("311") ||
				location_format_type_cd.equals("450") && location_format_sub_type_cd.equals("17") ||
				location_format_type_cd.equals("002") && location_format_sub_type_cd.equals("4"))
			{
				return "WAREHOUSE";
			}
			else{
				return " ";
			}
		}
		catch (Exception e) {
			return null;
		}
	}
}
