/*
 * Reports whether the first field parses as a long. An empty string gives null. "12.5",
 * out-of-range values, non-String fields and a null field (which throws at the equals call) all
 * give false.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class IsNumeric extends EvalFunc<Boolean> {

    @Override
    public Boolean exec(Tuple input) throws IOException {
        if (input == null || input.size() == 0)
                return null;
        try{
                String numericStr = (String) input.get(0);

                if(numericStr.equals(null) || numericStr.equals("")){
                	return null;
                }else{
                	Long.parseLong(numericStr);
                	return true;
                }

        }catch (Exception e) {
            return false;
        }
    }
}
