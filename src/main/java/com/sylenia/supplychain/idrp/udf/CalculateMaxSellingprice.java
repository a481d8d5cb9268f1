package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;

/**
 * Returns the most frequent Double in field 0's bag, taking the highest price on ties.
 */
public class CalculateMaxSellingprice extends EvalFunc<Double> {

	private static final Logger LOG = Logger.getLogger(CalculateMaxSellingprice.class);
	private static Double modeValue;
	TreeMap <Double, Integer> tupleValues = null;
	

	@Override
	public Double exec(Tuple input) throws IOException {
		
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			String message = String.format("Input tuple passed to the %s UDF is empty",
					CalculateMaxSellingprice.class.getName());
			LOG.warn(message);
			return null;
		}
		// Reverse order walks prices highest first; with the strict greater-than below, the first
		// price reaching the top count wins, e.g. {5.0:2, 3.0:2} gives 5.0.
		tupleValues = new TreeMap <Double, Integer> (Collections.reverseOrder());
		modeValue = null;
		int maxOccurences = 0;

		//extract the first, only, item from the input tuple
		Object firstObject = input.get(0);
		if(IDRPUtils.isNull(firstObject)) {
			return null;
		}
		
		//if the input object is of type DataBag identify the most frequent price, preferring the highest on ties
		if(IDRPUtils.isDataBag(firstObject)) {
			DataBag dataBag = (DataBag)firstObject;
			Iterator<Tuple> iterator = dataBag.iterator();
					
			//populate a map with prices and their count
			while(iterator.hasNext()) {
				Tuple tuple = iterator.next();
				
				if(IDRPUtils.isNullOrEmptyTuple(tuple)) {
					continue;
				}
				// Each bag tuple must hold a Double in field 0; another type throws
				// ClassCastException out of exec.
				Double temp = (Double)tuple.get(0);
				if (temp != null) {
					if(tupleValues.containsKey(temp)){ 
						int currentOccurencesNum = tupleValues.get(temp); 
						currentOccurencesNum ++;
						tupleValues.put(temp, currentOccurencesNum);
					} else {
						tupleValues.put(temp, 1); 
					}
				}
				
			}
			
			//iterate over the map (highest price first) and identify the price with maximum occurrence
			for(Map.Entry<Double, Integer> entry: tupleValues. entrySet()) {
				int temp = entry.getValue() ;
				if (temp > maxOccurences) {
					maxOccurences = temp ;
					modeValue = entry.getKey();
					
				}
				
			
			}
		}
		
		//return the price with highest occurrence frequency
		return modeValue;
	}	
}
