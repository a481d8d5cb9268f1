/*
 * Checks a row's columns against per-column rules and returns one text that lists every failure.
 * Arguments come in pairs: a rule string split on colons into column name, check type and
 * constant, then the value to test. exec walks the pairs, hands date and number checks to the two
 * private helpers, and compares the rest inline. It appends a colon-terminated message for each
 * failed check, so an empty string means every check passed. Any exception outside the helpers
 * discards the whole result and yields null.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IdrpConstants;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class RowValidation extends EvalFunc<String>{

	
	/*
	 * Validate the number, passed to this function.
	 */
	private Integer numValidation(String numin) throws IOException{
		// Any value Double.parseDouble accepts counts as valid, such as "-4.5" or "1e3"; null or
		// text like "12a" throws and is marked invalid.
		try{
		Double.parseDouble(numin);
		}catch(Exception e){
			return IdrpConstants.INVALID_INDICATOR;
		}
		return IdrpConstants.VALID_INDICATOR;
	}
	
	/*
	 * Validate the date/datetime, passed to this function
	 * using the format, also passed to the function.
	 */
	private Integer datetimeValidation(String datein,String format_in) throws IOException{
		try {
			SimpleDateFormat format = new SimpleDateFormat(format_in);
			format.setLenient(false);
			// Only a fixed-length prefix is parsed: 19 characters for the timestamp pattern and 10
			// for the others, so trailing text such as fractional seconds is not checked. A
			// shorter or null value throws and counts as invalid, and non-lenient parsing rejects
			// out-of-range field values.
			int STRING_LIMIT = IdrpConstants.TIMESTAMP_FORMATTER.equals(format_in) ? 19 : 10;
			format.parse(datein.substring(0, STRING_LIMIT));
		} catch (Exception e) {

			return IdrpConstants.INVALID_INDICATOR;
		}
		
		return IdrpConstants.VALID_INDICATOR;
	}
	
	@Override
	/*
	 * Implementation of the exec function. The input holds pairs of
	 * "column:validation_type:constant" and the column value.
	 */
	public String exec(Tuple input) throws IOException {
		String column_nm="";
		String validation_type="";
		String column_val="";
		String const_value="";
		StringBuilder result=new StringBuilder();
		int count=0;
		
		if(input == null || input.size()==0)
			return null;
		try{
		
			// The index advances by two inside the body, so an odd argument count makes the final
			// get(i+1) throw, and the whole row returns null.
			for(int i=0;i<input.size();){
				String col_dtl = (String)input.get(i);
		        int j = 0;
				
		        for (String retval: col_dtl.split(":", IdrpConstants.NUM_ERROR_CHECK_BLOCKS)){
					if (j == 0){
						column_nm = retval;
					}
					if (j == 1){
						validation_type = retval;
					}
					if (j == 2){
						const_value = retval;
					}
					j++;
				}
		        
		        column_val = (String)input.get(i+1);
				i=i+2;
	
				// A check type that matches none of the branches below adds no message, so that
				// pair passes.
				if(validation_type.equals(IdrpConstants.DATETIME_VALIDATION_TYPE)){
					int error = datetimeValidation(column_val,IdrpConstants.TIMESTAMP_FORMATTER);
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " has invalid date time" + ":" :"");
				}else if(validation_type.equals(IdrpConstants.DATE_VALIDATION_TYPE)){
					int error = datetimeValidation(column_val,IdrpConstants.DATE_FORMATTER);
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " has invalid date" + ":" :"");
				}else if(validation_type.equals(IdrpConstants.DATEFORMAT_VALIDATION_TYPE)){
					int error = datetimeValidation(column_val,IdrpConstants.DATE_FORMATTER2);
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " has invalid date" + ":" :"");
				}else if(validation_type.equals(IdrpConstants.NUMBER_VALIDATION_TYPE)){
					int error = numValidation(column_val);
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " has invalid number" + ":" :"");
				}else if(validation_type.equals(IdrpConstants.NULL_VALIDATION_TYPE)){
					int error = (column_val!=null && column_val.length()!=0) ? IdrpConstants.VALID_INDICATOR:IdrpConstants.INVALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " has null value" + ":" :"");
				}else if(validation_type.equals(IdrpConstants.LOOKUP_VALIDATION_TYPE)){
					int error = (column_val!=null && column_val.length()!=0) ? IdrpConstants.VALID_INDICATOR:IdrpConstants.INVALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " has lookup failure" + ":" :"");
				}else if(validation_type.equals(IdrpConstants.GREATER_THAN)){
					// Numeric comparisons parse both sides as Float, so a null or non-numeric
					// value or constant throws and nulls the whole result rather than adding a
					// message. The value "3" against the constant "3" fails this check because
					// equal is not greater.
					int error = (Float.valueOf(column_val) <= Float.valueOf(const_value)) ? IdrpConstants.INVALID_INDICATOR:IdrpConstants.VALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not greater than "+const_value + ":" :"");
				}else if(validation_type.equals(IdrpConstants.LESS_THAN)){
					int error = (Float.valueOf(column_val) >= Float.valueOf(const_value)) ? IdrpConstants.INVALID_INDICATOR:IdrpConstants.VALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not less than "+const_value + ":" :"");
				}else if(validation_type.equals(IdrpConstants.EQUAL_TO)){
					// Comparing parsed floats lets "5" equal "5.00".
					int error = (Float.valueOf(column_val).floatValue() != Float.valueOf(const_value).floatValue()) ? IdrpConstants.INVALID_INDICATOR:IdrpConstants.VALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not equal to "+const_value + ":" :"");
				}else if(validation_type.equals(IdrpConstants.GREATER_EQUAL)){
					int error = (Float.valueOf(column_val) < Float.valueOf(const_value)) ? IdrpConstants.INVALID_INDICATOR:IdrpConstants.VALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not greater than equal to "+const_value + ":" :"");
				}else if(validation_type.equals(IdrpConstants.LESS_EQUAL)){
					int error = (Float.valueOf(column_val) > Float.valueOf(const_value)) ? IdrpConstants.INVALID_INDICATOR:IdrpConstants.VALID_INDICATOR;
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not less than equal to "+const_value + ":" :"");
				}else if(validation_type.equals(IdrpConstants.LOV_NUMBER)){
					int error = IdrpConstants.INVALID_INDICATOR;
					// The constant is a comma-separated list. "1.0" matches an entry "1" because
					// both sides are parsed, and the first match stops the scan, so entries after
					// it are never parsed.
					for (String retval: const_value.split(",")){
						if (Float.valueOf(column_val).floatValue() == Float.valueOf(retval).floatValue()){
							error = IdrpConstants.VALID_INDICATOR;
							break;
						}
					}
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not in "+const_value + ":" :"");
					
				}else if(validation_type.equals(IdrpConstants.LOV_STRING)){
					int error = IdrpConstants.INVALID_INDICATOR;
					for (String retval: const_value.split(",")){
						// String list matching is exact and case-sensitive, with no trimming, so
						// "a, b" holds " b", not "b".
						if (column_val.equals(retval)){
							error = IdrpConstants.VALID_INDICATOR;
							break;
						}
					}
					count = count + error;
					result.append((error != IdrpConstants.VALID_INDICATOR) ? column_nm + " is not in "+const_value + ":" :"");
				}
			
			} //End of for Loop
	
		} catch(Exception e){
			return null;
		}

		// Messages are joined in argument order, for example "qty has invalid number:price is not
		// greater than 0:".
		return result.toString();
	}

	
}
