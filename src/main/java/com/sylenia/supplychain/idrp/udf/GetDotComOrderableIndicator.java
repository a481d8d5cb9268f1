package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;

public class GetDotComOrderableIndicator extends EvalFunc<String>{

	/**
	 * represents the location of the {@link Warning warnings} the {@link GetDotComOrderableIndicator} UDF produces during the
	 * execution in the map reduce logs.
	 */
	private enum Warning {
		
		/** map reduce warning that indicates that input tuple is empty */
		GET_DOTCOM_ORDERABLE_IND
	}
	
	/** represent the object used for logging information */
	private static final Logger LOG = Logger.getLogger(GetDotComOrderableIndicator.class);

	/**
	 * return the Dot Com Orderable indicator derived from the indicators in the second field of each tuple of the input data bag.
	 */
	@Override
	public String exec(Tuple input) throws IOException {
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			final String message = String.format(
					"input tuple passed to the %s UDF is empty", GetDotComOrderableIndicator.class.getName());
			warn(message, Warning.GET_DOTCOM_ORDERABLE_IND);
			LOG.warn(message);
			return null;
		}
		
		// get the first value in the input
		final Object firstObject = input.get(0);
		if(IDRPUtils.isNull(firstObject))
			return null;
		
		if (!IDRPUtils.isDataBag(firstObject)) {
			final String message = String.format(
					"first field passes as a input to the UDF is [ %s ], but UDF expects a data bag",
					firstObject.getClass());
			LOG.warn(message);
			throw new RuntimeException(message);
		}

		final DataBag dataBag = (DataBag) firstObject;

		final Iterator<Tuple> iterator = dataBag.iterator();

		final String kStr = "K"; 
		final String sStr = "S";
		final String nStr = "N";
		final String bStr = "B";

		boolean isK = false;
		boolean isS = false;
		boolean isN = false;
		boolean isB = false;
		int counterForDotcomOrderIndicator = 0;
		
		while (iterator.hasNext()) {
			final Tuple tuple = iterator.next();
			// The indicator comes from index 1 of each tuple; null or any value other than B, K, S
			// or N is ignored and not counted.
			final Object secondFieldInTheTuple = tuple.get(1);
			String dotcomOrderIndicator = null;
			if(secondFieldInTheTuple != null)
				dotcomOrderIndicator = secondFieldInTheTuple.toString();
			// record which of B, K, S or N are present in the input data bag
			if (bStr.equals(dotcomOrderIndicator)){
				isB = true; 
				counterForDotcomOrderIndicator++;
			}else if (kStr.equals(dotcomOrderIndicator) ) {
				isK = true;
				counterForDotcomOrderIndicator++;
			} else if (sStr.equals(dotcomOrderIndicator)) {
				isS = true;
				counterForDotcomOrderIndicator++;
			} else if (nStr.equals(dotcomOrderIndicator) ) {
				isN = true;
				counterForDotcomOrderIndicator++;
			}
		}
		
		// Stays empty when the bag holds none of B, K, S or N.
		String dotComOrderableIndicator = "";
		if(isS || isK || isB){
			dotComOrderableIndicator = "B";
		}
		// Later lines override earlier ones: S with N gives S, K with N gives K (K wins when both
		// are present with N), N without S or K gives N even with B, S or K alone keeps its
		// letter, and S with K but no N stays B.
		if (isS && isN ) dotComOrderableIndicator = "S";
	    if(isK && isN ) dotComOrderableIndicator =  "K";
	    if(isN && !isS && !isK) dotComOrderableIndicator = "N";
	    if(isS && !isN && !isK) dotComOrderableIndicator = "S";
	    if(isK && !isN && !isS) dotComOrderableIndicator = "K";
		
		return dotComOrderableIndicator;
	}
}
