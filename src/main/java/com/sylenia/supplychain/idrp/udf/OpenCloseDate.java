package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class OpenCloseDate extends EvalFunc<String> {

    public OpenCloseDate() {
    }

    /*
     * Param: Last closed date
     * Output: It will return the closed date, if it is given
     *         It will return 1970-01-01, if the closed date is missing, blank or 0000-00-00
     */
	@Override
    public String exec(Tuple input) throws IOException {
        // Any failure, including a non-string input, returns null instead of failing the row.
        try {
          
        	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-DD");
        	String temp_close_date = (String) input.get(0);
        	// "0000-00-00", the empty string and a single space are all treated as a missing close
        	// date. Any other non-null text is returned untouched and is not validated.
        	if((temp_close_date != null) && !(temp_close_date.equals("0000-00-00")) && !(temp_close_date.equals("")) && !(temp_close_date.equals(" ")))
        		return temp_close_date;
        	else
        	{
        		// The fallback value is produced by parsing and formatting with the same pattern
        		// rather than returning the literal.
        		Date close_date = dateFormat.parse("1970-01-01");
        		
        		return dateFormat.format(close_date);
        	}
        } catch (Exception e) {
            return null;
        }
        
    }
}
