/*
 * Runs the string, number and field UDFs by building input tuples with TupleBuilder.tuple and
 * calling exec directly, as Pig does for each row. Each test fixes what a UDF returns for ordinary
 * input and for null, empty, short or malformed input, so a change in behavior fails an assertion.
 * The GenerateSequence and GetSequenceFromGroup tests depend on state kept between calls, so they
 * call exec several times in a fixed order. The TRIMX tests share a helper that turns the returned
 * byte array into text.
 */
package com.sylenia.supplychain.idrp.udf;

import static com.sylenia.supplychain.idrp.TupleBuilder.tuple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.pig.data.DataByteArray;
import org.junit.Test;

/**
 * String, number and field UDFs, called as Pig calls them.
 */
public class StringUdfTest {

	@Test
	public void concatMultipleSkipsNulls() throws Exception {
		// Nulls are dropped rather than printed, and the Integer 3 is joined as its text; a tuple
		// holding only null gives null, not an empty string.
		assertEquals("a3", new CONCAT_MULTIPLE().exec(tuple("a", null, 3)));
		assertNull(new CONCAT_MULTIPLE().exec(tuple((Object) null)));
	}

	@Test
	public void compareTwoColumns() throws Exception {
		// A String and an Integer with the same digits count as a match, while a null second field
		// gives "not_match" rather than an exception.
		assertEquals("match", new CompareTwoColumns().exec(tuple("12", 12)));
		assertEquals("not_match", new CompareTwoColumns().exec(tuple("12", 13)));
		assertEquals("not_match", new CompareTwoColumns().exec(tuple("12", null)));
	}

	@Test
	public void decodeFunctionStopsAtTheDefault() throws Exception {
		DecodeFunction udf = new DecodeFunction();
		assertEquals("y", udf.exec(tuple("B", "A", "x", "B", "y")));
		// The first field is the value to find, followed by search and result pairs; here
		// "default" is reached before "B", so its result "d" wins even though "B" would match
		// later.
		assertEquals("d", udf.exec(tuple("B", "A", "x", "default", "d", "B", "y")));
		// With no match and no default pair the result is null.
		assertNull(udf.exec(tuple("C", "A", "x", "B", "y")));
	}

	@Test
	public void fieldAtGivesTheFieldsText() throws Exception {
		// The index may be an Integer or a String and counts from zero, so index 2 picks 2.5 and
		// gives its text as a DataByteArray; index 3 is past the last of three fields and gives
		// null.
		assertEquals(new DataByteArray("2.5"), new FIELDAT().exec(tuple(tuple("I100", "L1", 2.5), 2)));
		assertEquals(new DataByteArray("L1"), new FIELDAT().exec(tuple(tuple("I100", "L1", 2.5), "1")));
		assertNull(new FIELDAT().exec(tuple(tuple("I100", "L1", 2.5), 3)));
	}

	@Test
	public void generateSequenceCountsCalls() throws Exception {
		GenerateSequence udf = new GenerateSequence();
		int first = udf.exec(tuple());
		// A separate instance returns first + 1, so the count is shared across instances and does
		// not start over per object.
		assertEquals(Integer.valueOf(first + 1), new GenerateSequence().exec(tuple()));
	}

	@Test
	public void getDataTypeFromString() throws Exception {
		GetDataTypeFromString udf = new GetDataTypeFromString();
		assertEquals("47", udf.exec(tuple("007")));
		assertEquals("123", udf.exec(tuple("0123")));
		assertEquals("ABC", udf.exec(tuple("ABC")));
		assertNull(udf.exec(tuple("")));
	}

	@Test
	public void getSequenceFromGroupWrapsAfterTheCount() throws Exception {
		GetSequenceFromGroup udf = new GetSequenceFromGroup();
		// The field "3" sets the cycle length: calls give 1, 2, 3 and then wrap back to 1; an
		// empty field gives -1.
		assertEquals(Integer.valueOf(1), udf.exec(tuple("3")));
		assertEquals(Integer.valueOf(2), udf.exec(tuple("3")));
		assertEquals(Integer.valueOf(3), udf.exec(tuple("3")));
		assertEquals(Integer.valueOf(1), udf.exec(tuple("3")));
		assertEquals(Integer.valueOf(-1), udf.exec(tuple("")));
	}

	@Test
	public void isNull() throws Exception {
		// An empty first field is treated like null and the second field is returned; with only
		// one field the result is null.
		assertEquals("b", new IsNull().exec(tuple("", "b")));
		assertEquals("a", new IsNull().exec(tuple("a", "b")));
		assertNull(new IsNull().exec(tuple("a")));
	}

	@Test
	public void isNumeric() throws Exception {
		assertEquals(true, new IsNumeric().exec(tuple("-123")));
		// A leading minus sign passes, but a decimal point does not; an empty string gives null
		// instead of false.
		assertEquals(false, new IsNumeric().exec(tuple("1.5")));
		assertNull(new IsNumeric().exec(tuple("")));
	}

	@Test
	public void power() throws Exception {
		// The base 2 and the text exponent "10" give 2^10 = 1024.0; a missing exponent gives null.
		assertEquals(Double.valueOf(1024.0), new POWER().exec(tuple(2, "10")));
		assertNull(new POWER().exec(tuple(2)));
	}

	@Test
	public void priceCalculator() throws Exception {
		assertEquals("2.5", new PriceCalculator().exec(tuple("10", "4")));
		// "10" / "4" gives "2.5", but the same numbers as Integers give null, so only text input
		// is divided.
		assertNull(new PriceCalculator().exec(tuple(10, 4)));
	}

	@Test
	public void rowValidationNamesEveryFailedColumn() throws Exception {
		RowValidation udf = new RowValidation();
		// Fields come in pairs of "column:rule[:argument]" and a value; when every value passes,
		// the result is an empty string.
		assertEquals("", udf.exec(tuple("qty:number", "1e3", "ts:datetm", "2020-01-15 10:20:30", "d:date", "01/15/2020",
				"f:dateformat", "2020-01-15", "n:isnull", "x", "lk:lookup", "x", "g:gt:3", "5", "l:lt:3", "1",
				"e:eq:3", "3.0", "ge:ge:3", "3", "le:le:3", "3", "ln:lovnum:1,2,3", "2.0", "ls:lovstr:A,B", "B")));
		// Each failure adds "<column> <message>:" in the order of the pairs, so the result always
		// ends with a colon.
		assertEquals("qty has invalid number:ts has invalid date time:d has invalid date:f has invalid date:"
				+ "n has null value:lk has lookup failure:g is not greater than 3:l is not less than 3:"
				+ "e is not equal to 3:ge is not greater than equal to 3:le is not less than equal to 3:"
				+ "ln is not in 1,2,3:ls is not in A,B:",
				udf.exec(tuple("qty:number", "12a", "ts:datetm", "2020-13-15 10:20:30", "d:date", "2020-01-15",
						"f:dateformat", "01/15/2020", "n:isnull", "", "lk:lookup", "", "g:gt:3", "3", "l:lt:3", "3",
						"e:eq:3", "4", "ge:ge:3", "2", "le:le:3", "4", "ln:lovnum:1,2,3", "4", "ls:lovstr:A,B", "b")));
		// A non-numeric value for a numeric comparison gives null, and so does a rule left without
		// its value.
		assertNull(udf.exec(tuple("g:gt:3", "abc")));
		assertNull(udf.exec(tuple("qty:number")));
	}

	@Test
	public void toStringOfAField() throws Exception {
		assertEquals("12", new ToString().exec(tuple(12)));
		assertNull(new ToString().exec(tuple((Object) null)));
	}

	@Test
	public void trimLeadingAlphabetsStripsOnlyALeadingRun() throws Exception {
		TrimLeadingAlphabets udf = new TrimLeadingAlphabets();
		assertEquals("123", udf.exec(tuple("AB123")));
		// A leading run of letters goes, together with the hyphen after it, but a value made only
		// of letters comes back unchanged, as do digits with an inner hyphen or point.
		assertEquals("12345", udf.exec(tuple("KSN-12345")));
		assertEquals("123-45", udf.exec(tuple("123-45")));
		assertEquals("12.5", udf.exec(tuple("12.5")));
		assertEquals("ABC", udf.exec(tuple("ABC")));
		assertEquals("DC", udf.exec(tuple("DC")));
		assertNull(udf.exec(tuple((Object) null)));
	}

	@Test
	public void trimLeadingZeros() throws Exception {
		assertEquals("1020", new TrimLeadingZeros().exec(tuple("001020")));
		// An all-zero value gives an empty string rather than "0".
		assertEquals("", new TrimLeadingZeros().exec(tuple("000")));
	}

	/**
	 * Compares text rather than byte arrays, keeping a null result as null.
	 */
	private static String trimx(TRIMX udf, Object value) throws Exception {
		DataByteArray trimmed = udf.exec(tuple(value));
		return trimmed == null ? null : trimmed.toString();
	}

	@Test
	public void trimxStringDefaults() throws Exception {
		TRIMX udf = new TRIMX();
		assertEquals("SKU 7", trimx(udf, "  SKU 7 "));
		assertEquals("SKU 7", trimx(udf, new DataByteArray(" SKU 7")));
		// By default, text that reads null once trimmed becomes an empty string; with "FALSE" as
		// the third argument, " null" comes back as it was.
		assertEquals("", trimx(udf, " null "));
		assertNull(trimx(udf, null));
		assertEquals(" null", trimx(new TRIMX("STRING", "BOTH", "FALSE"), " null"));
		// The fourth argument sets the character to strip, and LEADING or TRAILING limits
		// stripping to one end, so the other end keeps its spaces.
		assertEquals("Ax ", trimx(new TRIMX("STRING", "LEADING", "TRUE", "x"), "xxxAx "));
		assertEquals("  xxA", trimx(new TRIMX("STRING", "TRAILING", "TRUE", "x"), "  xxAxx"));
	}

	@Test
	public void trimxDecimalKeepsWholeNumbers() throws Exception {
		TRIMX udf = new TRIMX("DECIMAL");
		// Whole numbers keep their trailing zeros and "0" stays "0"; only a fraction loses padding
		// zeros, yet "5.00" keeps one digit after the point.
		assertEquals("1200", trimx(udf, "1200"));
		assertEquals("100", trimx(udf, "100"));
		assertEquals("0", trimx(udf, "0"));
		assertEquals("12.5", trimx(udf, " 0012.500"));
		assertEquals("5.0", trimx(udf, "5.00"));
		// Text that is not a number passes through.
		assertEquals("12A", trimx(udf, "12A"));
	}

	@Test
	public void trimxDecimalDigitsAfterThePoint() throws Exception {
		// The fifth argument fixes the digits after the point: "125" is padded to "125.00" and
		// "3.14159" is cut back to "3.14".
		TRIMX udf = new TRIMX("DECIMAL", "BOTH", "TRUE", "0", "2");
		assertEquals("125.00", trimx(udf, "125"));
		assertEquals("5.00", trimx(udf, "5"));
		assertEquals("7.00", trimx(udf, "007"));
		assertEquals("0.00", trimx(udf, "0"));
		assertEquals("12.50", trimx(udf, "0012.500"));
		assertEquals("5.00", trimx(udf, "5.00"));
		assertEquals("3.14", trimx(udf, "3.14159"));
	}

	@Test
	public void trimxIntegerParsesLongValues() throws Exception {
		TRIMX udf = new TRIMX("INTEGER");
		// 12345678901 is above Integer.MAX_VALUE (2147483647), so INTEGER handles values in the
		// long range; " -05" loses its space and zero, and "5.5" passes through.
		assertEquals("12345678901", trimx(udf, "000012345678901"));
		assertEquals("-5", trimx(udf, " -05"));
		assertEquals("5.5", trimx(udf, "5.5"));
	}

	@Test(expected = RuntimeException.class)
	public void trimxRejectsAnUnknownType() {
		new TRIMX("string");
	}
}
