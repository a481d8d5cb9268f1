/*
 * Pig function returning the first field's toString text, so an int 42 gives "42". A null or empty
 * tuple or a null first field gives null.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class ToString extends EvalFunc<String> {

	@Override
	public String exec(Tuple input) throws IOException {
		if (IDRPUtils.isNullOrEmptyTuple(input) || IDRPUtils.isNull(input.get(0))) {
			return null;
		}
		Object object = input.get(0);
		return (object.toString());
	}

}
