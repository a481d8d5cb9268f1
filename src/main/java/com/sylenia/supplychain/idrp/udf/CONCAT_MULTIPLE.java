/*
 * Pig function that joins every field of a tuple, in order, into one string using each field's
 * toString, with no separator between them.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class CONCAT_MULTIPLE extends EvalFunc<String> {

	private static enum Warning {
		CONCAT_MULTIPLE_EMPTY_INPUT
	};

	private static final Logger LOG = Logger.getLogger(CONCAT_MULTIPLE.class);

	@Override
	public String exec(Tuple input) throws IOException {
		// A null or empty tuple is reported both through Pig's warn counter and the log, and then
		// yields null.
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format("input tuple passed to the %s UDF is empty",
					CONCAT_MULTIPLE.class.getName());
			warn(message, Warning.CONCAT_MULTIPLE_EMPTY_INPUT);
			LOG.warn(message);
			return null;
		}
		
		List<Object> fields = input.getAll();
		StringBuilder builder = new StringBuilder();

		for (Object object : fields) {
			// Null fields add nothing, so the fields ("a", null, 3) yield "a3".
			if (object == null) {
				builder.append("");
				continue;
			}
			builder.append(object.toString());
		}
		
		return builder.toString();
	}
}
