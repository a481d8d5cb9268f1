/*
 * Apache Pig UDF that maps a location format type code and a sub-type code to a descriptive label.
 * Types 001 and 002 each have their own sub-type table, types 142 and 303 have one fixed label
 * each, and every other combination returns a single space. The same sub-type can mean different
 * things per type: C gives one label under 001 and a different one under 002.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class LocationFormatSubTypeCode extends EvalFunc<String> {
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		// The type is compared first, so a null type, a non-String field or a tuple shorter than
		// two fields makes the try fail and return null. A null sub-type fails only under types
		// 001 and 002.
		try {
			String LOCATION_FORMAT_TYPE_CD = (String) input.get(0);
			String LOCATION_FORMAT_SUB_TYPE_CD = (String) input.get(1);

			if(LOCATION_FORMAT_TYPE_CD.equals("001"))
			{
				if (LOCATION_FORMAT_SUB_TYPE_CD.equals("A")){
					return "RSU - A Store (Full Line)";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("B")){
					return "RSU - B Store (Med Sized)";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("C")){
					return "RSU - C Store (Hard Lines)";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("D")){
					return "RSU - Appliance Store";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("G1")){
					return "Sears Grand";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("G2")){
					return "Sears Essentials";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("H")){
					return "RSU Hardware";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("H3")){
					return "AHS Franchise";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("L")){
					return "RSU - Retail Outlet";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("L1")){
					return "RSU - Retail Outlet/Ebay";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("L3")){
					return "Franchised Outlet Stores";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("M")){
					return "RSU - Internet";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("M1")){
					return "RSU - Catalog";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("N1")){
					return "RSU - Auto Center";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("N2")){
					return "Auto Center at Kmart";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("N3")){
					return "RSU - Franchise Auto Center";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("N4")){
					return "RSU - Misc Tireco";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("O") || LOCATION_FORMAT_SUB_TYPE_CD.equals("O2")){
					return "RSU - Auth Hometown Stores";
				}
				else{	
					return " ";
				}
			}
			else if(LOCATION_FORMAT_TYPE_CD.equals("002"))
			{
				if (LOCATION_FORMAT_SUB_TYPE_CD.equals("2A")){
					return "Kmart Traditional Store";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("2B")){
					return "Big Kmart Store";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("C")){
					return "Super K";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("E1")){
					return "Kmart Sears Grand";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("E2")){
					return "Kmart Sears Essentials";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("N")){
					return "Kmart Non-Standard";
				}
				else if (LOCATION_FORMAT_SUB_TYPE_CD.equals("4")){
					return "Kmart DC";
				}
				else{
					return " ";
				}
			}
			else if(LOCATION_FORMAT_TYPE_CD.equals("142"))
			{
				return "Sears Retail DC";
			}
			else if(LOCATION_FORMAT_TYPE_CD.equals("303"))
			{
				return "DC Warehouse";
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
