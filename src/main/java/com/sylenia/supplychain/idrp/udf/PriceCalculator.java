/*
 * Divides a selling price by its multiplier, both passed as strings, and returns the quotient as a
 * string, or null on any failure, including a call with one argument.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class PriceCalculator extends EvalFunc<String>{

	@Override
	public String exec(Tuple input) throws IOException {
		
		if(input == null || input.size()==0)
			return null;
		try{
			
			String sell_price_amt = (String)input.get(0);
			String sale_prc_mltiplier_qty= (String)input.get(1);
			
			Float sell_price_amt_fv = new Float(sell_price_amt);
			Float sale_prc_mltiplier_qty_fv = new Float(sale_prc_mltiplier_qty);
			// Float division does not throw here, so a zero multiplier gives "Infinity", not null.
			Float price = sell_price_amt_fv/sale_prc_mltiplier_qty_fv;
			
			return price.toString();
			
		}catch(Exception e){
			return null;
		}
		
	}
	
}
