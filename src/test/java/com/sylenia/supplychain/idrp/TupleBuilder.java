/*
 * Wraps varargs into Pig tuples and bags through the shared factories, so tests can write nested
 * UDF inputs inline.
 */
package com.sylenia.supplychain.idrp;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

/**
 * Builds the tuples and bags Pig hands a UDF.
 */
public final class TupleBuilder {

	public static Tuple tuple(Object... fields) {
		// Arrays.asList keeps call order, so field i of the tuple is argument i.
		return TupleFactory.getInstance().newTuple(Arrays.asList(fields));
	}

	public static DataBag bag(Tuple... rows) {
		return BagFactory.getInstance().newDefaultBag(new ArrayList<Tuple>(Arrays.asList(rows)));
	}
}
