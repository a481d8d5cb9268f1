/*
 * Apache Pig UDF that assigns a location format category from format type, sub-type, modification
 * code and location number. Its rules are close to LocationFormatTypeCode but read no conversion
 * flag, so type 304 returns a single space, and type 450 splits on sub-type. The format type picks
 * a block, and within it the first matching test wins. A null in a field the path reads, a
 * non-String field or a tuple with fewer than four fields returns null.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class LocationFormatTypeCode_LocAlloc extends EvalFunc<String> {
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		try {
			String location_format_type_cd = (String) input.get(0);
			String location_format_sub_type_cd = (String) input.get(1);
			String location_format_modification_cd = (String) input.get(2);			
			String location_nbr = (String) input.get(3);
			
			if (location_format_type_cd.equals("001"))
			{
				// Unlike LocationFormatTypeCode, location 9372 forces FLS only with sub-type M.
				// For example, type 001 with sub-type H at 9372 is HDW here.
				if (location_format_sub_type_cd.equals("A") ||
					location_format_sub_type_cd.equals("B") ||
					location_format_sub_type_cd.equals("C") ||
					location_format_sub_type_cd.equals("D") ||
					location_format_sub_type_cd.equals("G1") ||
					location_format_sub_type_cd.equals("G2") && !location_format_modification_cd.equals("MG") ||
					location_format_sub_type_cd.equals("M") && location_nbr.equals("9372")){
					return "FLS";
				}
				else if (location_format_sub_type_cd.equals("H") || 
					location_format_sub_type_cd.equals("H3")){
					return "HDW";
				}
				else if (location_format_sub_type_cd.equals("L") ||
					location_format_sub_type_cd.equals("L1") ||
					location_format_sub_type_cd.equals("L3")){
					return "OUT";
				}
				else if (location_format_sub_type_cd.equals("E") ||
					location_format_sub_type_cd.equals("K") ||
					location_format_sub_type_cd.equals("P") ||
					location_format_sub_type_cd.equals("PA") ||
					location_format_sub_type_cd.equals("S1") ||
					location_format_sub_type_cd.equals("S3") ||
					location_format_sub_type_cd.equals("Z")){
					return "OTH";
				}
				else if (location_format_sub_type_cd.equals("M") && !location_nbr.equals("9372") || 
					location_format_sub_type_cd.equals("G2") && location_format_modification_cd.equals("MG")  ||
					location_format_sub_type_cd.equals("M") && location_format_modification_cd.equals("MG")){
					return "SINT";
				}
				else if (location_format_sub_type_cd.equals("M1")){
					return "TCT";
				}
				else if (location_format_sub_type_cd.equals("N1") ||
					location_format_sub_type_cd.equals("N2") ||
					location_format_sub_type_cd.equals("N3") ||
					location_format_sub_type_cd.equals("N4")){
					return "SAC";
				}
				else if (location_format_sub_type_cd.equals("O") && !location_format_modification_cd.equals("SP") ||
					location_format_sub_type_cd.equals("O2")) {
					return "HTS";
				}
				else if (location_format_sub_type_cd.equals("O") && location_format_modification_cd.equals("SP")) {
					return "SHO";
				}
				else{
					return " ";
				}
			}
			else if (location_format_type_cd.equals("142"))
			{
				if (location_nbr.equals("470")){
					return "CDFC";
				}
				else{
					return "RRC";
				}
			}
			else if (location_format_type_cd.equals("002"))
			{
				if (location_format_sub_type_cd.equals("2A") ||
					location_format_sub_type_cd.equals("2B") ||
					location_format_sub_type_cd.equals("C") ||
					location_format_sub_type_cd.equals("E1") ||
					location_format_sub_type_cd.equals("E2") && !location_format_modification_cd.equals("MG") ||
					location_format_sub_type_cd.equals("N") && 
					(location_format_modification_cd.equals("KE") || location_format_modification_cd.equals("PU") || 
					  location_format_modification_cd.equals("") || location_format_modification_cd.equals("RX"))){
					return "KMT";
				}
				else if (location_format_sub_type_cd.equals("E2") && location_format_modification_cd.equals("MG") ||
					location_format_sub_type_cd.equals("N") && 
					(location_format_modification_cd.equals("KI") || location_format_modification_cd.equals("M1"))){
					return "KINT";
				}
				else if (location_format_sub_type_cd.equals("4")){ 
					return "DC";
				}
				else{
					return " ";
				}
			}
			else if (location_format_type_cd.equals("450"))
			{
				// Type 450 is DC only for sub-type 17; any other sub-type, for example 18, gives
				// RRC.
				if (location_format_sub_type_cd.equals("17") ){ 
					return "DC";
				}
				else{
					return "RRC";
				}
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
