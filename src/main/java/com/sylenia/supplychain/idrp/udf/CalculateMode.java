package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;

/**
 * Returns the most frequent string in field 0's bag, or null when nothing appears more than once.
 */
public class CalculateMode extends EvalFunc<String> {

	private static final Logger LOG = Logger.getLogger(CalculateMode.class);
	private static String modeValue;
	TreeMap <String,Integer> tupleValues = null;
	

	@Override
	public String exec(Tuple input) throws IOException {
		
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format("Input tuple passed to the %s UDF is empty",
					CalculateMode.class.getName());
			LOG.warn(message);
			return null;
		}
		tupleValues = new TreeMap <String, Integer> ();
		modeValue = null;
		// Starting at 1 means a string must occur at least twice to be chosen; all-unique bags
		// give null.
		int maxOccurences = 1;

		//extract the first, only, item from the input tuple
		Object firstObject = input.get(0);
		if(IDRPUtils.isNull(firstObject)) {
			return null;
		}
		
		//if the input object is of type DataBag identify the most frequent string occurring 
		if(IDRPUtils.isDataBag(firstObject)) {
			DataBag dataBag = (DataBag)firstObject;
			Iterator<Tuple> iterator = dataBag.iterator();
					
			//populate a map with strings and their count
			while(iterator.hasNext()) {
				Tuple tuple = iterator.next();
				if(IDRPUtils.isNullOrEmptyTuple(tuple)) {
					continue;
				}
				// Only field 0 of each bag tuple counts; null values and empty tuples are skipped.
				String temp = (String)tuple.get(0);
				if(temp != null) {
					if(tupleValues.containsKey(temp)){ 
						int currentOccurencesNum = tupleValues.get(temp); 
						currentOccurencesNum ++;
						tupleValues.put(temp, currentOccurencesNum);
					} else {
						tupleValues.put(temp, 1); 
					}
				}
				
			}
			
			//iterate over the map and identify the string with maximum occurrence
			for(Map.Entry<String, Integer> entry: tupleValues. entrySet()) {
				int temp = entry.getValue() ;
				if (temp > maxOccurences) {
					maxOccurences = temp ;
					modeValue = entry.getKey();
					
				}
			
			}
		}
		
		//return the String with highest occurrence frequency
		return modeValue;
	}	
}
