/*
 * Reduces a bag of assortment rows to the date ranges that every distinct id has in common, and
 * tags each range with a status code and one dotcom indicator. Rows are first read into value
 * objects, while the ids and indicators are gathered into sorted sets. The intervals are then
 * grouped per id in id order, and the groups are intersected one after another. Each surviving
 * range becomes a pipe-joined row. When no range survives, a placeholder row is returned.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.ExplodingAssortmentData;
import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GetExplAssortDataBag extends EvalFunc<DataBag> {
	
	private enum Warning {
		GET_EXPLODING_ASSORTMENT
	}

	private static final String STR_PIPE = "|";

	/**
	 * Shared by all instances and by the static interval helper. Joda formatters are immutable and
	 * thread-safe, and parsing yields midnight in the default time zone.
	 */
	static DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");

	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();

	// Logger for this class

	private static final Logger LOG = Logger.getLogger(GetExplAssortDataBag.class);

	@Override
	public DataBag exec(Tuple input) throws IOException {
		// Only an empty tuple raises the warning counter. A null first field returns null
		// silently, and a first field that is not a bag throws.
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			final String message = String.format("input tuple passed to the %s UDF is empty",
					GetExplAssortDataBag.class.getName());
			warn(message, Warning.GET_EXPLODING_ASSORTMENT);
			LOG.warn(message);
			return null;
		}

		final DataBag output = mBagFactory.newDefaultBag();

		final Object firstObject = input.get(0);
		
		/**
		 * Declaring TreeSet, who supports only unique elements and sorted order
		 * of the elements
		 **/

		TreeSet<String> internal_ksn_ids = new TreeSet<String>();

		TreeSet<String> dotcom_order_indicator = new TreeSet<String>();

		if (IDRPUtils.isNull(firstObject)) {
			return null;
		}
		if (IDRPUtils.isDataBag(firstObject)) {
			List<ExplodingAssortmentData> explAssrtList = new ArrayList<ExplodingAssortmentData>();

			List<Interval> overlappingIntervals = null;

			DataBag dataBag = ((DataBag) firstObject);

			// Iterating through the Databag and adding every tuple to list.
			for (Iterator<Tuple> iterator = dataBag.iterator(); iterator.hasNext();) {

				Tuple tuple = iterator.next();

				// Besides building the value object, this call adds the row's id and indicator to
				// the two sets, which the grouping and indicator steps depend on.
				explAssrtList.add(setExplodingAssortmentData(tuple, internal_ksn_ids, dotcom_order_indicator));

			}

			/**
			 * Calling method getIntervalList() to get list of intervals
			 * list
			 * 
			 **/

			ArrayList<List<Interval>> intervalList = getIntervalList(explAssrtList, internal_ksn_ids);

			/**
			 * Calling method getOverLappingDatesFromList() to get the
			 * overlapping dates among the internal_ksn_ids.
			 * 
			 **/
			overlappingIntervals = getOverLappingDatesFromList(overlappingIntervals, intervalList);

			// When no range is common to all ids, or the bag is empty, a single placeholder row
			// stands in for the result.
			if (overlappingIntervals == null || overlappingIntervals.size() == 0) {
				output.add(mTupleFactory.newTuple("0000-00-00|0000-00-00|M|N"));
			} else {
				String idrp_status_cd = "";

				for (Interval intvl : overlappingIntervals) {
					idrp_status_cd = "";

					TreeSet<String> idrpStatusCdSet = new TreeSet<String>();
					for (ExplodingAssortmentData explodingAssortmentData : explAssrtList) {
						// Rows of every id are checked, not only one id's rows. Joda's overlaps is
						// false for ranges that only touch end to start, so such a row adds no
						// code.
						if (intvl.overlaps(explodingAssortmentData.getExplassrtInterval())) {
							idrpStatusCdSet.add(explodingAssortmentData.getIdrp_status_cd());
						}
					}
					// A single distinct code among the overlapping rows is used as is. No code, or
					// several codes, give "M".
					if (idrpStatusCdSet.size() == 1) {
						idrp_status_cd = idrpStatusCdSet.first();
					} else {
						idrp_status_cd = "M";
					}

					// Row layout is start|end|status|indicator. The printed end is the Joda end
					// instant, which is exclusive.
					output.add(mTupleFactory.newTuple(dtf.print(intvl.getStart()).concat(STR_PIPE)
							.concat(dtf.print(intvl.getEnd())).concat(STR_PIPE).concat(idrp_status_cd)
							.concat(STR_PIPE).concat(setDotcomOrderIndicator(dotcom_order_indicator))));
				}
			}
			return output;
		} else {
			final String message = String.format(
					"first field passes as a input to the UDF is [ %s ], but UDF expects a data bag",
					firstObject.getClass());
			LOG.warn(message);
			throw new RuntimeException(message);
		}
	}

	/**
	 * Folds the per-id lists: the first list is taken unchanged, and each later list is
	 * intersected with the running result. For example, id A with day 1 to 10 and id B with days 5
	 * to 20 and 25 to 30 leave day 5 to 10. Once the result is empty, it stays empty. An empty
	 * group list returns the passed-in value, here null.
	 */
	private List<Interval> getOverLappingDatesFromList(List<Interval> overlappingIntervals,
			ArrayList<List<Interval>> intervalList) {
		int count = 0;
		for (List<Interval> intervals : intervalList) {
			if (count == 0) {
				overlappingIntervals = getOverlappingDates(intervals, null);
			} else {
				overlappingIntervals = getOverlappingDates(intervals, overlappingIntervals);
			}
			if (overlappingIntervals == null) {
				break;
			}
			count++;
		}
		return overlappingIntervals;
	}

	private ArrayList<List<Interval>> getIntervalList(List<ExplodingAssortmentData> explAssrtList,
			TreeSet<String> internal_ksn_ids) {

		ArrayList<List<Interval>> intervalList = new ArrayList<List<Interval>>();

		// Iterating the sorted set puts the groups in id order. Each id's list keeps the bag order
		// of its rows.
		for (String internal_ksn_id : internal_ksn_ids) {

			List<Interval> dateIntervals = new ArrayList<Interval>();

			for (ExplodingAssortmentData explodingAssortmentData : explAssrtList) {
				if (internal_ksn_id.equals(explodingAssortmentData.getInternal_ksn_id()))
					dateIntervals.add(explodingAssortmentData.getExplassrtInterval());
			}

			intervalList.add(dateIntervals);

		}

		return intervalList;
	}

	/**
	 * One indicator is chosen for the whole bag, not per range. A single value is used as is, the
	 * pair B and K gives K, and the pair B and S gives S. Any other mix, including three or more
	 * values, gives N.
	 */
	private String setDotcomOrderIndicator(TreeSet<String> dotcom_order_indicator) {
		String dotcom_order_ind = "N";
		if (dotcom_order_indicator.size() == 1) {
			dotcom_order_ind = dotcom_order_indicator.first();
		} else if (dotcom_order_indicator.size() == 2) {
			if (dotcom_order_indicator.contains("B")
					&& dotcom_order_indicator.contains("K")) {
				dotcom_order_ind = "K";
			} else if (dotcom_order_indicator.contains("B")
					&& dotcom_order_indicator.contains("S")) {
				dotcom_order_ind = "S";
			}
		}
		return dotcom_order_ind;
	}

	/**
	 * Reads the status from field 12, the id from field 17, the start and end dates from fields 7
	 * and 8, and the indicator from field 10. A null in any of these fields throws
	 * NullPointerException at toString.
	 */
	private ExplodingAssortmentData setExplodingAssortmentData(Tuple tuple, TreeSet<String> internal_ksn_ids,
			TreeSet<String> dotcom_order_indicator) throws ExecException {
		ExplodingAssortmentData explAssortObj = new ExplodingAssortmentData();
		explAssortObj.setIdrp_status_cd((tuple.get(12)).toString());

		explAssortObj.setInternal_ksn_id(tuple.get(17).toString());

		explAssortObj.setExplassrtInterval(
				generateExplodAssortInterval(tuple.get(7).toString(), tuple.get(8).toString()));

		// Adding internal ksn id to binary tree set.

		internal_ksn_ids.add(tuple.get(17).toString());

		dotcom_order_indicator.add(tuple.get(10).toString());

		return explAssortObj;
	}

	/**
	 * 
	 * Method to generate date interval
	 * 
	 **/
	private static Interval generateExplodAssortInterval(String startDate, String endDate) {
		// Dates must match yyyy-MM-dd or parsing throws, and an end before the start makes the
		// Interval constructor throw. Neither exception is caught here or in exec.
		return (new Interval(dtf.parseDateTime(startDate), dtf.parseDateTime(endDate)));
	}

	/**
	 * 
	 * Method to generate overlapping dates
	 * 
	 **/

	private static List<Interval> getOverlappingDates(List<Interval> list1, List<Interval> list2) {
		// Intersects every interval of list1 with every interval of list2, so n by m pairs are
		// tried. Without list2, list1 itself is returned, not a copy.
		List<Interval> overLappingDatesList = new ArrayList<Interval>();
		Interval interval1 = null, interval2 = null;
		if (list2 != null) {
			for (Iterator<Interval> iterator = list1.iterator(); iterator.hasNext();) {
				interval1 = iterator.next();
				for (Iterator<Interval> iterator2 = list2.iterator(); iterator2.hasNext();) {
					interval2 = iterator2.next();
					if (interval1.overlaps(interval2))
						overLappingDatesList.add(interval1.overlap(interval2));
				}
			}
		} else {
			overLappingDatesList = list1;
		}
		return overLappingDatesList;
	}

}
