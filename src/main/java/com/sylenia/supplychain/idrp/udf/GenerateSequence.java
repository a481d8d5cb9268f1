package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

/**
 * GenerateSequence returns an ascending sequence number,
 * one per call, shared by all instances in the JVM
 */
public class GenerateSequence extends EvalFunc<Integer> {
	/**
	 * Static and unsynchronized, so the count is shared by all instances in the JVM and is not
	 * unique across separate task processes.
	 */
	static int i = 1;
	
	public GenerateSequence() {
		super();
	}

	@Override
	public Integer exec(Tuple input) throws IOException {
		return i++;
	}
	
}
