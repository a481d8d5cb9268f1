package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class CompareTwoDates extends EvalFunc<Integer> {

	/**
	 * @param input
	 *            input tuple.
	 * @return result of comparing the two dates, or null on empty or invalid input.
	 * @throws IOException
	 * @see org.apache.pig.EvalFunc#exec(org.apache.pig.data.Tuple)
	 */
	@Override
	public Integer exec(Tuple input) throws IOException {
		if (input == null || input.size() < 2) {
			return null;
		}
		try {
			String timeStamp1 = (String) input.get(0);
			String timeStamp2 = (String) input.get(1);
			// A null field makes the cast yield null, so calling equals on it throws; the catch
			// below then turns that into a null result.
			if(timeStamp1.equals(null) || timeStamp1.equals(""))
				return null;
			
			if(timeStamp2.equals(null) || timeStamp2.equals(""))
				return null;
			
			FlexibleDateParserUtil parser = new FlexibleDateParserUtil();
			return parser.compareDates(timeStamp1, timeStamp2);
		} catch (Exception e) {
			// Any failure, including a non-string field or a parse error inside the parser, gives
			// null rather than failing the job.
			return null;

		}
	}

}
