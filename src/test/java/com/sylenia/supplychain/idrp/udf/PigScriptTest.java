/*
 * Runs UDFs inside Pig local mode on small files written to a temporary folder, so they pass
 * through Pig's own loading, casting, grouping and combiner stages rather than direct exec calls.
 * One PigServer is started before all tests and shut down after them. Each test writes its files,
 * registers aliases and reads results back through openIterator as comma-joined rows. The locale
 * test instead launches Pig's command-line main in a separate JVM and reads what it prints.
 */
package com.sylenia.supplychain.idrp.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.pig.ExecType;
import org.apache.pig.PigServer;
import org.apache.pig.data.Tuple;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the UDFs in Pig local mode on files of their own, as a Pig script does.
 */
public class PigScriptTest {

	/**
	 * Package prefix for fully qualified UDF names in script text.
	 */
	private static final String UDF = "com.sylenia.supplychain.idrp.udf.";

	/**
	 * As a class rule, the folder lives for the whole class and is removed afterwards.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static PigServer pig;

	@BeforeClass
	public static void startPig() throws IOException {
		// Set here and used by every test.
		pig = new PigServer(ExecType.LOCAL);
		// One input split per file, so each file gets its own combiner pass.
		pig.getPigContext().getProperties().setProperty("pig.splitCombination", "false");
	}

	@AfterClass
	public static void stopPig() {
		pig.shutdown();
	}

	private static String write(String name, String... lines) throws IOException {
		// Parent directories are created so names like "dates/part-1" work; each line, the last
		// included, ends with a newline.
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
		// The path is returned for use in LOAD.
		return file.getPath();
	}

	private static List<String> rows(String alias) throws IOException {
		List<String> rows = new ArrayList<String>();
		for (Iterator<Tuple> it = pig.openIterator(alias); it.hasNext();) {
			// Fields are joined with commas, so (g1, 01/05/2020) reads "g1,01/05/2020".
			rows.add(it.next().toDelimitedString(","));
		}
		return rows;
	}

	@Test
	public void maxDateComparesDatesAcrossCombinerPasses() throws IOException {
		// Two files in one directory give two splits; g1 dates use MM/dd/yyyy and g2 dates use
		// yyyy-MM-dd.
		write("dates/part-1", "g1\t12/31/2019", "g1\t06/01/2019", "g2\t2019-01-02");
		String dates = write("dates/part-2", "g1\t01/05/2020", "g1\t03/03/2019", "g2\t2019-10-01");
		pig.registerQuery("D = LOAD '" + new File(dates).getParent() + "' AS (g:chararray, d:chararray);");
		pig.registerQuery("G = GROUP D BY g;");
		pig.registerQuery("M = FOREACH G GENERATE group, " + UDF + "MAX_DATE(D.d, 'MM/dd/yyyy');");
		// Ordering by text first puts the bag in a different order from the files.
		pig.registerQuery("N = FOREACH G { S = ORDER D BY d; GENERATE group, " + UDF + "MAX_DATE(S.d, 'MM/dd/yyyy'); }");
		// No pattern is passed here, and g2's latest date, 2019-10-01, is expected.
		pig.registerQuery("P = FOREACH G GENERATE group, " + UDF + "MAX_DATE(D.d);");
		assertEquals("g1,01/05/2020", rows("M").get(0));
		assertEquals("g1,01/05/2020", rows("N").get(0));
		assertEquals("g2,2019-10-01", rows("P").get(1));
	}

	@Test
	public void trimxAndFieldAtResultsCastAndCompare() throws IOException {
		// The code " x " carries padding and the price has leading zeros.
		String items = write("items.tsv", "I1\t x \t0012.500", "I2\ty\t125");
		pig.registerQuery("DEFINE T " + UDF + "TRIMX();");
		// With these arguments, 0012.500 is expected as 12.50 and 125 as 125.00.
		pig.registerQuery("DEFINE PRICE " + UDF + "TRIMX('DECIMAL', 'BOTH', 'TRUE', '0', '2');");
		pig.registerQuery("A = LOAD '" + items + "' AS (item:chararray, code:chararray, price:chararray);");
		// FIELDAT index 2 picks the price cast to double, which is doubled: 12.5 gives 25.0 and
		// 125 gives 250.0.
		pig.registerQuery("B = FOREACH A GENERATE (chararray) T(UPPER(code)), PRICE(price),"
				+ " (double) " + UDF + "FIELDAT(TOTUPLE(item, code, (double) price), 2) * 2;");
		// Only " x " trims and upper-cases to 'X', so I1 alone passes, with its fields still
		// untrimmed.
		pig.registerQuery("C = FILTER A BY T(UPPER(code)) == 'X';");
		assertEquals("[X,12.50,25.0, Y,125.00,250.0]", rows("B").toString());
		assertEquals("[I1, x ,0012.500]", rows("C").toString());
	}

	@Test
	public void calcTransitDaysTakesOneTwoOrThreeLegs() throws IOException {
		// The three rows use one, two and three legs.
		String legs = write("legs.tsv", "1\t2020-01-06\t0\tMTWRF\t3\tMTWRF\t\t\t\t\t\t\t\t",
				"2\t2020-01-06\t1\tSHP_7D\t2\tARV_7D\t1\tM\t2\tMTWRF\t\t\t\t",
				"3\t2020-01-06\t1\tSHP_7D\t2\tARV_7D\t1\tM\t2\tMTWRF\t1\tW\t1\tF");
		pig.registerQuery("L = LOAD '" + legs + "' AS (n:int, batch:chararray, sopt:int, ship1:chararray,"
				+ " transit1:chararray, arrival1:chararray, sopt2:chararray, ship2:chararray, transit2:chararray,"
				+ " arrival2:chararray, sopt3:chararray, ship3:chararray, transit3:chararray, arrival3:chararray);");
		pig.registerQuery("T = FOREACH L GENERATE n, " + UDF + "CalcTransitDays(batch, sopt, ship1, transit1,"
				+ " arrival1, sopt2, ship2, transit2, arrival2, sopt3, ship3, transit3, arrival3);");
		// The expected transit days are 3, 8 and 17.
		assertEquals("[1,3, 2,8, 3,17]", rows("T").toString());
	}

	@Test
	public void findAdjustedOrderDateRunsUnderAGermanLocale() throws Exception {
		String cycle = write("cycle.tsv", "N\tN\tN\tN\tY\tN\tN\t2020-03-02\t1");
		// Output and error go to separate files so the check reads only what DUMP prints.
		File out = new File(folder.getRoot(), "cycle.out");
		// The default locale is read when a class is first loaded, so the script runs in a JVM of its own.
		Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.language=de",
				"-Duser.country=DE", "-cp", System.getProperty("java.class.path"), "org.apache.pig.Main", "-x", "local",
				"-e", "A = LOAD '" + cycle + "' AS (su:chararray, mo:chararray, tu:chararray, we:chararray,"
						+ " th:chararray, fr:chararray, sa:chararray, d:chararray, n:chararray);"
						+ " B = FOREACH A GENERATE " + UDF + "FindAdjustedOrderDate(*); DUMP B;")
				.directory(folder.getRoot()).redirectOutput(out).redirectError(new File(folder.getRoot(), "cycle.err"))
				.start();
		// An exit code of 0 means the script ran to the end.
		assertEquals(0, run.waitFor());
		// DUMP prints each tuple in parentheses. The expected date matches the direct-call test,
		// so the result must not change with a German default locale.
		assertTrue(Files.readAllLines(out.toPath()).contains("(2020-03-05)"));
	}
}
