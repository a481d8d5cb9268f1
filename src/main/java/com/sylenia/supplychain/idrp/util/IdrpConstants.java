/*
 * Shared constants: validity flags, date pattern strings, a sub-column delimiter and short keys
 * for validation and comparison types.
 */
package com.sylenia.supplychain.idrp.util;

/**
 * List of constants
 *
 */
public final class IdrpConstants {

	/**
	 * A valid record is flagged 0 and an invalid one 1.
	 */
	public final static Integer INVALID_INDICATOR = 1;
	public final static Integer VALID_INDICATOR = 0;
	/**
	 * Patterns use SimpleDateFormat letters: HH is a 0-23 hour, MM a month and mm a minute.
	 */
	public final static String TIMESTAMP_FORMATTER = "yyyy-MM-dd HH:mm:ss";
	public final static String DATE_FORMATTER = "MM/dd/yyyy";
	public final static String DATE_FORMATTER2 = "yyyy-MM-dd";
	public final static String SUB_COLUMN_DELIMITER = ":";
	/**
	 * From here on the fields are not final, so any code can reassign them at runtime.
	 */
	public static Integer NUM_ERROR_CHECK_BLOCKS = 3;
	public static String DEFAULT_STRING = "default";
	public static String NUMBER_VALIDATION_TYPE = "number";
	public static String DATE_VALIDATION_TYPE = "date";
	public static String DATEFORMAT_VALIDATION_TYPE = "dateformat";
	public static String DATETIME_VALIDATION_TYPE = "datetm";
	public static String LOOKUP_VALIDATION_TYPE = "lookup";
	public static String NULL_VALIDATION_TYPE = "isnull";
	public static String GREATER_THAN = "gt";
	public static String LESS_THAN = "lt";
	public static String GREATER_EQUAL = "ge";
	public static String LESS_EQUAL = "le";
	public static String EQUAL_TO = "eq";
	public static String LOV_NUMBER = "lovnum";
	public static String LOV_STRING = "lovstr";
}
