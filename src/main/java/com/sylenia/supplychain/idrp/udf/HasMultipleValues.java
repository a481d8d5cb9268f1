package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;

/**
 * Returns the "SAME" value for each tuple in the bag if all of the values in
 * the bag are the same (null will be ignored for this check). If the values are
 * different, returns "MULTIPLE".
 *
 * The input to this UDF should be a bag where each tuple in the bag has one
 * field only. The schema of this bag doesn't matter.
 *
 * <pre>
 * {<br/>
 *    (s)<br/>
 * }<br/>
 * </pre>
 *
 * An example for calling this UDF is<br/>
 * 
 * <pre>
 * {@code
 * a = LOAD 'inputfile' USING PigStorage('|') AS (col1:int, col2:chararray, col3:double);
 * b = GROUP a BY col2;
 * c = FOREACH b GENERATE group, com.sylenia.supplychain.idrp.udf.HasMultipleValues(a.col1);
 * }
 * </pre>
 *
 *
 */
public class HasMultipleValues extends EvalFunc<String> {
	
	private enum Warning {
		HAS_MULTIPLE_VALUES
	}

	public static final String MULTIPLE = "MULTIPLE";

	// Logger for this class
	private static final Logger LOG = Logger.getLogger(HasMultipleValues.class);

	@Override
	public String exec(Tuple input) throws IOException {

		// An empty tuple raises a warning counter and a log entry. A null first field
		// returns null silently.
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			final String message = String.format("input tuple passed to the %s UDF is empty", HasMultipleValues.class.getName());
			this.warn(message, Warning.HAS_MULTIPLE_VALUES);
			LOG.warn(message);
			return null;
		}

		Object currentValue = null;

		final Object firstObject = input.get(0);
		if (IDRPUtils.isNull(firstObject)) {
			return null;
		}

		if (IDRPUtils.isDataBag(firstObject)) {
			DataBag dataBag = ((DataBag) firstObject);
			// Stops at the first differing non-null value. The comparison uses equals, so an
			// Integer 1 and a Long 1 count as different.
			for (Iterator<Tuple> iterator = dataBag.iterator(); iterator.hasNext();) {
				Tuple tuple = iterator.next();
				Object temp = tuple.get(0);
				if (temp != null) {
					if (currentValue == null) {
						currentValue = temp;
					} else if (!currentValue.equals(temp)) {
						return MULTIPLE;
					}
				}
			}

			// An empty or all-null bag gives null. Otherwise the common value is returned as a
			// string.
			return currentValue != null ? currentValue.toString() : null;
		} else {
			final String message = String.format(
					"first field passes as a input to the UDF is [ %s ], but UDF expects a data bag",
					firstObject.getClass());
			LOG.warn(message);
			// A non-bag first field fails the task instead of returning null.
			throw new RuntimeException(message);
		}
	}
}
