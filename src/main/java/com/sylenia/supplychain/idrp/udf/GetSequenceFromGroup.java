/*
 * Returns the next number in a cycle from 1 to the given count, using a static counter shared by
 * every call in the JVM, so results depend on earlier calls.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class GetSequenceFromGroup extends EvalFunc<Integer> {

	static int i = 1;

	@Override
	public Integer exec(Tuple input) throws IOException {
		if (input.equals(null) || input.size() == 0 || input.equals("")) {
			return -1;
		} else {

			String numericStr = (String) input.get(0);

			if ("null".equals(numericStr) || "".equals(numericStr)) {
				return -1;
			}
			int retval = -1;
			int count = Integer.parseInt(numericStr);

			// Runs at most once because of the break. If the counter already exceeds count, it
			// returns -1 without resetting.
			while (i <= count) {
				 retval=i;
				i++;
				if(i>count) i=1;
				break;
			}
			return retval;
		}
	}

}
