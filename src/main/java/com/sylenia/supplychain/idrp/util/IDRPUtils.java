package com.sylenia.supplychain.idrp.util;

import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.DataByteArray;
import org.apache.pig.data.Tuple;

/**
 * 
 * Generic utilities library for IDRP framework.
 *
 */
public final class IDRPUtils {
	
	/**
	 * Returns {@code true} if the {@code tuple} is null, empty or holds only
	 * null fields and {@code false} otherwise.
	 * 
	 * @param tuple
	 * @return
	 * @throws RuntimeException
	 *             if a field of the given tuple can't be read.
	 */
	public static boolean isNullOrEmptyTuple(Tuple tuple) {
		// A tuple with at least one non-null field is the only case that returns false.
		if (tuple != null && (tuple.size()!=0) && !containsAllNull(tuple)) {
			return false;
		}
		return true;
	}

	private static boolean containsAllNull(Tuple tuple) {
		if (tuple == null) {
			return true;
		}
		int size = tuple.size();
		try {
			for (int i = 0; i < size; ++i) {
				if (tuple.get(i) == null)
					continue;
				return false;
			}
		} catch (ExecException e) {
			// Wrapped so callers need not declare Pig's checked ExecException.
			throw new RuntimeException(e);
		}
		return true;
	}

	/**
	 * Returns {@code true} if the {@code tuple} is empty or size = 0 where
	 * {@code false} otherwise.
	 * 
	 * @param tuple
	 * @return {@code true} iff the given {@code tuple} size = 0
	 */
	public static boolean isEmptyTuple(Tuple tuple) {
		// Throws NullPointerException on a null tuple; use isNullOrEmptyTuple when null is
		// possible.
		if (tuple.size() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link DataByteArray}
	 */
	public static boolean isDataByteArray(Object object) {
		return object instanceof DataByteArray;
	}
	
	/**
	 * Converts {@link DataByteArray} to string.
	 * 
	 * @param object
	 * @return string representation of given {@link DataByteArray} object.
	 */
	public static String dataByteArrayToString(Object object) {
		// Relies on DataByteArray.toString decoding the bytes as text; throws on null.
		return object.toString();
	}
	
	public static boolean isNull(Object object) {
		if (object == null) {
			return true;
		}
		return false;
	}
	
	public static boolean isNullOrEmptyString(String string) {
		if (string == null || "".equals(string)) {
			return true;
		}
		return false;
	}

	/* primitive data types or other commonly used Java data structures */
	
	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link DataBag}
	 */
	public static boolean isDataBag(Object object) {
		return object instanceof DataBag;
	}
	
	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link Tuple}
	 */
	public static boolean isTuple(Object object) {
		return object instanceof Tuple;
	}
	
	private static String validateNumberString(Object object) {
		// Trimming means surrounding whitespace such as " 42 " parses; a blank-only value is
		// rejected here rather than by the parse call.
		String numberString = object.toString().trim();
		if (numberString.isEmpty()) {
			throw new IllegalArgumentException("Can't convert empty string ");
		}
		return numberString;
	}
	
	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link Float}
	 */
	public static boolean isFloat(Object object) {
		return object instanceof Float;
	}
	
	/**
	 * Converts given object to {@link Float}. Assumes that given {@code object} is Float, String or DataByteArray else
	 * {@link IllegalArgumentException} is thrown.
	 * 
	 * @param object
	 * @return
	 * 			float representation of given object.
	 */
	public static Float toFloat(Object object) {
		if (isNull(object)) {
			return null;
		}
		if (isString(object) || isDataByteArray(object)) {
			String floatString = validateNumberString(object);
			// Malformed text throws NumberFormatException, which is an IllegalArgumentException.
			return Float.parseFloat(floatString);
		} else if (isFloat(object)) {
			return (Float) object;
		} else {
			throw new IllegalArgumentException("input with unexpected data type " + object.getClass());
		}
	}
	
	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link Double}
	 */
	public static boolean isDouble(Object object) {
		return object instanceof Double;
	}
	
	/**
	 * Converts given object to {@link Double}. Assumes that given {@code object} is Float, Double, String or DataByteArray else
	 * {@link IllegalArgumentException} is thrown.
	 * 
	 * @param object
	 * @return
	 * 			double representation of given object.
	 */
	public static Double toDouble(Object object) {
		if (isNull(object)) {
			return null;
		}
		if (isString(object) || isDataByteArray(object)) {
			String doubleString = validateNumberString(object);
			return Double.parseDouble(doubleString);
		} else if (isFloat(object)) {
			// Widening a Float can expose binary error, e.g. 0.1f becomes 0.10000000149011612.
			return ((Float) object).doubleValue();
		} else if (isDouble(object)) {
			return (Double) object;
		} else {
			throw new IllegalArgumentException("input with unexpected data type " + object.getClass());
		}
	}
	
	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link Long}
	 */
	public static boolean isLong(Object object) {
		return object instanceof Long;
	}
	
	/**
	 * Converts given object to {@link Long}. Assumes that given {@code object} is Integer, Long, String or DataByteArray else
	 * {@link IllegalArgumentException} is thrown.
	 * 
	 * @param object
	 * @return
	 * 			long representation of given object.
	 */
	public static Long toLong(Object object) {
		if (isNull(object)) {
			return null;
		}
		if (isString(object) || isDataByteArray(object)) {
			String longString = validateNumberString(object);
			// Text beyond the long range throws NumberFormatException rather than wrapping.
			return Long.parseLong(longString);
		} else if (isInteger(object)) {
			return ((Integer) object).longValue();
		} else if (isLong(object)) {
			return (Long) object;
		} else {
			throw new IllegalArgumentException("input with unexpected data type " + object.getClass());
		}
	}

	/**
	 * 
	 * @param object
	 * @return {@code true} if given object is an instance of {@link Integer}
	 */
	public static boolean isInteger(Object object) {
		return object instanceof Integer;
	}

	/**
	 * Converts given object to{@link Integer}. Assumes that given {@code object} is Integer, String or DataByteArray else
	 * {@link IllegalArgumentException} is thrown.
	 * 
	 * @param object
	 * @return
	 * 			int representation of given object.
	 */
	public static Integer toInteger(Object object) {
		if (isNull(object)) {
			return null;
		}
		if (isString(object) || isDataByteArray(object)) {
			String integerString = validateNumberString(object);
			// Out-of-range text throws, and Long values are rejected by the type check below
			// rather than narrowed.
			return Integer.parseInt(integerString);
		} else if (isInteger(object)) {
			return (Integer) object;
		} else {
			throw new IllegalArgumentException("input with unexpected data type " + object.getClass());
		}
	}
	
	/**
	 * 
	 * Returns {@code true} if {@code object} is instance of {@link String} else
	 * {@code false} otherwise.
	 * 
	 * @param object
	 * @return
	 */
	public static boolean isString(Object object) {
		return object instanceof String;
	}
	
	/**
	 * Casts given {@code object} to {@link String} type. Assumes that given object is of type {@link String} else throws an {@link IllegalArgumentException}.
	 * It is expected that casting a String will always be a String.
	 * 
	 * @param object
	 * 
	 * @return String representation of given object
	 */
	public static String toString(Object object) {
		// No conversion is done: a DataByteArray or number throws; use dataByteArrayToString for
		// byte arrays.
		if (isNull(object)) {
			return null;
		}
		if (isString(object)) {
			return (String) object;
		}
		throw new IllegalArgumentException("input with unexpected data type " + object.getClass());
	}
}
