/*
 * Pig function that takes a bag in field 0 and returns a new bag of one-field tuples. Each output
 * tuple is the first seventeen fields of an input tuple joined by pipes, plus a running number as
 * the last part. The numbering follows the bag's iteration order and restarts at 1 on every call.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;
import java.util.Iterator;

import org.apache.pig.EvalFunc;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

/**
 * GenerateGroupSequence generates the sequence numbers
 * for all the records present in the group. Sequence numbers
 * are in ascending order  
 */

public class GenerateGroupSequence extends EvalFunc<DataBag> {
	private static final String STR_PIPE = "|";
	
	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();
	
	public GenerateGroupSequence() {
		super();
	}
	
	@Override
	public DataBag exec(Tuple input) throws IOException {
		try {
			DataBag output = mBagFactory.newDefaultBag();
			
			DataBag bg = (DataBag)input.get(0);
			Iterator<Tuple> iterator = bg.iterator();
			Tuple t;
			Integer count = new Integer(1);
			while(iterator.hasNext()) {
				 t = iterator.next();
				 // Every tuple needs at least 17 fields, none of fields 0 to 16 null, since
				 // toString is called on each; for example fields a to q in the second tuple give
				 // a|b|...|q|2.
				 output.add(mTupleFactory.newTuple(t.get(0).toString()+STR_PIPE+t.get(1).toString()+STR_PIPE+
					 t.get(2).toString()+STR_PIPE+t.get(3).toString()+STR_PIPE+t.get(4).toString()+STR_PIPE+
					 t.get(5).toString()+STR_PIPE+t.get(6).toString()+STR_PIPE+t.get(7).toString()+STR_PIPE+
					 t.get(8).toString()+STR_PIPE+t.get(9).toString()+STR_PIPE+t.get(10).toString()+STR_PIPE+
					 t.get(11).toString()+STR_PIPE+t.get(12).toString()+STR_PIPE+t.get(13).toString()+STR_PIPE+
					 t.get(14).toString()+STR_PIPE+t.get(15).toString()+STR_PIPE+t.get(16).toString()+STR_PIPE
					 +count++));
				
				
			}

			return output;
		} catch (ExecException ee) {
			throw ee;
		}
	}

}
