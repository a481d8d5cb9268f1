/*
 * Runs the static IDRPUtils helpers that check tuples for content and convert field values to
 * Long, Integer, Double, Float or String. Each conversion accepts text, a DataByteArray and
 * certain numeric types, and throws IllegalArgumentException for the rest.
 */
package com.sylenia.supplychain.idrp.util;

import static com.sylenia.supplychain.idrp.TupleBuilder.tuple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.pig.data.DataByteArray;
import org.junit.Test;

public class IDRPUtilsTest {

	@Test
	public void emptyTuples() {
		assertTrue(IDRPUtils.isNullOrEmptyTuple(null));
		assertTrue(IDRPUtils.isNullOrEmptyTuple(tuple()));
		// A tuple whose fields are all null counts as empty; a single non-null field makes it
		// non-empty.
		assertTrue(IDRPUtils.isNullOrEmptyTuple(tuple(null, null)));
		assertFalse(IDRPUtils.isNullOrEmptyTuple(tuple(null, "a")));
	}

	@Test
	public void conversionsAcceptTextBytesAndTheirOwnTypes() {
		// Text is trimmed before parsing, so " 42 " gives 42.
		assertEquals(Long.valueOf(42), IDRPUtils.toLong(" 42 "));
		assertEquals(Long.valueOf(42), IDRPUtils.toLong(new DataByteArray("42")));
		// An Integer is accepted by toLong, yet a Long is rejected by toInteger.
		assertEquals(Long.valueOf(42), IDRPUtils.toLong(42));
		assertEquals(Integer.valueOf(7), IDRPUtils.toInteger("7"));
		assertEquals(Double.valueOf(0.5), IDRPUtils.toDouble(0.5f));
		assertEquals(Float.valueOf(2.5f), IDRPUtils.toFloat(new DataByteArray("2.5")));
		assertNull(IDRPUtils.toLong(null));
		assertEquals("a", IDRPUtils.toString("a"));
	}

	/**
	 * Only IllegalArgumentException is caught, so any other exception, or the AssertionError from
	 * fail, still fails the test.
	 */
	private static void assertRejected(Runnable conversion) {
		try {
			conversion.run();
			fail("input accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void conversionsRejectOtherInput() {
		assertRejected(() -> IDRPUtils.toLong(" "));
		// Blank text and a decimal string are both rejected by toLong.
		assertRejected(() -> IDRPUtils.toLong("4.2"));
		assertRejected(() -> IDRPUtils.toInteger(42L));
		assertRejected(() -> IDRPUtils.toDouble(42));
		assertRejected(() -> IDRPUtils.toFloat(2.5));
		// toString accepts only a String, not a DataByteArray holding text.
		assertRejected(() -> IDRPUtils.toString(new DataByteArray("a")));
	}
}
