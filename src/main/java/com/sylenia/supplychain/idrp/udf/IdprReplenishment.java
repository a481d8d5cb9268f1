/*
 * Maps a format type and subtype to "0" or "1". Type "001" gives "0" for the listed subtypes and
 * "1" otherwise. Type "002" gives "0" only for subtype "N". Any other type gives "0".
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class IdprReplenishment extends EvalFunc<String> {
	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0)
			return null;
		// A missing second field, a non-String field or a null field throws inside the try, and
		// the catch returns null.
		try {
			String format_type = (String) input.get(0);
			String format_subtype = (String) input.get(1);

			if (format_type.equals("001")) {
				if ((format_subtype.equals("E")) || (format_subtype.equals("G")) || (format_subtype.equals("J"))
						|| (format_subtype.equals("K")) || (format_subtype.equals("P")) || (format_subtype.equals("PA"))
						|| (format_subtype.equals("S1")) || (format_subtype.equals("S3")) || (format_subtype.equals("T"))
						|| (format_subtype.equals("Z"))) {
					return "0";
				} else {
					return "1";
				}
			} else if (!format_type.equals("002")) {
				return "0";
			} else {
				if (format_subtype.equals("N")) {
					return "0";
				} else {
					return "1";
				}

			}

		} catch (Exception e) {
			return null;
		}
	}
}
