/*
 * Pig function that trims a chosen character from the first field's text and returns the result as
 * a bytearray. Each constructor turns its string options into one TRIMXHelper, filling in defaults
 * by data type; the helper checks the options once and keeps them for every row. exec hands the
 * field's text to TRIMXHelper.trimx. That method passes empty and "null" values through, rewrites
 * INTEGER values with Long formatting and trims STRING values by location. For DECIMAL values it
 * trims, then restores or drops a point and pads or cuts the digits after it. outputSchema is also
 * delegated to the helper, which accepts only chararray or bytearray arguments.
 */
package com.sylenia.supplychain.idrp.udf;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.LoadCaster;
import org.apache.pig.builtin.Utf8StorageConverter;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.schema.Schema;
import org.apache.pig.impl.logicalLayer.schema.Schema.FieldSchema;

public class TRIMX extends EvalFunc<DataByteArray> {
	
	/**
	 * Holds the checked options and does all the trimming. Its fields are set only by the
	 * constructor, so one instance serves every row a TRIMX instance sees.
	 */
	public static class TRIMXHelper {
		private static final String NULL_STRING = "null";
		private static final String DECIMAL_POINT = ".";
		private static final String EMPTY_STRING = "";
		private static final Logger LOG = Logger.getLogger(TRIMXHelper.class);
		private static final int ZERO_INDEX_POSITION = 0;
		/**
		 * -1 means no fixed count of digits after the point: DECIMAL output keeps whatever digits
		 * remain after trimming, and a whole number loses the point again.
		 */
		private static final int DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT = -1;
		private static final char ZERO = '0';
		private static final int ONE = 1;
		
		private enum FieldDataType {
			DECIMAL, STRING, INTEGER
		}

		private enum Location {
			LEADING, TRAILING, BOTH
		}
		
		/**
		 * Its names are the only values the null-replacement option accepts, compared
		 * case-sensitively after surrounding blanks are trimmed.
		 */
		private enum ReplaceNullWithEmptyString {
			TRUE, FALSE
		}

		private FieldDataType fieldDataType;
		private Location location;
		private char characterToBeTrimmed;
		private int digitsAfterDecimalPoint;
		private boolean replaceNullWithEmptyString;
		
		
		/**
		 * Options are checked in argument order, and the first invalid one logs an error and
		 * throws RuntimeException, so a bad DEFINE fails when the function is constructed rather
		 * than on each row.
		 */
		public TRIMXHelper(String dataType,
				String location, String replaceNullWithEmptyString, String characterToBeTrimmed, String digitsAfterDecimalPoint) {
			this.fieldDataType = validateFieldDataTypeToBeTrimmed(dataType);
			this.location = validateLocationToBeTrimmed(location);
			this.replaceNullWithEmptyString = validateReplaceNullWithEmptyString(replaceNullWithEmptyString);
			this.characterToBeTrimmed = validateCharacterToBeTrimmed(characterToBeTrimmed);
			this.digitsAfterDecimalPoint = validateDigitsAfterDecimal(digitsAfterDecimalPoint);
		}
		
		
		public boolean isFieldDataTypeString() {
			if(fieldDataType == FieldDataType.STRING) {
				return(true);
			}
			return(false);
		}
		private boolean isSingleCharString(String str) {
			if(str.length() == ONE) {
				return(true);
			}
			return(false);
		}
		private boolean isString(Object object) {
			return(object instanceof String);
		}
		/**
		 * Accepts Integer or Long objects, or a String that Integer.parseInt accepts, so "2"
		 * passes but "2.0" and " 2" do not.
		 */
		private boolean isInteger(Object object) {
			if(object instanceof Integer || object instanceof Long) {
				return(true);
			} else if(isString(object)) {
				String str = (String)object;
				try {
					Integer.parseInt(str);
					return(true);
				} catch(NumberFormatException nfe) {
					return(false);
				}
			}
			return(false);
		}
		
		/**
		 * Every argument, not just the first, must be chararray or bytearray. The result is one
		 * bytearray field named after the first argument's alias.
		 */
		public Schema outputSchema(Schema input) {
			List<FieldSchema> fields = input.getFields();
			if (fields.size() == 0) {
				String message = "Invalid Usage No arguments are passed to UDF.";
				throw new RuntimeException(message);
			}

			for (int i = 0; i < fields.size(); i++) {
				FieldSchema fieldSchema = fields.get(i);
				if(fieldSchema.type != DataType.CHARARRAY && fieldSchema.type != DataType.BYTEARRAY) {
					String message = String
							.format("Expected data type for argument at index 1 is chararray or bytearray but found %s", DataType.findTypeName(fieldSchema.type));
					throw new RuntimeException(message);
				}
			}
			return (new Schema(new FieldSchema(fields.get(0).alias, DataType.BYTEARRAY)));
		}
		
		/**
		 * Enum.valueOf is case-sensitive and throws on unknown or null names. Here both cases
		 * become null, so the validators can build their own message; the same holds for
		 * toLocationEnum below.
		 */
		private FieldDataType toFieldDataTypeEnum(String str) {
			try {
				return(FieldDataType.valueOf(str));
			} catch(Exception e) {
			}
			return(null);
		}
		
		private Location toLocationEnum(String str) {
			try {
				return(Location.valueOf(str));
			} catch(Exception e) {
			}
			return(null);
		}

		/**
		 * Requires a String of exactly one char. A character outside the Basic Multilingual Plane
		 * is two chars in Java and is rejected.
		 */
		private char validateCharacterToBeTrimmed(Object object) {
			if(isString(object)) {
				String ch = (String)object;
				if(isSingleCharString(ch)) {
					return(ch.charAt(ZERO_INDEX_POSITION));
				}
				String message = String.format("Character to be trimmed has to be made of single java character. But input was [ %s ] which contains [ %d ] characters.", ch, ch.length());
				LOG.error(message);
				throw new RuntimeException(message);
			}
			String message = String.format("Character to be trimmed has to be of data type String. But input was [ %s ] of data type [ %s ].", object, object.getClass());
			LOG.error(message);
			throw new RuntimeException(message);
		}
		
		private FieldDataType validateFieldDataTypeToBeTrimmed(Object object) {
			if(isString(object)) {
				String fieldDataType = (String)object;
				FieldDataType fieldDataTypeEnum = toFieldDataTypeEnum(fieldDataType);
				if(fieldDataTypeEnum != null) {
					return(fieldDataTypeEnum);
				}
				String message = String.format("Field Data Type to trim has to be one of [ %s , %s , %s ] but was [ %s ]", FieldDataType.DECIMAL, FieldDataType.INTEGER, FieldDataType.STRING, fieldDataType);
				LOG.error(message);
				throw new RuntimeException(message);
			} else {
				String message = String.format("Field Data Type to trim has to be of data type String. But input was [ %s ] of data type [ %s ].", object, object.getClass());
				LOG.error(message);
				throw new RuntimeException(message);
			}
		}
		
		/**
		 * Blanks around the value are trimmed before comparing, so " TRUE " is accepted but "true"
		 * is not.
		 */
		private boolean validateReplaceNullWithEmptyString(Object object) {
			if(isString(object)) {
				String replaceNullWithEmptyString = (String)object;
				replaceNullWithEmptyString = replaceNullWithEmptyString.trim();
				if("TRUE".equals(replaceNullWithEmptyString)) {
					return(true);
				} else if("FALSE".equals(replaceNullWithEmptyString)) {
					return(false);
				} else {
					String message = String.format("ReplaceNullWithEmptyString value has to be eight TRUE or FALSE but was [ %s ]", object);
					LOG.error(message);
					throw new RuntimeException(message);	
				} 
			} else {
				String message = String.format("ReplaceNullWithEmptyString to trim has to be of data type String. But input was [ %s ] of data type [ %s ].", object, object.getClass());
				LOG.error(message);
				throw new RuntimeException(message);
			}
		}
		
		private Location validateLocationToBeTrimmed(Object object) {
			if(isString(object)) {
				String location = (String)object;
				if((toLocationEnum(location) != null)) {
					return(Location.valueOf(location));
				}
				String message = String.format("Location to trim has to one of [ %s , %s , %s ] but was [ %s ]", Location.LEADING, Location.TRAILING, Location.BOTH, location);
				LOG.error(message);
				throw new RuntimeException(message);
			} else {
				String message = String.format("Location to trim has to be of data type String. But input was [ %s ] of data type [ %s ].", object, object.getClass());
				LOG.error(message);
				throw new RuntimeException(message);
			}
		}
		/**
		 * Accepts what isInteger accepts and parses it with Integer.parseInt, so "2" gives 2 and
		 * "-1" gives the no-digit-count default.
		 */
		private int validateDigitsAfterDecimal(Object object) {
			if(isInteger(object)) {
				return(Integer.parseInt(object.toString()));
			} else {
				String message = String.format("Location to trim has to be of data type String. But input was [ %s ] of data type [ %s ].", object, object.getClass());
				LOG.error(message);
				throw new RuntimeException(message);
			}
		}
		
		/**
		 * Counts matching characters from the start and stops at the first other one, so "00120"
		 * with '0' counts 2 and returns "120". When every character matches, including an empty
		 * input, the result is the empty string.
		 */
		public String trimLeading(String input, char charToBeTrimmed) { 
			char [] chars = input.toCharArray();
			int trimmableCharacterCount = 0;
			String trimxedString = null;
			for(int i = 0; i < chars.length; ++i) {
				if(chars[i] == charToBeTrimmed) {
					++trimmableCharacterCount;
				}
				if(chars[i] != charToBeTrimmed) {
					break;
				}
			}
			if(trimmableCharacterCount == chars.length) {
				trimxedString = EMPTY_STRING;
			} else {
				trimxedString = input.substring(trimmableCharacterCount);
			}
			return(trimxedString);
		}
		/**
		 * Mirror of trimLeading working from the end: "1200" with '0' counts 2 and keeps the first
		 * 2 characters, "12".
		 */
		public String trimTrailing(String input, char charToBeTrimmed) { 
			char [] chars = input.toCharArray();
			int trimmableCharacterCount = 0;
			String trimxedString = null;
			for(int i = chars.length - 1; i >= 0; --i) {
				if(chars[i] == charToBeTrimmed) {
					++trimmableCharacterCount;
				}
				if(chars[i] != charToBeTrimmed) {
					break;
				}
			}
			if(trimmableCharacterCount == chars.length) {
				trimxedString = EMPTY_STRING;
			} else {
				trimxedString = input.substring(ZERO_INDEX_POSITION, (chars.length - trimmableCharacterCount));
			}
			return(trimxedString);
		}
		
		
		/**
		 * Uses the location field. BOTH trims the leading run first and then the trailing run of
		 * what is left, so "  ab  " with ' ' gives "ab".
		 */
		private String trimInternal(String input, char charToBeTrimmed) {
			String trimxedString = null;
			switch (location) {
			case LEADING:
				trimxedString = trimLeading(input, charToBeTrimmed); 
				break;
			case TRAILING:
				trimxedString = trimTrailing(input, charToBeTrimmed);
				break;
			case BOTH:
				trimxedString = trimLeading(input, charToBeTrimmed);
				trimxedString = trimTrailing(trimxedString, charToBeTrimmed);
				break;
			default:
				throw new RuntimeException("Unknown location " + location);
			}
			return(trimxedString);
		}
		
		
		private boolean isNullOrEmpty(String str) {
			if(str == null || str.isEmpty()) {
				return(true);
			}
			return(false);
		}
		
		
		/**
		 * The order of checks matters: null or empty input passes through first, then the "null"
		 * marker, then the type checks. As a result, "null" text is never parsed as a number.
		 */
		public String trimx(String input) {
			if(isNullOrEmpty(input)) {
				return(input);
			}
			// Matches "null" after trimming blanks, case-sensitively, so "NULL" is not caught here
			// and goes on to the type checks.
			if(NULL_STRING.equals(input.trim())) {
				if(replaceNullWithEmptyString) {
					return(EMPTY_STRING);
				}
				return(input);	
			}
			// A DECIMAL value that Double.parseDouble rejects is returned untouched, so text such
			// as "abc" survives as is. The parse only serves as a check, and its result is not
			// used.
			if(fieldDataType == FieldDataType.DECIMAL) {
				try {
					Double.parseDouble(input.trim());
				} catch(Exception e) {
					return(input);
				}
			} else if(fieldDataType == FieldDataType.INTEGER)  {
				// INTEGER values leave here on both paths. A parsable value is rewritten by
				// Long.toString, so " 007 " becomes "7" and "-05" becomes "-5". Anything else,
				// including values beyond the long range, comes back unchanged, and the location
				// and trim character play no part.
				try {
					long i = Long.parseLong(input.trim());
					return(Long.toString(i));
				} catch(Exception e) {
					return(input);
				}
			}
			String trimxedString = null;
			// Only STRING reaches the first branch and only DECIMAL the second, since INTEGER has
			// already returned above.
			if(isFieldDataTypeString()) {
				trimxedString = trimInternal(input, characterToBeTrimmed);
			} else {
				// Numeric input is stripped of blanks before the character trim; STRING input
				// keeps them so a non-blank trim character leaves spaces alone. A whole number is
				// given a point first, so trailing characters are trimmed only after a point.
				boolean wholeNumber = !input.contains(DECIMAL_POINT);
				// With the default '0' and BOTH, "0100" becomes "0100." and then "100.". The
				// trailing pass stops at the point, so zeros before it survive.
				trimxedString = trimInternal(input.trim() + (wholeNumber ? DECIMAL_POINT : EMPTY_STRING), characterToBeTrimmed);
				// A zero value keeps one digit, e.g. "0" stays "0".
				if(trimxedString.equals(DECIMAL_POINT)) {
					trimxedString = ZERO + trimxedString;
				}
				// With no digit count, a whole number loses the point added above, so "0100" ends
				// as "100". With a count, it falls through to the padding below.
				if(wholeNumber && digitsAfterDecimalPoint == DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT) {
					return(trimxedString.substring(ZERO_INDEX_POSITION, trimxedString.length() - 1));
				}
				// Trailing zero trimming can leave a bare point, e.g. "5.00" becomes "5."; it is
				// padded to the requested digits, such as "5.00" for 2 ("125" gives "125.00"), or to
				// "5.0" when no digit count is set.
				if(trimxedString.endsWith(DECIMAL_POINT)) {
					if(digitsAfterDecimalPoint != DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT) {
						for(int i = 0; i < digitsAfterDecimalPoint; ++i) {
							trimxedString += ZERO;
						}
						return(trimxedString);
					}
					trimxedString += ZERO;
				} else {
					// Whole numbers end with their point here, so only a decimal reaches this
					// count: "12.5" with 2 digits gives "12.50".
					int indexOfDecimalPoint = trimxedString.indexOf(DECIMAL_POINT);
					int actualDigitsAfterDecimal = (trimxedString.length() - indexOfDecimalPoint - 1);
					if(actualDigitsAfterDecimal < digitsAfterDecimalPoint) {
						int difference = digitsAfterDecimalPoint - actualDigitsAfterDecimal;
						for(int i = 0; i < difference; ++i) {
							trimxedString += ZERO;
						}
						return(trimxedString);
					}
					// A decimal with more digits than requested is cut, not rounded: "12.345" with
					// 1 digit keeps up to index 2 + 1 + 1, giving "12.3". With -1 nothing is cut.
					if(actualDigitsAfterDecimal > digitsAfterDecimalPoint && digitsAfterDecimalPoint != DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT) {
						trimxedString = trimxedString.substring(ZERO_INDEX_POSITION, indexOfDecimalPoint + digitsAfterDecimalPoint + 1);
					}
				}
			}
			return(trimxedString);	
		}
	
	}
	
	private static enum TRIMXWarning {
		TRIMX_EMPTY_INPUT
	}
	private static final Logger LOG = Logger.getLogger(TRIMX.class);
	private static final String DEFAULT_CHARACTER_TO_BE_TRIMMED_FOR_STRING = " ";
	private static final String DEFAULT_CHARACTER_TO_BE_TRIMMED_FOR_NUMERIC = "0";
	/**
	 * Built once by whichever constructor Pig calls with the DEFINE arguments, and shared by every
	 * exec call.
	 */
	private TRIMXHelper helper;

	/**
	 * With no arguments, the function trims spaces from both ends of STRING values and turns the
	 * "null" text into an empty string.
	 */
	public TRIMX() {
		this(TRIMXHelper.FieldDataType.STRING.name());
	}
	
	/**
	 * Defaults depend on the type: INTEGER gets LEADING and '0', DECIMAL gets BOTH and '0', and
	 * STRING gets BOTH and a space. In every case "null" text becomes empty and no digit count is
	 * set.
	 */
	public TRIMX(String dataType) {
		helper = new TRIMXHelper(dataType, getDefaultLocation(dataType), TRIMXHelper.ReplaceNullWithEmptyString.TRUE.name(), getDefaultCharToBeTrimmed(dataType),  Integer.toString(TRIMXHelper.DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT));
	}
	
	public TRIMX(String dataType, String location) {
		helper = new TRIMXHelper(dataType, location, TRIMXHelper.ReplaceNullWithEmptyString.TRUE.name(), getDefaultCharToBeTrimmed(dataType), Integer.toString(TRIMXHelper.DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT));
	}
	
	private String getDefaultLocation(String fieldDataType) {
		if(TRIMXHelper.FieldDataType.INTEGER.name().equals(fieldDataType)) {
			return(TRIMXHelper.Location.LEADING.name());
		}
		return(TRIMXHelper.Location.BOTH.name());
	}
	
	private String getDefaultCharToBeTrimmed(String fieldDataType) {
		if(TRIMXHelper.FieldDataType.STRING.name().equals(fieldDataType)) {
			return(DEFAULT_CHARACTER_TO_BE_TRIMMED_FOR_STRING);
		}
		return(DEFAULT_CHARACTER_TO_BE_TRIMMED_FOR_NUMERIC);
	}
	
	public TRIMX(String dataType, String location, String replaceNullWithEmptyString) {
		helper = new TRIMXHelper(dataType, location, replaceNullWithEmptyString, getDefaultCharToBeTrimmed(dataType), Integer.toString(TRIMXHelper.DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT));
	}
	
	public TRIMX(String dataType, String location, String replaceNullWithEmptyString, String characterToBeTrimmed) {
		this(dataType, location, replaceNullWithEmptyString, characterToBeTrimmed, Integer.toString(TRIMXHelper.DEFAULT_NO_OF_DIGITS_AFTER_DECIMAL_POINT));
	}
	
	
	public TRIMX(String dataType, String location, String replaceNullWithEmptyString, String characterToBeTrimmed, String digitsAfterDecimalPoint) {
		helper = new TRIMXHelper(dataType, location, replaceNullWithEmptyString, characterToBeTrimmed, digitsAfterDecimalPoint);
	}
	
	
	@Override
	public DataByteArray exec(Tuple input) throws IOException {
		// An empty tuple or null first field is reported to Pig as a TRIMX_EMPTY_INPUT warning,
		// logged, and yields null.
		if (input.size() == 0 || input.get(0) == null) {
			warn("input tuple passed to the UDF is empty", TRIMXWarning.TRIMX_EMPTY_INPUT);
			LOG.warn("input tuple passed to the UDF is empty");
			return null;
		}
		
		Object object = input.get(0);
		// Bytearray fields are turned into text with toString. Any type other than DataByteArray
		// or String fails the cast below with ClassCastException; outputSchema's type check
		// rejects such types earlier when the schema is known.
		if(object instanceof DataByteArray) {
			object = object.toString();
		}
		String inputStringField = (String) object;
		return(new DataByteArray(helper.trimx(inputStringField)));
	}
	
	public Schema outputSchema(Schema input) {
		return helper.outputSchema(input);
	}

	/**
	 * The returned bytes are the field's text, so Pig casts them as UTF-8 text.
	 */
	@Override
	public LoadCaster getLoadCaster() throws IOException {
		return new Utf8StorageConverter();
	}
	
}
