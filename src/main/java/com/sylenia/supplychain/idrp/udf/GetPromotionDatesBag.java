/*
 * Breaks a date range into Sunday-to-Saturday chunks and returns one bag row per chunk. Each row
 * has the form chunkStart|chunkEnd|weekSunday|weekSaturday. Input dates pass through
 * FlexibleDateParserUtil before the split, and failures give an empty bag.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class GetPromotionDatesBag extends EvalFunc<DataBag> {

	
	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();
	
	@Override
	public DataBag exec(Tuple input) throws IOException {
		DataBag output = mBagFactory.newDefaultBag();
		try{
		// Only a tuple of exactly two fields is processed. A null list from the range helper makes
		// the for loop throw, and the catch turns that into an empty bag.
		if(input==null || input.size()==0 || input.size()!=2){
			return output;
		}else{
			FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
			String startDate = parser.parseDate(input.get(0).toString());
			String endDate = parser.parseDate(input.get(1).toString());
			List<String> promotionDatesRange = getPromotionDatesRange(startDate,endDate);
			for(String date: promotionDatesRange)
				output.add(mTupleFactory.newTuple(date));
			return output;
		}
		}catch(Exception e){
			return output;
		}
	}

	public static List<String> getPromotionDatesRange(String startDate,String endDate){
		try {
			int count = 1;
			StringBuffer dateTuple = new StringBuffer();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			List<String> promoDates = new ArrayList<>();
			Date formattedStartDate = sdf.parse(startDate);
			Date finalDate = sdf.parse(endDate);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(finalDate);
			// The bound is one day past the end, so the loop's strict before test still visits the
			// end day. An end before the start runs no iterations and gives an empty list.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			Date newFinalDate = calendar.getTime();
			calendar.setTime(formattedStartDate);
			while (calendar.getTime().before(newFinalDate)) {
				Date result = calendar.getTime();
				String dateStr = sdf.format(result);
				if (count == 1) {
					// The first chunk opens with startDate as received, not the reformatted date.
					// Each later chunk opens on a Sunday.
					dateTuple.append(startDate);
					// For example, a Wednesday-to-Tuesday range emits Wed|Sat|Sun|Sat at Saturday,
					// then Sun|Tue|Sun|Sat at the final date.
					dateTuple = getDates(dateTuple, promoDates, finalDate,
							calendar, dateStr);
				} else {
					if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && count != 1) {
						dateTuple.append(dateStr);
					}
					dateTuple = getDates(dateTuple, promoDates, finalDate,
							calendar, dateStr);
				}
				calendar.add(Calendar.DATE, 1);
				count++;
			}
			return promoDates;
		} catch (Exception e) {
			return null;
		}
	}

	private static StringBuffer getDates(StringBuffer dateTuple,
			List<String> dates, Date finalDate, Calendar calendar,
			String dateStr) {
		// A Saturday final date is emitted here, and the buffer is then replaced by an empty one.
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			// Replacing the buffer here is what makes the caller's reassignment needed. Otherwise
			// the next chunk would append to the already emitted text.
			getDateTuple(dateTuple, dates, calendar, dateStr);
			dateTuple = new StringBuffer();
		} else if (calendar.getTime().equals(finalDate)) {
			getDateTuple(dateTuple, dates, calendar, dateStr);
		}
		return dateTuple;
	}

	private static void getDateTuple(StringBuffer dateTuple,
			List<String> dates, Calendar calendar, String dateStr) {
		dateTuple.append("|");
		dateTuple.append(dateStr);
		dateTuple.append("|");
		dateTuple.append(getWeekstartandEndDates(calendar));
		dates.add(dateTuple.toString());
	}

	/**
	 * The week starts on Sunday, as the chunks do, and ends six days after it.
	 */
	private static String getWeekstartandEndDates(Calendar calendar) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Works on a clone so the loop's calendar is not moved. Adding SUNDAY minus the current
		// day steps back to Sunday; for a Wednesday that is 1 - 4 = -3 days.
		Calendar first = (Calendar) calendar.clone();
		first.add(Calendar.DAY_OF_WEEK, Calendar.SUNDAY
				- first.get(Calendar.DAY_OF_WEEK));

		Calendar last = (Calendar) first.clone();
		last.add(Calendar.DAY_OF_YEAR, 6);
		return df.format(first.getTime()) + "|" + df.format(last.getTime());
	}
}
