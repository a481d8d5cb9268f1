/*
 * Runs FlexibleDateParserUtil on dates written in several patterns: parseDate turns each into
 * yyyy-MM-dd, and the add and compare methods accept any pattern parseDate accepts. Unreadable
 * input gives null, an empty string or 0 depending on the method, rather than an exception.
 */
package com.sylenia.supplychain.idrp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

public class FlexibleDateParserUtilTest {

	private final FlexibleDateParserUtil parser = new FlexibleDateParserUtil();

	@Test
	public void parseDateTriesEachPatternInTurn() throws Exception {
		assertEquals("2020-03-15", parser.parseDate("2020-03-15 10:20:30.5"));
		assertEquals("2020-03-15", parser.parseDate("2020-03-15 10:20:30"));
		assertEquals("2020-03-15", parser.parseDate("2020-03-15"));
		assertEquals("2020-03-15", parser.parseDate("03/15/2020"));
		// Six digits are read as yyMMdd and "15-Mar-20" as dd-MMM-yy; month 13 gives null.
		assertEquals("2020-03-15", parser.parseDate("200315"));
		assertEquals("2020-03-15", parser.parseDate("03-15-2020"));
		assertEquals("2020-03-15", parser.parseDate("2020/03/15"));
		assertEquals("2020-03-15", parser.parseDate("15-Mar-20"));
		assertNull(parser.parseDate("2020-13-15"));
	}

	@Test
	public void addDaysAndMonthsKeepThePatternAndMinutesGiveATimestamp() {
		assertEquals("2020-03-01", parser.addDays("2020-02-28", 2));
		// The result keeps the input's pattern, and text that cannot be parsed gives an empty
		// string.
		assertEquals("12/31/2019", parser.addDays("01/01/2020", -1));
		assertEquals("", parser.addDays("someday", 1));
		// Adding a month to January 31 in the leap year 2020 lands on the last day of February,
		// the 29th.
		assertEquals("02/29/2020", parser.addMonths("01/31/2020", 1));
		assertEquals("2019-11-30", parser.addMonths("2020-01-30", -2));
		// A plain date counts as midnight, so ten minutes back gives 23:50:00 the day before,
		// written as a yyyy-MM-dd HH:mm:ss timestamp.
		assertEquals("2020-03-14 23:50:00", parser.addMinutes("03/15/2020", -10));
		assertEquals("", parser.addMinutes("someday", 1));
	}

	@Test
	public void comparesAcrossPatterns() {
		assertTrue(parser.compareDates("2020-03-15", "03/16/2020") < 0);
		assertEquals(0, parser.compareDates("2020-03-15", "03/15/2020"));
		// One second past midnight compares after the plain date, so time parts count.
		assertTrue(parser.compareDates("2020-03-15 00:00:01", "2020-03-15") > 0);
		assertTrue(parser.compareWithCurrentTimeStamp(LocalDate.now().plusDays(1).toString()) > 0);
		// An unparseable date compares as 0 and converts to 0 milliseconds.
		assertEquals(0, parser.compareWithCurrentTimeStamp("someday"));
		assertEquals(0L, parser.dateInMilliseconds("someday"));
	}
}
