/*
 * Pig UDF that takes a bag of rows, each holding an eligible date range, a store block range and
 * their season codes, and returns the eligible ranges left after the blocks are cut out. Rows are
 * folded in bag order: the first row yields its own ranges, and each later row's block is cut from
 * every range carried so far. Each remaining "start|end|season" string becomes a one-field output
 * tuple.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.EligibleAndStoreBlockData;
import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;
import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class GetEligibleDatesBag extends EvalFunc<DataBag>{

	/**
	 * Separates start, end and season inside each range string, and the pipe split in exec depends
	 * on this order.
	 */
	private static final String STR_PIPE = "|";

	/**
	 * represents the location of the {@link Warning warnings} the {@link GetEligibleDatesBag} UDF produces during the
	 * execution in the map reduce logs.
	 */
	private enum Warning {

		/** map reduce warning that indicates that input tuple is empty */
		GET_ELIGIBLE_DATES
	}
		
	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();
	
	
	/** represent the object used for logging information */
	private static final Logger LOG = Logger.getLogger(GetEligibleDatesBag.class);
	
	
	@Override
	public DataBag exec(Tuple input) throws IOException {
		
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			final String message = String.format(
					"input tuple passed to the %s UDF is empty", GetEligibleDatesBag.class.getName());
			warn(message, Warning.GET_ELIGIBLE_DATES);
			LOG.warn(message);
			return null;
			
		}
		
		DataBag output =  mBagFactory.newDefaultBag();
		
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

		DataBag dataBag = (DataBag) firstObject;
		List<EligibleAndStoreBlockData> eligAndSbList = new ArrayList<EligibleAndStoreBlockData>();
		FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
		Iterator<Tuple> iterator = dataBag.iterator();
		List<String> eligibleDates = null;
		
		while (iterator.hasNext()) {
			Tuple tuple = iterator.next();
			// All rows are converted first, and a null in any field that is read makes toString
			// throw and fails the whole call.
			eligAndSbList.add(setEligibleAndStoreBlockData(tuple));
		}

	    EligibleAndStoreBlockData elgObj;
		for (Iterator<EligibleAndStoreBlockData> iterator1 = eligAndSbList.iterator(); iterator1.hasNext();) {
			elgObj = iterator1.next();
			
				if(eligibleDates == null){//just the first row
					eligibleDates = getEligibleDates(
							elgObj.getEligbleStartDate(),
							elgObj.getEligbleEndDate(),
							elgObj.getStoreBlockStartDate(),
							elgObj.getStoreBlockEndDate(),
							elgObj.getEligbleSeasonCode(),
							elgObj.getStoreBlockSeasonCode(), 
							parser);
				}else{//second row and beyond
					List<String> list = new ArrayList<String>();
					// The iterator stays on the list held before this loop, so reassigning
					// eligibleDates inside only points the variable at each new result.
					for (Iterator<String> iterator2 = eligibleDates.iterator(); iterator2.hasNext();) {
						String eligibleDatesStr = iterator2.next();
						if(eligibleDatesStr.contains("0000-00-00")){//previous range fully blocked
								// A fully blocked carried range is replaced by this row's own
								// eligible range with its block applied, instead of staying
								// blocked.
								eligibleDates = getEligibleDates(
										elgObj.getEligbleStartDate(),
										elgObj.getEligbleEndDate(),
										elgObj.getStoreBlockStartDate(),
										elgObj.getStoreBlockEndDate(),
										elgObj.getEligbleSeasonCode(),
										elgObj.getStoreBlockSeasonCode(), 
										parser);
						}else{
							// The tokens are start, end and season, and this row's block is cut
							// from that carried range, which keeps its season code.
							String[] strToken = eligibleDatesStr.split("\\|");
							eligibleDates = getEligibleDates(
									strToken[0],
									strToken[1],
									elgObj.getStoreBlockStartDate(),
									elgObj.getStoreBlockEndDate(),
									strToken[2],
									elgObj.getStoreBlockSeasonCode(), 
									parser);
						}
						list.addAll(eligibleDates);
					}
					// eligibleDates names the last result list, or the old list when nothing was
					// carried, and it is emptied and refilled with every collected range.
					eligibleDates.clear();
					eligibleDates.addAll(list);					 
				}
		}
		// An empty bag has no eligible range.
		if (eligibleDates == null) {
			return output;
		}
		for (Iterator<String> iterator2 = eligibleDates.iterator(); iterator2.hasNext();) {
			String dates = iterator2.next();
			output.add(mTupleFactory.newTuple(dates));
		}
		return output;
	}

	/**
	 * Compares the block dates with the eligible dates to choose a case, and returns the remaining
	 * pieces as "start|end|season" strings, or a sentinel range when the block covers everything.
	 */
	private List<String> getEligibleDates(
			String elgStartDate, 
			String elgEndDate,
			String sbStartDate, 
			String sbEndDate,
			String elgSeasonCode, 
			String sbSeasonCode, 
			FlexibleDateParserUtil parser) {
		
		List<String> eligibleDates = new ArrayList<String>();
		
		// A block whose season code is neither "0" nor the eligible season does not apply, so the
		// range is kept whole.
		if(!sbSeasonCode.equals("0") && !sbSeasonCode.equals(elgSeasonCode)){//Outside Season
			eligibleDates.add(elgStartDate+STR_PIPE+elgEndDate+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbStartDate, elgStartDate) > 0 && parser.compareDates(sbEndDate, elgEndDate) < 0){
			eligibleDates.add(elgStartDate+STR_PIPE+parser.addDays(sbStartDate, -1)+STR_PIPE+elgSeasonCode); //1st range
			eligibleDates.add(parser.addDays(sbEndDate, 1)+STR_PIPE+elgEndDate+STR_PIPE+elgSeasonCode); 	 //2nd range
		}else if(parser.compareDates(sbStartDate, elgStartDate) == 0 && parser.compareDates(sbEndDate, elgEndDate) < 0 ){
			eligibleDates.add(parser.addDays(sbEndDate, 1)+STR_PIPE+elgEndDate+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbStartDate, elgStartDate) > 0 && (parser.compareDates(sbStartDate, elgEndDate) <= 0) && (parser.compareDates(sbEndDate, elgEndDate) > 0)){
			eligibleDates.add(elgStartDate+STR_PIPE+parser.addDays(sbStartDate, -1)+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbStartDate, elgStartDate) > 0 && parser.compareDates(sbEndDate, elgEndDate) == 0 ){
			eligibleDates.add(elgStartDate+STR_PIPE+parser.addDays(sbStartDate, -1)+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbEndDate, elgStartDate) < 0){
			eligibleDates.add(elgStartDate+STR_PIPE+elgEndDate+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbStartDate, elgStartDate) > 0 && parser.compareDates(sbEndDate, elgEndDate) > 0 ){
			eligibleDates.add(elgStartDate+STR_PIPE+elgEndDate+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbStartDate, elgStartDate) < 0 && parser.compareDates(sbEndDate, elgEndDate) < 0 ){
			eligibleDates.add(parser.addDays(sbEndDate, 1)+STR_PIPE+elgEndDate+STR_PIPE+elgSeasonCode);
		}else if(parser.compareDates(sbStartDate, elgStartDate) <= 0 && parser.compareDates(sbEndDate, elgEndDate) >= 0 ){
			eligibleDates.add("0000-00-00"+STR_PIPE+"0000-00-00"+STR_PIPE+elgSeasonCode);
		}
		
		return eligibleDates;
	}
	
	/**
	 * Fields are read by fixed position: 20 and 21 for eligible start and end, 7 and 8 for block
	 * start and end, 24 and 6 for the season codes.
	 */
	private EligibleAndStoreBlockData setEligibleAndStoreBlockData(Tuple tuple) throws ExecException {
		
		EligibleAndStoreBlockData elgAndStoreBlockObj = new EligibleAndStoreBlockData();
		elgAndStoreBlockObj.setEligbleStartDate(tuple.get(20).toString());
		elgAndStoreBlockObj.setEligbleEndDate(tuple.get(21).toString());
		elgAndStoreBlockObj.setStoreBlockStartDate(tuple.get(7).toString());
		elgAndStoreBlockObj.setStoreBlockEndDate(tuple.get(8).toString());
		elgAndStoreBlockObj.setEligbleSeasonCode(tuple.get(24).toString());//Elig Season Code
		elgAndStoreBlockObj.setStoreBlockSeasonCode(tuple.get(6).toString());//Store Block Season Code
		
		return elgAndStoreBlockObj;
	}
}
