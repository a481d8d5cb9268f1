/*
 * Feeds location codes and address parts to the lookup UDFs and checks the mapped strings,
 * including each one's fallback: a single space for some unknown codes, an empty string for
 * others, and null when a needed field is missing or null. Several cases differ in only one field,
 * which pins down which input decides the branch.
 */
package com.sylenia.supplychain.idrp.udf;

import static com.sylenia.supplychain.idrp.TupleBuilder.tuple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Location-code and address UDFs, called as Pig calls them.
 */
public class LocationUdfTest {

	@Test
	public void formatLocationCode() throws Exception {
		FormatLocationCode udf = new FormatLocationCode();
		// The numeric part is widened to ten digits starting with 1, so 45 becomes 1000000045; a
		// suffix after the underscore is kept.
		assertEquals("1000000045_A", udf.exec(tuple("45_A")));
		assertEquals("1000000045", udf.exec(tuple("45")));
		// A number already ten digits long stays as it is.
		assertEquals("9999999999", udf.exec(tuple("9999999999")));
		assertEquals("DC-EAST", udf.exec(tuple("DC-EAST")));
		// The literal text "null" gives an empty string.
		assertEquals("", udf.exec(tuple("null")));
	}

	@Test
	public void formatDuns() throws Exception {
		// The number is zero-padded to 11 digits, then an underscore and the first letter of the
		// type are appended.
		assertEquals("00000012345_O", new FormatDuns().exec(tuple("12345", "ORD")));
		assertEquals("12345678901_S", new FormatDuns().exec(tuple("12345678901", "SHIP")));
		// This type gives "_" in place of a letter.
		assertEquals("00000012345__", new FormatDuns().exec(tuple("12345", "REMIT")));
		// A number containing a non-digit gives null.
		assertNull(new FormatDuns().exec(tuple("12A45", "ORD")));
	}

	@Test
	public void formatZipCodeKeepsAZipWithoutPlusFour() throws Exception {
		// The plus-four part is joined with a hyphen and dropped when it is null or blank.
		assertEquals("60179-1234", new FormatZipCode().exec(tuple("60179", "1234")));
		assertEquals("60179", new FormatZipCode().exec(tuple("60179", null)));
		assertEquals("60179", new FormatZipCode().exec(tuple("60179", " ")));
	}

	@Test
	public void idprReplenishment() throws Exception {
		IdprReplenishment udf = new IdprReplenishment();
		// The result depends on both fields: C gives 1 under 002 but 0 under 142.
		assertEquals("0", udf.exec(tuple("001", "PA")));
		assertEquals("1", udf.exec(tuple("001", "A")));
		assertEquals("0", udf.exec(tuple("002", "N")));
		assertEquals("1", udf.exec(tuple("002", "C")));
		assertEquals("0", udf.exec(tuple("142", "C")));
		// A missing second field gives null.
		assertNull(udf.exec(tuple("001")));
	}

	@Test
	public void ltSegmentSourceLocationNum() throws Exception {
		LTSegmentSourceLocationNum udf = new LTSegmentSourceLocationNum();
		// The result is either the second or the fourth field, chosen by the first, third and
		// fifth fields.
		assertEquals("L1", udf.exec(tuple("WAREHOUSE", "L1", "S", "D1", "STORE")));
		assertEquals("D1", udf.exec(tuple("VENDOR", "L1", "S", "D1", "WAREHOUSE")));
		assertEquals("D1", udf.exec(tuple("VENDOR", "L1", "K", "D1", "STORE")));
		assertEquals("L1", udf.exec(tuple("VENDOR", "L1", "K", "D1", "WAREHOUSE")));
		// Fewer than five fields give null.
		assertNull(udf.exec(tuple("VENDOR", "L1", "K", "D1")));
	}

	@Test
	public void locationFormatModificationCode() throws Exception {
		assertEquals("Kmart Internet", new LocationFormatModificationCode().exec(tuple("KI")));
		// An unknown code gives a single space, not null.
		assertEquals(" ", new LocationFormatModificationCode().exec(tuple("XX")));
		assertNull(new LocationFormatModificationCode().exec(tuple((Object) null)));
	}

	@Test
	public void locationFormatName() throws Exception {
		LocationFormatName udf = new LocationFormatName();
		// ".COM" is reached three ways: third field MG, fourth field 9300, or third field KI.
		assertEquals(".COM", udf.exec(tuple("001", "M", "MG", "100")));
		assertEquals(".COM", udf.exec(tuple("450", "17", "", "9300")));
		assertEquals(".COM", udf.exec(tuple("002", "N", "KI", "100")));
		// Otherwise the first two fields decide between STORE and WAREHOUSE, and an unmatched pair
		// gives a single space.
		assertEquals("STORE", udf.exec(tuple("001", "M", "", "100")));
		assertEquals("STORE", udf.exec(tuple("002", "N", "", "100")));
		assertEquals("WAREHOUSE", udf.exec(tuple("002", "4", "", "100")));
		assertEquals("WAREHOUSE", udf.exec(tuple("450", "17", "", "100")));
		assertEquals(" ", udf.exec(tuple("450", "18", "", "100")));
		// A null fourth field gives null even though the other fields would match.
		assertNull(udf.exec(tuple("450", "18", "", null)));
	}

	@Test
	public void locationFormatSubTypeCodeReadsTheSubTypeUnderItsType() throws Exception {
		LocationFormatSubTypeCode udf = new LocationFormatSubTypeCode();
		// The same subtype C reads differently under 001, 002 and 303.
		assertEquals("RSU - C Store (Hard Lines)", udf.exec(tuple("001", "C")));
		assertEquals("Super K", udf.exec(tuple("002", "C")));
		assertEquals("DC Warehouse", udf.exec(tuple("303", "C")));
		assertEquals(" ", udf.exec(tuple("002", "A")));
		// A missing subtype field gives null.
		assertNull(udf.exec(tuple("002")));
	}

	@Test
	public void locationFormatTypeCode() throws Exception {
		LocationFormatTypeCode udf = new LocationFormatTypeCode();
		// Fourth field 9372 gives FLS.
		assertEquals("FLS", udf.exec(tuple("001", "M", "", "9372", "")));
		assertEquals("SINT", udf.exec(tuple("001", "M", "", "100", "")));
		// A non-blank third field switches 001 rows to SINT and 002 rows to KINT.
		assertEquals("SINT", udf.exec(tuple("001", "G2", "MG", "100", "")));
		assertEquals("FLS", udf.exec(tuple("001", "G2", "", "100", "")));
		assertEquals("KMT", udf.exec(tuple("002", "N", "", "100", "")));
		assertEquals("KINT", udf.exec(tuple("002", "N", "KA", "100", "")));
		// Fourth field 8277 gives IMPORT.
		assertEquals("IMPORT", udf.exec(tuple("002", "4", "", "8277", "")));
		assertEquals("DC", udf.exec(tuple("002", "4", "", "100", "")));
		assertEquals("CDFC", udf.exec(tuple("142", "", "", "470", "")));
		// For 304 the fifth field alone decides: A or B; null gives null.
		assertEquals("DDC", udf.exec(tuple("304", "", "", "100", "A")));
		assertEquals("MDO", udf.exec(tuple("304", "", "", "100", "B")));
		assertNull(udf.exec(tuple("304", "", "", "100", null)));
	}

	@Test
	public void locationFormatTypeCodeForLocationAllocation() throws Exception {
		LocationFormatTypeCode_LocAlloc udf = new LocationFormatTypeCode_LocAlloc();
		assertEquals("FLS", udf.exec(tuple("001", "M", "", "9372")));
		assertEquals("SINT", udf.exec(tuple("001", "M", "", "100")));
		// Under 001 and O, third field SP gives SHO and blank gives HTS.
		assertEquals("SHO", udf.exec(tuple("001", "O", "SP", "100")));
		assertEquals("HTS", udf.exec(tuple("001", "O", "", "100")));
		assertEquals("KMT", udf.exec(tuple("002", "N", "", "100")));
		// Unlike LocationFormatTypeCode, 002 with KA gives a single space here.
		assertEquals(" ", udf.exec(tuple("002", "N", "KA", "100")));
		assertEquals("DC", udf.exec(tuple("450", "17", "", "100")));
		assertEquals("RRC", udf.exec(tuple("450", "18", "", "100")));
		assertNull(udf.exec(tuple("450", null, "", "100")));
	}

	@Test
	public void locationLevelCode() throws Exception {
		LocationLevelCode udf = new LocationLevelCode();
		// Unmatched pairs give an empty string, not the single space other lookups use.
		assertEquals("STORE", udf.exec(tuple("002", "2A")));
		assertEquals("WAREHOUSE", udf.exec(tuple("002", "4")));
		assertEquals("WAREHOUSE", udf.exec(tuple("450", "17")));
		assertEquals("", udf.exec(tuple("450", "18")));
		// A null first field gives null.
		assertNull(udf.exec(tuple(null, "18")));
	}
}
