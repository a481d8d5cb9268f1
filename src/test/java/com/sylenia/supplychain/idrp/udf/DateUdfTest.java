/*
 * Calls each scalar date UDF with a tuple as Pig would build it and checks the result, including
 * what comes back for blank, null, missing or wrongly formatted fields: null for some UDFs, an
 * empty string or zero for others. Tests that depend on the clock compare against values taken
 * from the same clock. The daylight-saving test swaps the JVM default time zone and restores it in
 * a finally block.
 */
package com.sylenia.supplychain.idrp.udf;

import static com.sylenia.supplychain.idrp.TupleBuilder.tuple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Scalar date UDFs, called as Pig calls them.
 */
public class DateUdfTest {

	@Test
	public void addOrRemoveDaysKeepsTheInputPattern() throws Exception {
		// 01/30/2020 plus 2 days crosses into February, and the result keeps the MM/dd/yyyy form
		// of the input.
		assertEquals("02/01/2020", new AddOrRemoveDaysToDate().exec(tuple("01/30/2020", 2)));
		assertNull(new AddOrRemoveDaysToDate().exec(tuple("", 2)));
	}

	@Test
	public void addOrRemoveMinutesGivesATimestamp() throws Exception {
		// 23:30 plus 45 minutes rolls past midnight into the next day.
		assertEquals("2020-01-02 00:15:00", new AddOrRemoveMinutesToDate().exec(tuple("2020-01-01 23:30:00", 45)));
		// With the minutes field missing, an empty string is expected rather than null.
		assertEquals("", new AddOrRemoveMinutesToDate().exec(tuple("2020-01-01 23:30:00")));
	}

	@Test
	public void addOrRemoveMonthsClampsToTheMonthEnd() throws Exception {
		// There is no 2020-02-31, so the result is clamped to the last day of leap-year February.
		assertEquals("2020-02-29", new AddOrRemoveMonthsToDate().exec(tuple("2020-01-31", 1)));
		assertNull(new AddOrRemoveMonthsToDate().exec(tuple("2020-01-31")));
	}

	@Test
	public void compareDateWithCurrentDate() throws Exception {
		// LocalDate.toString gives yyyy-MM-dd, the form the UDF is fed; the sign of the result
		// follows the argument's place relative to today.
		LocalDate today = LocalDate.now();
		CompareDateWithCurrentDate udf = new CompareDateWithCurrentDate();
		assertEquals(Integer.valueOf(0), udf.exec(tuple(today.toString())));
		assertTrue(udf.exec(tuple(today.minusDays(1).toString())) < 0);
		assertTrue(udf.exec(tuple(today.plusDays(1).toString())) > 0);
		assertNull(udf.exec(tuple("")));
	}

	@Test
	public void compareTwoDatesAcrossPatterns() throws Exception {
		// The two arguments use different patterns yet still compare as dates: January 2 is after
		// January 1.
		assertTrue(new CompareTwoDates().exec(tuple("2020-01-02", "01/01/2020")) > 0);
		assertNull(new CompareTwoDates().exec(tuple(null, "01/01/2020")));
	}

	@Test
	public void dateDifferenceCountsWholeDaysAcrossDaylightSaving() throws Exception {
		// America/Chicago moved its clocks forward on 2020-03-08, so 03-08 to 03-09 spans a
		// 23-hour day.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		try {
			// DateDifference takes the later date first and returns a string, while DaysBetween
			// takes the start first and returns an Integer.
			assertEquals("14", new DateDifference().exec(tuple("2020-03-15", "2020-03-01")));
			assertEquals("1", new DateDifference().exec(tuple("2020-03-09", "2020-03-08")));
			assertNull(new DateDifference().exec(tuple("2020-03-09", "03/08/2020")));
			assertEquals(Integer.valueOf(14), new DaysBetween().exec(tuple("2020-03-01", "2020-03-15")));
		} finally {
			// Restores the zone so later tests in the same JVM run in the original default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void dateInMilliseconds() throws Exception {
		// GregorianCalendar months are 0-based, so 0 is January; it is built in the default zone,
		// so the UDF is expected to read the timestamp as local time.
		long expected = new GregorianCalendar(2020, 0, 1).getTimeInMillis();
		assertEquals(Long.valueOf(expected), new DateInMilliseconds().exec(tuple("2020-01-01 00:00:00")));
		// No field gives 0 rather than null.
		assertEquals(Long.valueOf(0), new DateInMilliseconds().exec(tuple()));
	}

	@Test
	public void dayFromDate() throws Exception {
		// 2020-03-02 was a Monday; other patterns and a null first field give null.
		assertEquals("Monday", new DayFromDate().exec(tuple("2020-03-02")));
		assertNull(new DayFromDate().exec(tuple("03/02/2020")));
		assertNull(new DayFromDate().exec(tuple(null, "2020-03-02")));
	}

	@Test
	public void daysBetween() throws Exception {
		assertEquals(Integer.valueOf(9), new DaysBetween().exec(tuple("2020-03-01", "2020-03-10")));
		// The sign follows argument order: 9 forward, -9 back.
		assertEquals(Integer.valueOf(-9), new DaysBetween().exec(tuple("2020-03-10", "2020-03-01")));
		assertNull(new DaysBetween().exec(tuple("2020-03-10", "not a date")));
	}

	@Test
	public void durationDifferenceCountsDaysInclusivelyInMinutes() throws Exception {
		// Days are counted inclusively and converted to minutes: one day is 1440, and 03-01 to
		// 03-03 is 3 days, 4320.
		assertEquals(Long.valueOf(1440), new DurationDifference().exec(tuple("2020-03-01", "2020-03-01")));
		assertEquals(Long.valueOf(4320), new DurationDifference().exec(tuple("2020-03-01", "2020-03-03")));
		assertEquals(Long.valueOf(0), new DurationDifference().exec(tuple("2020-03-01")));
	}

	@Test
	public void findAdjustedOrderDateMovesToTheNextCycleDay() throws Exception {
		// Sunday first: only Thursday is a cycle day; 2020-03-02 plus 1 day is a Tuesday.
		assertEquals("2020-03-05", new FindAdjustedOrderDate()
				.exec(tuple("N", "N", "N", "N", "Y", "N", "N", "2020-03-02", "1")));
		// A blank date gives null whether or not the day count is present.
		assertNull(new FindAdjustedOrderDate().exec(tuple("N", "N", "N", "N", "Y", "N", "N", "", "1")));
		assertNull(new FindAdjustedOrderDate().exec(tuple("N", "N", "N", "N", "Y", "N", "N", "", "")));
	}

	/**
	 * The timeout turns a search that never finds a cycle day into a failure instead of a hang.
	 */
	@Test(timeout = 10000)
	public void findAdjustedOrderDateWithoutACycleDay() throws Exception {
		assertNull(new FindAdjustedOrderDate().exec(tuple("N", "N", "N", "N", "N", "N", "N", "2020-03-02", "1")));
	}

	@Test
	public void firstCommingSunday() throws Exception {
		// nextOrSame means that on a Sunday the expected value is today itself.
		String expected = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).toString();
		assertEquals(expected, new FirstCommingSunday().exec(tuple()));
	}

	@Test
	public void formatDate() throws Exception {
		// Turns MM/dd/yyyy into yyyy-MM-dd.
		assertEquals("2020-03-15", new FormatDate().exec(tuple("03/15/2020")));
		assertNull(new FormatDate().exec(tuple("")));
	}

	@Test
	public void getCurrentDate() throws Exception {
		String now = new GetCurrentDate().exec(tuple());
		// The result is parsed back with the stated pattern; the 5-second window covers the time
		// between the call and the check.
		long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - millis) < 5000);
	}

	@Test
	public void getCurrentDateWithoutTimestamp() throws Exception {
		assertEquals(LocalDate.now().toString(), new GetCurrentDateWithoutTimestamp().exec(tuple()));
	}

	@Test
	public void getDateFromTimeStamp() throws Exception {
		// Fractional seconds are accepted, and everything after the date is dropped.
		assertEquals("2020-03-15", new GetDateFromTimeStamp().exec(tuple("2020-03-15 10:20:30.5")));
		assertNull(new GetDateFromTimeStamp().exec(tuple("")));
	}

	@Test
	public void longToDate() throws Exception {
		// Month 2 is March. A string field instead of a long gives an empty string.
		long millis = new GregorianCalendar(2020, 2, 15, 12, 0).getTimeInMillis();
		assertEquals("2020-03-15", new LongToDate().exec(tuple(millis)));
		assertEquals("", new LongToDate().exec(tuple("2020-03-15")));
	}

	@Test
	public void openCloseDateDefaultsAMissingDate() throws Exception {
		assertEquals("2021-05-01", new OpenCloseDate().exec(tuple("2021-05-01")));
		// The placeholder date becomes the epoch date; real dates pass through.
		assertEquals("1970-01-01", new OpenCloseDate().exec(tuple("0000-00-00")));
	}

	@Test
	public void startAndEndDateDiffMinutes() throws Exception {
		StartAndEndDateDiffMinutes udf = new StartAndEndDateDiffMinutes();
		// 2020-01-01 10:00 to 01-02 11:30 is 24 hours plus 90 minutes, 1530.
		assertEquals(Long.valueOf(1530), udf.exec(tuple("2020-01-01", "10:00:00", "2020-01-02", "11:30:00")));
		assertNull(udf.exec(tuple("2020-01-01", null, "2020-01-02", "11:30:00")));
	}

	@Test
	public void toJulianDate() throws Exception {
		// February 1 is day 32 of the year (31 of January plus 1), written as the year then a
		// three-digit day.
		assertEquals("2020032", new ToJulianDate().exec(tuple("2020-02-01")));
		assertNull(new ToJulianDate().exec(tuple("02/01/2020")));
	}

	@Test
	public void verifyTimeInBetween() throws Exception {
		VerifyTimeInBetween udf = new VerifyTimeInBetween();
		// The window is 10:15 to 10:45.
		assertEquals(true, udf.exec(tuple("2020-01-15 10:30:00", "10:15", "10:45")));
		assertEquals(false, udf.exec(tuple("2020-01-15 10:50:00", "10:15", "10:45")));
		assertEquals(false, udf.exec(tuple("2020-01-15 10:05:00", "10:15", "10:45")));
		// A time equal to the window end counts as inside, and a one-digit hour like "8:00" is
		// accepted.
		assertEquals(true, udf.exec(tuple("2020-01-15 17:00:00", "8:00", "17:00")));
		assertEquals(false, udf.exec(tuple("2020-01-15 17:30:00", "8:00", "17:00")));
		assertNull(udf.exec(tuple("", "8:00", "17:00")));
	}

	/**
	 * Field order: batch date, sopt, then ship1, transit1, arrival1, then sopt2, ship2, transit2,
	 * arrival2 and sopt3, ship3, transit3, arrival3.
	 */
	@Test
	public void calcTransitDaysReadsBlankLegsAsAbsent() throws Exception {
		// Monday start, ship Monday to Friday, 3 transit days: arrives Thursday.
		assertEquals(Integer.valueOf(3), new CalcTransitDays()
				.exec(tuple("2020-01-06", 0, "MTWRF", "3", "MTWRF", "", "", "", "", "", "", "", "")));
		// A blank leg-one calendar ships every day.
		assertEquals(Integer.valueOf(2), new CalcTransitDays()
				.exec(tuple("2020-01-04", 0, " ", "2", "", null, null, null, null, null, null, null, null)));
		// A batch date in MM/dd/yyyy gives 0, not null.
		assertEquals(Integer.valueOf(0), new CalcTransitDays()
				.exec(tuple("01/04/2020", 0, "M", "2", "M", null, null, null, null, null, null, null, null)));
	}
}
