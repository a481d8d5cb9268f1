package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class GetExasGroupDataBag extends EvalFunc<DataBag>{

	/**
	 * represents the location of the {@link Warning warnings} the {@link GetExasGroupDataBag} UDF produces during the
	 * execution in the map reduce logs.
	 */
	private enum Warning {

		/** map reduce warning that indicates that input tuple is empty */
		CONCAT_MULTIPLE_EMPTY_INPUT
	}

	/** represent the object used for logging information */
	private static final Logger LOG = Logger.getLogger(GetExasGroupDataBag.class);

	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();


	@Override
	public DataBag exec(Tuple input) throws IOException {
		DataBag output = mBagFactory.newDefaultBag();
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			final String message = String.format(
					"input tuple passed to the %s UDF is empty", GetExasGroupDataBag.class.getName());
			warn(message, Warning.CONCAT_MULTIPLE_EMPTY_INPUT);
			LOG.warn(message);
			return null;
		}

		// input fields are grouped five at a time; the fifth is cut to its first 7 characters
		List<Object> fields = input.getAll();
		int count = 0;
		ArrayList<String> tuplesArray = new ArrayList<String>();
		// Trailing fields that do not fill a full group of five are never added to the output.
		for (Iterator<Object> iterator = fields.iterator(); iterator.hasNext();) {
			count ++;
			// Every input field must be non-null; toString on a null field fails the task.
			String field = iterator.next().toString();
			if(count == 5){
				if (field != null && !field.equals("")) {
					// A non-empty fifth field shorter than 7 characters throws and fails the task.
					tuplesArray.add(field.substring(0,7));
				}else{
					tuplesArray.add(field);
				}
				// adding only non blank entries
				if (isNonBlankEntry(tuplesArray)) {
					 output.add(mTupleFactory.newTuple(tuplesArray));
				}
				count = 0;
				tuplesArray.clear();
			}else{
				tuplesArray.add(field);
			}
		}
		return output;
	}

	/**
	 * True when any field of the group has non-whitespace text.
	 */
	private boolean isNonBlankEntry(ArrayList<String> tuplesArray) {
		for (String fieldVal : tuplesArray) {
			if(!fieldVal.trim().equals("")){
				return true;
			}
		}
		return false;
	}
}
