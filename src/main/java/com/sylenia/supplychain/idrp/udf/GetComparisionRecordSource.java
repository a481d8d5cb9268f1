/*
 * Pig function that reads a bag from field 0 and names the source of the compared records: with
 * one tuple it returns that tuple's first field as text, with two it returns B. An empty tuple
 * gives a Pig warning, a log line and null; a null field gives null. A non-bag field or a bag of
 * any other size throws.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;

/**
 * find the record source of a compare bag: the source of its only
 * element, or "B" when it holds two elements
 *
 */

public class GetComparisionRecordSource extends EvalFunc<java.lang.String> {

	/**
	 * pig's warnings.
	 */
	private enum Warning {
		COMPARISION_RECORD_SOURCE_EMPTY_INPUT
	};

	/**
	 * logger.
	 */
	private static final Logger LOG = Logger.getLogger(GetComparisionRecordSource.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.pig.EvalFunc#exec(org.apache.pig.data.Tuple)
	 */
	@Override
	public String exec(Tuple input) throws IOException {
		
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format(
					"input tuple passed to the %s UDF is empty",
					GetComparisionRecordSource.class.getName());
			warn(message, Warning.COMPARISION_RECORD_SOURCE_EMPTY_INPUT);
			LOG.warn(message);
			return null;
		}

		Object firstObject = input.get(0);
		if (IDRPUtils.isNull(firstObject)) {
			return null;
		}
		
		if (IDRPUtils.isDataBag(firstObject)) {
			DataBag dataBag = (DataBag)firstObject;
			// An empty bag also reaches the exception below.
			if(dataBag.size() == 1){
				// The single tuple's first field must be non-null, since toString is called on it.
				return dataBag.iterator().next().get(0).toString();
			}else if(dataBag.size() == 2){
				return "B";
			} else{
				throw new IllegalArgumentException("Number of elements in the compare data bag are more than 2");
			}
			
		} else {
			String message = String
					.format("first field passes as a input to the UDF is [ %s ], but UDF expects a data bag",
							firstObject.getClass());
			LOG.warn(message);
			throw new RuntimeException(message);
		}

	}
}
