/*
 * Raises the first of exactly two arguments to the power of the second, returning null for any
 * other count, a null argument or text that won't parse as a double.
 */
package com.sylenia.supplychain.idrp.udf;

import org.apache.pig.EvalFunc;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.Tuple;

public class POWER extends EvalFunc<Double>{ 

	
	@Override
	public Double exec(Tuple input) throws ExecException {
		if(input ==null || input.size()!=2){
			return null;
		}
		if(input.get(0) ==null || input.get(1)==null){
			return null;
		}
		try{
		Double input_x = new Double(input.get(0).toString());
		Double input_y = new Double(input.get(1).toString());
		return Math.pow(input_x,input_y);
		}catch(Exception e){
			return null;
		}
	}

	
	
}
