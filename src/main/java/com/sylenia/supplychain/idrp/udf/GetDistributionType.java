package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.IDRPUtils;

import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;

/**
 * Gets the "distribution type" column value based on the organization group type code column value
 * found in the input data bag.
 *
 * The distribution type column is either "DD" or "TW".
 */
public class GetDistributionType extends EvalFunc<Tuple> {

	/**
	 * represents the location of the {@link Warning warnings} the {@link GetDistributionType} UDF produces during the
	 * execution in the map reduce logs.
	 */
	private enum Warning {

		/** map reduce warning that indicates that input tuple is empty */
		GET_DISTRIBUTION_TYPE
	}

	/** represent the index of the organization group type code field in the input data bag  */
	private static final int INDEX_OF_ORGANIZATION_GROUP_TYPE_CODE = 3;

	/** represent the object used for logging information */
	private static final Logger LOG = Logger.getLogger(GetDistributionType.class);

	/**
	 * return an output tuple with the distribution type column modified based on the organization group type code.
	 *
	 * A field is appended at the end of the output tuple: "true" if every counted channel is RSU, otherwise "false".
	 */
	@Override
	public Tuple exec(Tuple input) throws IOException {
		if (IDRPUtils.isNullOrEmptyTuple(input)) {
			final String message = String.format(
					"input tuple passed to the %s UDF is empty", GetDistributionType.class.getName());
			warn(message, Warning.GET_DISTRIBUTION_TYPE);
			LOG.warn(message);
			return null;
		}

		// get the first value in the input
		final Object firstObject = input.get(0);
		if(IDRPUtils.isNull(firstObject))
			return null;

		Tuple outputTuple;
		// A non-bag first field is a caller error and fails the task instead of returning null.
		if (!IDRPUtils.isDataBag(firstObject)) {
			final String message = String.format(
					"first field passes as a input to the UDF is [ %s ], but UDF expects a data bag",
					firstObject.getClass());
			LOG.warn(message);
			throw new RuntimeException(message);
		}

		final DataBag dataBag = (DataBag) firstObject;

		final Iterator<Tuple> iterator = dataBag.iterator();

		int counterForDistributionChannels = 0;

		final String cdcDC = "CDC";
		final String ddcDC = "DDC";
		final String rrcDC = "RRC";
		final String rsuDC = "RSU";
		final String twDist = "TW";
		final String ddDist = "DD";

		boolean foundCDCDistributionChannel = false;
		boolean foundDDCDistributionChannel = false;
		boolean foundRRCDistributionChannel = false;
		boolean foundRSUDistributionChannel = false;
		long foundRSUCounter = 0;
		boolean foundAnyOtherDistributionChannel = false;

		outputTuple = null;

		while (iterator.hasNext()) {
			final Tuple tuple = iterator.next();
			// Every tuple read must hold a non-null value at index 3; a null there throws and
			// fails the task.
			final String organizationalGroupTypeCode = tuple.get(INDEX_OF_ORGANIZATION_GROUP_TYPE_CODE).toString();
			// CDC, DDC and RRC are each counted only once; any other code is counted every time
			if (cdcDC.equals(organizationalGroupTypeCode) && !foundCDCDistributionChannel) {
				foundCDCDistributionChannel = true;
				counterForDistributionChannels++;
			} else if (ddcDC.equals(organizationalGroupTypeCode) && !foundDDCDistributionChannel) {
				foundDDCDistributionChannel = true;
				counterForDistributionChannels++;
			} else if (rrcDC.equals(organizationalGroupTypeCode) && !foundRRCDistributionChannel) {
				foundRRCDistributionChannel = true;
				counterForDistributionChannels++;
			} else if (!cdcDC.equals(organizationalGroupTypeCode) && !ddcDC.equals(organizationalGroupTypeCode)
					&& !rrcDC.equals(organizationalGroupTypeCode)) {
				if (rsuDC.equals(organizationalGroupTypeCode)) {
					foundRSUCounter++;
				}
				foundAnyOtherDistributionChannel = true;
				counterForDistributionChannels ++;
			}

			// the first tuple of the bag is used as the output tuple
			if (null == outputTuple) {
				// The returned tuple is the first one read from the bag; it gains one field and
				// has index 3 replaced.
				outputTuple = tuple;
			}
		}
		// An empty bag has no row to return.
		if (null == outputTuple) {
			return null;
		}

		/**
		 * true  => item is sourcable from RSU
		 * false => item is not sourcable from RSU
		 **/
		foundRSUDistributionChannel = (foundRSUCounter - counterForDistributionChannels) == 0;

		// Later checks override earlier ones, so the result is DD only when CDC or DDC was seen
		// and RRC was not; RRC together with CDC or DDC ends as TW.
		String distributionType = twDist;

		if (foundCDCDistributionChannel || foundDDCDistributionChannel) {
			distributionType = ddDist;
		}
		if (foundRRCDistributionChannel) {
			distributionType = twDist;
		}
		if (foundAnyOtherDistributionChannel &&
				(foundCDCDistributionChannel || foundDDCDistributionChannel)) {
			distributionType = ddDist;
		}
		if (!foundCDCDistributionChannel && !foundDDCDistributionChannel && foundAnyOtherDistributionChannel &&
				foundRRCDistributionChannel) {
			distributionType = twDist;
		}
		if (!foundCDCDistributionChannel && !foundDDCDistributionChannel && !foundRRCDistributionChannel) {
			distributionType = twDist;
		}
		if (foundRRCDistributionChannel &&
				(foundCDCDistributionChannel || foundDDCDistributionChannel)) {
			distributionType = twDist;
		}

		// add another field at the end of the output tuple
		if (foundRSUDistributionChannel) {
			// True only when every counted row was RSU: RSU, RSU gives 2 of 2 and true; RSU, CDC
			// gives 1 of 2 and false.
			outputTuple.append("true"); // source from rsu = true
		} else {
			outputTuple.append("false"); // source from rsu = false
		}

		// replace the CDC / DDC / RRC code with the distribution type
		outputTuple.set(INDEX_OF_ORGANIZATION_GROUP_TYPE_CODE, distributionType);

		return outputTuple;
	}
}
