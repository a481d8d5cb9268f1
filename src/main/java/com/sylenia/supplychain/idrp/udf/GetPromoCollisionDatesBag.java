/*
 * Splits an impact date window around an advertising window and returns the resulting ranges as a
 * bag of "start|end" strings. All four dates are normalised by FlexibleDateParserUtil before the
 * split. Bad input gives an empty bag rather than an error.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class GetPromoCollisionDatesBag extends EvalFunc<DataBag> {
	private static final String STR_PIPE = "|";

	TupleFactory mTupleFactory = TupleFactory.getInstance();
	BagFactory mBagFactory = BagFactory.getInstance();

	@Override
	public DataBag exec(Tuple input) throws IOException {
		DataBag output = mBagFactory.newDefaultBag();
		try {
			// Fewer or more than four fields, or any null field, yields an empty bag. Any
			// exception from parsing or splitting is also swallowed into an empty bag.
			if (input == null || input.size() != 4) {
				return output;
			} else if (input.get(0) == null || input.get(1) == null || input.get(2) == null || input.get(3) == null) {
				return output;
			}
			FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
			String advposStartDate = parser.parseDate(input.get(0).toString());
			String advposEndDate = parser.parseDate(input.get(1).toString());
			String impactStartDate = parser.parseDate(input.get(2).toString());
			String impactEndDate = parser.parseDate(input.get(3).toString());
			List<String> promotionDatesRange = getPromoCollisionDates(advposStartDate, advposEndDate, impactStartDate,
					impactEndDate, parser);
			for (String date : promotionDatesRange)
				output.add(mTupleFactory.newTuple(date));
			return output;
		} catch (Exception e) {
			return output;
		}

	}

	private List<String> getPromoCollisionDates(String advposStartDate, String advposEndDate, String impactStartDate,
			String impactEndDate, FlexibleDateParserUtil parser) {
		// The branches are tried in order and only the first match adds ranges. Every branch emits
		// the advertising window exactly as given, never clipped to the impact window. Branches
		// differ only in adding a leading piece (impact start to the day before advertising
		// start), a trailing piece (the day after advertising end to impact end), or both. When no
		// branch matches, the list is empty.
		List<String> promoCollDates = new ArrayList<>();
		if (parser.compareDates(impactStartDate, advposStartDate) < 0
				&& parser.compareDates(advposEndDate, impactEndDate) < 0) {
			promoCollDates.add(impactStartDate + STR_PIPE + parser.addDays(advposStartDate, -1));
			promoCollDates.add(advposStartDate + STR_PIPE + advposEndDate);
			promoCollDates.add(parser.addDays(advposEndDate, 1) + STR_PIPE + impactEndDate);
		} else if (parser.compareDates(advposStartDate, impactStartDate) <= 0
				&& parser.compareDates(impactEndDate, advposEndDate) <= 0) {
			promoCollDates.add(advposStartDate + STR_PIPE + advposEndDate);
		} else if (parser.compareDates(impactStartDate, advposStartDate) <= 0
				&& parser.compareDates(impactEndDate, advposEndDate) <= 0) {
			promoCollDates.add(impactStartDate + STR_PIPE + parser.addDays(advposStartDate, -1));
			promoCollDates.add(advposStartDate + STR_PIPE + advposEndDate);
		} else if (parser.compareDates(advposStartDate, impactStartDate) <= 0
				&& parser.compareDates(advposEndDate, impactEndDate) < 0) {
			promoCollDates.add(advposStartDate + STR_PIPE + advposEndDate);
			promoCollDates.add(parser.addDays(advposEndDate, 1) + STR_PIPE + impactEndDate);
		}
		return promoCollDates;
	}

}
