/*
 * Exercises the group-level UDFs by building the bag Pig would pass and calling exec directly,
 * then checking the returned value or the first field of each output row. The row helpers make
 * wide tuples filled with "x" and set only the positions a UDF reads, so each expected pipe-joined
 * string shows exactly which fields pass through and which are replaced. Tests cover empty and
 * null inputs first, then each UDF's rule on small worked data. MAX_DATE is also driven through
 * its Initial, Intermediate and Final stages by hand, the way a combiner would split the work.
 */
package com.sylenia.supplychain.idrp.udf;

import static com.sylenia.supplychain.idrp.TupleBuilder.bag;
import static com.sylenia.supplychain.idrp.TupleBuilder.tuple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.junit.Test;

/**
 * UDFs over the bag of a group, called as Pig calls them.
 */
public class BagUdfTest {

	/** The first field of each row of a result bag. */
	private static List<Object> firstFields(DataBag bag) throws Exception {
		List<Object> fields = new ArrayList<Object>();
		// The expected lists are compared in order, so the result bag's iteration order is part of
		// what each test checks.
		for (Tuple row : bag) {
			fields.add(row.get(0));
		}
		return fields;
	}

	/** A row with the given values at the given positions and "x" elsewhere. */
	private static Tuple row(int size, Object... positionsAndValues) throws Exception {
		// A new Object[size] is taken as the varargs array itself, giving a tuple of size null
		// fields that the loop then overwrites.
		Tuple row = tuple(new Object[size]);
		for (int i = 0; i < size; i++) {
			row.set(i, "x");
		}
		// The arguments alternate position and value, so row(11, 10, "7") sets field 10 to "7". An
		// odd count reads past the end of the array.
		for (int i = 0; i < positionsAndValues.length; i += 2) {
			// Positions must be passed as int literals so the cast to Integer holds.
			row.set((Integer) positionsAndValues[i], positionsAndValues[i + 1]);
		}
		return row;
	}

	@Test
	public void bagUdfsGiveNullForAnEmptyInput() throws Exception {
		// tuple() has no fields, while tuple((Object) null) has one null field. The cast stops
		// null from being taken as the varargs array, which Arrays.asList could not wrap.
		Tuple empty = tuple();
		Tuple nullBag = tuple((Object) null);
		assertNull(new CalculateMaxSellingprice().exec(empty));
		assertNull(new CalculateMode().exec(empty));
		assertNull(new GetComparisionRecordSource().exec(nullBag));
		assertNull(new GetDistributionType().exec(empty));
		assertNull(new GetDotComOrderableIndicator().exec(nullBag));
		assertNull(new GetEligibleDatesBag().exec(empty));
		assertNull(new GetExasGroupDataBag().exec(empty));
		assertNull(new GetExplAssortDataBag().exec(nullBag));
		assertNull(new GetWorklistPoLnNo().exec(nullBag));
		// A bag whose only row holds a null still gives null here.
		assertNull(new HasMultipleValues().exec(tuple(bag(tuple((Object) null)))));
		assertNull(new TUPLEAT().exec(empty));
		assertNull(new MAX_DATE().exec(tuple(bag(), "MM/dd/yyyy")));
		// A lone start date gives an empty bag, not null.
		assertEquals(0, new GetPromotionDatesBag().exec(tuple("2020-01-01")).size());
	}

	@Test
	public void bagUdfsTakeAnEmptyBag() throws Exception {
		// Field 0 holds a bag with no rows, which differs from a tuple with no fields.
		Tuple emptyBag = tuple(bag());
		assertNull(new GetDistributionType().exec(emptyBag));
		assertEquals(0, new GetEligibleDatesBag().exec(emptyBag).size());
		// Even with no rows, one placeholder row with zero dates and the indicators M|N is
		// expected.
		assertEquals(Arrays.asList("0000-00-00|0000-00-00|M|N"), firstFields(new GetExplAssortDataBag().exec(emptyBag)));
	}

	@Test
	public void calculateMaxSellingpriceTakesTheHighestMostFrequentPriceOfThisGroupOnly() throws Exception {
		// One instance serves all three calls, as Pig reuses a UDF across groups, so these asserts
		// also show that no counts carry over between calls.
		CalculateMaxSellingprice udf = new CalculateMaxSellingprice();
		// 4.99 appears twice and 3.49 once, so 4.99 is the most frequent.
		assertEquals(Double.valueOf(4.99), udf.exec(tuple(bag(tuple(4.99), tuple(3.49), tuple(4.99)))));
		assertNull(udf.exec(tuple(bag(tuple((Object) null), tuple((Object) null)))));
		// 3.0 and 5.0 each appear twice; on this tie the higher price, 5.0, is expected.
		assertEquals(Double.valueOf(5.0), udf.exec(tuple(bag(tuple(3.0), tuple(5.0), tuple(3.0), tuple(5.0)))));
	}

	@Test
	public void calculateModeNeedsARepeatedValue() throws Exception {
		assertEquals("A", new CalculateMode().exec(tuple(bag(tuple("A"), tuple("B"), tuple("A")))));
		// With every value appearing once there is no mode, and null is expected.
		assertNull(new CalculateMode().exec(tuple(bag(tuple("A"), tuple("B")))));
	}

	@Test
	public void generateGroupSequenceNumbersTheRows() throws Exception {
		Tuple first = row(17);
		Tuple second = row(17, 0, "y");
		// Each row's 17 fields are joined with '|' and a 1-based sequence number is appended, so
		// the numbers follow bag order: 1 for the all-"x" row, 2 for the row starting with "y".
		assertEquals(Arrays.asList("x|x|x|x|x|x|x|x|x|x|x|x|x|x|x|x|x|1", "y|x|x|x|x|x|x|x|x|x|x|x|x|x|x|x|x|2"),
				firstFields(new GenerateGroupSequence().exec(tuple(bag(first, second)))));
	}

	@Test
	public void getComparisionRecordSource() throws Exception {
		GetComparisionRecordSource udf = new GetComparisionRecordSource();
		assertEquals("S", udf.exec(tuple(bag(tuple("S")))));
		// Two records, S and K, combine to B.
		assertEquals("B", udf.exec(tuple(bag(tuple("S"), tuple("K")))));
		try {
			// The empty catch below marks the exception as the passing path.
			udf.exec(tuple(bag(tuple("S"), tuple("K"), tuple("S"))));
			fail("three records are rejected");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static Tuple distributionType(String... codes) throws Exception {
		// Each row has the same three leading fields with the channel code in field 3; the result
		// echoes those three fields, then a type and a "true"/"false" flag.
		DataBag rows = bag();
		for (String code : codes) {
			rows.add(tuple("I100", "L1", "DC", code));
		}
		return new GetDistributionType().exec(tuple(rows));
	}

	@Test
	public void getDistributionTypeReadsEveryRowAndCountsEachChannelOnce() throws Exception {
		// The first two calls hold the same codes in a different order and expect the same answer,
		// so the result must come from all rows rather than the first one.
		assertEquals(tuple("I100", "L1", "DC", "TW", "false"), distributionType("CDC", "CDC", "CDC", "RSU", "RRC"));
		assertEquals(tuple("I100", "L1", "DC", "TW", "false"), distributionType("RRC", "CDC", "CDC", "CDC", "RSU"));
		assertEquals(tuple("I100", "L1", "DC", "DD", "false"), distributionType("RSU", "RSU", "RSU", "RSU", "CDC"));
		assertEquals(tuple("I100", "L1", "DC", "TW", "true"), distributionType("RSU", "RSU"));
		assertEquals(tuple("I100", "L1", "DC", "DD", "false"), distributionType("DDC", "DDC"));
	}

	private static String dotComIndicator(String... indicators) throws Exception {
		DataBag rows = bag();
		for (String indicator : indicators) {
			rows.add(tuple("I100", indicator));
		}
		return new GetDotComOrderableIndicator().exec(tuple(rows));
	}

	@Test
	public void getDotComOrderableIndicatorCombinesEveryRow() throws Exception {
		// K first or last gives the same K, so every row is read.
		assertEquals("K", dotComIndicator("N", "N", "N", "K"));
		assertEquals("K", dotComIndicator("K", "N", "N", "N"));
		assertEquals("B", dotComIndicator("S", "S", "S", "K"));
		assertEquals("N", dotComIndicator("B", "B", "B", "N"));
		assertEquals("S", dotComIndicator("S", "N"));
		assertEquals("S", dotComIndicator("S", "B"));
		// An unrecognised code gives an empty string, not null.
		assertEquals("", dotComIndicator("X"));
	}

	private static Tuple eligibility(String elgStart, String elgEnd, String elgSeason, String sbStart, String sbEnd,
			String sbSeason) throws Exception {
		// The eligibility range sits in fields 20, 21 and 24, and the store block in fields 7, 8
		// and 6.
		return row(25, 20, elgStart, 21, elgEnd, 24, elgSeason, 7, sbStart, 8, sbEnd, 6, sbSeason);
	}

	@Test
	public void getEligibleDatesBagCutsTheStoreBlockOut() throws Exception {
		GetEligibleDatesBag udf = new GetEligibleDatesBag();
		// The block 01-10 to 01-15 inside 01-01 to 01-31 splits the range; each piece stops a day
		// short of the block on one side, giving 01-09 and 01-16.
		assertEquals(Arrays.asList("2020-01-01|2020-01-09|S1", "2020-01-16|2020-01-31|S1"), firstFields(udf.exec(tuple(
				bag(eligibility("2020-01-01", "2020-01-31", "S1", "2020-01-10", "2020-01-15", "0"))))));
		// A block lying wholly outside the range leaves it unchanged.
		assertEquals(Arrays.asList("2020-03-01|2020-03-31|S"), firstFields(udf.exec(tuple(
				bag(eligibility("2020-03-01", "2020-03-31", "S", "2020-01-01", "2020-01-15", "0"))))));
		// A block season S2 that differs from the range season S1 is not applied.
		assertEquals(Arrays.asList("2020-01-01|2020-01-31|S1"), firstFields(udf.exec(tuple(
				bag(eligibility("2020-01-01", "2020-01-31", "S1", "2020-01-10", "2020-01-15", "S2"))))));
		// A same-season block running past the range end leaves only the part before it.
		assertEquals(Arrays.asList("2020-01-01|2020-01-09|S1"), firstFields(udf.exec(tuple(
				bag(eligibility("2020-01-01", "2020-01-31", "S1", "2020-01-10", "2020-02-15", "S1"))))));
		// A block covering the whole range leaves zero dates with the season kept.
		assertEquals(Arrays.asList("0000-00-00|0000-00-00|S1"), firstFields(udf.exec(tuple(
				bag(eligibility("2020-01-01", "2020-01-31", "S1", "2019-12-10", "2020-02-15", "0"))))));
	}

	@Test
	public void getEligibleDatesBagCutsEveryRowsBlock() throws Exception {
		// Both rows' blocks are cut out, and the pieces come out in date order even though the
		// later block is in the first row.
		assertEquals(Arrays.asList("2020-01-01|2020-01-09|S1", "2020-01-16|2020-01-19|S1", "2020-01-23|2020-01-31|S1"),
				firstFields(new GetEligibleDatesBag().exec(tuple(bag(
						eligibility("2020-01-01", "2020-01-31", "S1", "2020-01-20", "2020-01-22", "0"),
						eligibility("2020-01-01", "2020-01-31", "S1", "2020-01-10", "2020-01-15", "0"))))));
	}

	@Test
	public void getExasGroupDataBagKeepsNonBlankGroupsOfFive() throws Exception {
		// After the two key fields the input reads in groups of five; the second group is blank
		// and is dropped, and the single trailing field does not form a group.
		DataBag result = new GetExasGroupDataBag()
				.exec(tuple("I1", "L1", "A", "B", "2020-03-15 10:00", " ", " ", " ", " ", "", "left over"));
		// The kept group's timestamp is cut to its year and month, 2020-03.
		assertEquals(Arrays.asList(tuple("I1", "L1", "A", "B", "2020-03")), toList(result));
	}

	private static List<Tuple> toList(DataBag bag) {
		// Copies the bag into a list so it can be compared with a list of expected tuples.
		List<Tuple> rows = new ArrayList<Tuple>();
		for (Tuple row : bag) {
			rows.add(row);
		}
		return rows;
	}

	private static Tuple assortment(String ksn, String start, String end, String indicator, String status)
			throws Exception {
		// KSN in field 17, start and end in fields 7 and 8, indicator in field 10 and status in
		// field 12.
		return row(18, 17, ksn, 7, start, 8, end, 10, indicator, 12, status);
	}

	@Test
	public void getExplAssortDataBagGivesTheRangesEveryKsnShares() throws Exception {
		GetExplAssortDataBag udf = new GetExplAssortDataBag();
		// K1 runs 01-01 to 01-10 and K2 01-05 to 01-15, so the range both share is 01-05 to 01-10.
		assertEquals(Arrays.asList("2020-01-05|2020-01-10|M|K"), firstFields(udf.exec(tuple(bag(
				assortment("K1", "2020-01-01", "2020-01-10", "B", "A"),
				assortment("K2", "2020-01-05", "2020-01-15", "K", "D"))))));
		// These ranges meet only on 2020-01-05 and one row carries N; the expected result is the
		// zero-date placeholder ending in N.
		assertEquals(Arrays.asList("0000-00-00|0000-00-00|M|N"), firstFields(udf.exec(tuple(bag(
				assortment("K1", "2020-01-01", "2020-01-05", "B", "A"),
				assortment("K2", "2020-01-05", "2020-01-15", "N", "A"))))));
	}

	@Test
	public void getPromoCollisionDatesBagSplitsTheImpactRange() throws Exception {
		GetPromoCollisionDatesBag udf = new GetPromoCollisionDatesBag();
		// The first two fields are the inner range and the last two the outer one; 01-01 to 01-10
		// is split into before, during and after 01-04 to 01-06.
		assertEquals(Arrays.asList("2020-01-01|2020-01-03", "2020-01-04|2020-01-06", "2020-01-07|2020-01-10"),
				firstFields(udf.exec(tuple("2020-01-04", "2020-01-06", "2020-01-01", "2020-01-10"))));
		// When the outer range ends on the inner end there is no after piece.
		assertEquals(Arrays.asList("2020-01-01|2020-01-03", "2020-01-04|2020-01-06"),
				firstFields(udf.exec(tuple("2020-01-04", "2020-01-06", "2020-01-01", "2020-01-06"))));
		// A missing fourth field gives an empty bag.
		assertEquals(0, udf.exec(tuple("2020-01-04", "2020-01-06", "2020-01-01")).size());
	}

	/**
	 * Each output row holds a piece of the range, then the Sunday-to-Saturday week containing it:
	 * 2020-01-01 falls in the week 2019-12-29 to 2020-01-04, and 01-05 to 01-07 in the week ending
	 * 2020-01-11.
	 */
	@Test
	public void getPromotionDatesBagCutsWeeks() throws Exception {
		// Wednesday to the next Tuesday.
		assertEquals(Arrays.asList("2020-01-01|2020-01-04|2019-12-29|2020-01-04", "2020-01-05|2020-01-07|2020-01-05|2020-01-11"),
				firstFields(new GetPromotionDatesBag().exec(tuple("2020-01-01", "2020-01-07"))));
	}

	@Test
	public void getWorklistPoLnNoNumbersOnFromTheHighest() throws Exception {
		// Field 10 holds "7" and "3". The highest is 7, so the rows are renumbered 8 and 9 in bag
		// order, replacing field 10.
		DataBag result = new GetWorklistPoLnNo().exec(tuple(bag(row(11, 10, "7"), row(11, 0, "y", 10, "3"))));
		assertEquals(Arrays.asList("x|x|x|x|x|x|x|x|x|x|8", "y|x|x|x|x|x|x|x|x|x|9"), firstFields(result));
	}

	@Test
	public void hasMultipleValues() throws Exception {
		// The null row is ignored, and the single distinct value comes back as the string "1".
		assertEquals("1", new HasMultipleValues().exec(tuple(bag(tuple(1), tuple((Object) null), tuple(1)))));
		// Two distinct values give the MULTIPLE constant.
		assertEquals(HasMultipleValues.MULTIPLE, new HasMultipleValues().exec(tuple(bag(tuple(1), tuple(2)))));
	}

	@Test
	public void tupleAt() throws Exception {
		DataBag rows = bag(tuple("a"), tuple("b"));
		// An integer index is 0-based, so 1 picks the second row.
		assertEquals(tuple("b"), new TUPLEAT().exec(tuple(rows, 1)));
		// A string index gives null.
		assertNull(new TUPLEAT().exec(tuple(rows, "2")));
	}

	@Test
	public void maxDateComparesByTheCallsPattern() throws Exception {
		DataBag dates = bag(tuple("12/31/2019"), tuple("06/01/2019"), tuple("01/05/2020"), tuple("03/03/2019"));
		// With the pattern, the dates compare as dates and 01/05/2020 is the latest.
		assertEquals("01/05/2020", new MAX_DATE().exec(tuple(dates, "MM/dd/yyyy")));
		// Without a pattern the expected value is the greatest as plain text: "12/31/2019" sorts
		// above "01/05/2020".
		assertEquals("12/31/2019", new MAX_DATE().exec(tuple(dates)));
	}

	@Test
	public void maxDateStagesCarryThePattern() throws Exception {
		MAX_DATE.Initial initial = new MAX_DATE.Initial();
		MAX_DATE.Intermediate intermediate = new MAX_DATE.Intermediate();
		// Each split runs Initial on single-date bags, then Intermediate on those partial results.
		DataBag firstSplit = bag(initial.exec(tuple(bag(tuple("12/31/2019")), "MM/dd/yyyy")),
				initial.exec(tuple(bag(tuple("06/01/2019")), "MM/dd/yyyy")));
		DataBag secondSplit = bag(initial.exec(tuple(bag(tuple("01/05/2020")), "MM/dd/yyyy")),
				initial.exec(tuple(bag(tuple("03/03/2019")), "MM/dd/yyyy")));
		DataBag partials = bag(intermediate.exec(tuple(firstSplit)), intermediate.exec(tuple(secondSplit)));
		// Final receives only the partials and no pattern argument, so 01/05/2020 comes out only
		// if the pattern travels inside what the earlier stages return.
		assertEquals("01/05/2020", new MAX_DATE.Final().exec(tuple(partials)));
	}
}
