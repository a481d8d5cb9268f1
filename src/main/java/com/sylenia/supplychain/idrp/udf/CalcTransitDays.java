/*
 * Counts the days a date moves through a chain of up to three legs, each made of a ship calendar,
 * a transit day count and an arrival calendar, with an offset added before legs two and three. A
 * start date is derived from the batch date, then one working date is pushed forward leg by leg,
 * snapping each time to the next weekday allowed by the relevant calendar. All date steps go
 * through FlexibleDateParserUtil.addDays on yyyy-MM-dd strings that are parsed back into the
 * working date. The result is the difference that DateUtil reports between the start date and the
 * final working date.
 */
package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.DateUtil;
import com.sylenia.supplychain.idrp.util.FlexibleDateParserUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class CalcTransitDays extends EvalFunc<Integer> {

	private static final Logger LOG = Logger.getLogger(CalcTransitDays.class);

	@Override
	public Integer exec(Tuple input) throws IOException {

		FlexibleDateParserUtil parser = new FlexibleDateParserUtil();

		// Non-lenient parsing rejects impossible dates, such as day 30 of February, instead of
		// rolling them into the next month.
		SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
		DATE_FORMAT.setLenient(false);

		// Pattern "u" gives the ISO day number, 1 for Monday through 7 for Sunday, which indexes
		// into the weekdays string below.
		SimpleDateFormat DATE_FORMAT_FOR_DAY = new SimpleDateFormat("u");

		// Field 0 is the batch date and field 1 an Integer number of days added to it; the
		// resulting start date is both the base of all later steps and the origin of the final
		// difference.
		String batchDate = input.get(0).toString();
		Integer planning_sopt_qty = (Integer) input.get(1);
		String startDate = parser.addDays(batchDate, planning_sopt_qty);

		String shipCalendar1 = null;
		String arrivalCalendar1 = null;
		String shipCalendar2 = null;
		String arrivalCalendar2 = null;
		String shipCalendar3 = null;
		String arrivalCalendar3 = null;

		// Fields 2 to 12 come in groups: ship calendar, transit days and arrival calendar for leg
		// one, then offset days, ship calendar, transit days and arrival calendar for legs two and
		// three. Blank calendars become "" and blank or non-numeric counts become 0.
		if (input.get(2) != null && !input.get(2).toString().trim().isEmpty())
			shipCalendar1 = input.get(2).toString();
		else
			shipCalendar1 = "";
		Integer transitDays1;
		try {
			if (input.get(3) != null && !input.get(3).toString().trim().isEmpty())
				transitDays1 = Integer.parseInt(input.get(3).toString());
			else
				transitDays1 = 0;
		} catch (Exception e) {
			transitDays1 = 0;
		}
		if (input.get(4) != null && !input.get(4).toString().trim().isEmpty())
			arrivalCalendar1 = input.get(4).toString();
		else
			arrivalCalendar1 = "";
		Integer soptDays2;
		try {
			if (input.get(5) != null && !input.get(5).toString().trim().isEmpty())
				soptDays2 = Integer.parseInt(input.get(5).toString());
			else
				soptDays2 = 0;
		} catch (Exception e) {
			soptDays2 = 0;
		}
		if (input.get(6) != null && !input.get(6).toString().trim().isEmpty())
			shipCalendar2 = input.get(6).toString();
		else
			shipCalendar2 = "";

		Integer transitDays2;

		try {
			if (input.get(7) != null && !input.get(7).toString().trim().isEmpty() && !input.get(7).toString().isEmpty())
				transitDays2 = Integer.parseInt(input.get(7).toString());
			else
				transitDays2 = 0;
		} catch (Exception e) {
			transitDays2 = 0;
		}
		if (input.get(8) != null && !input.get(8).toString().trim().isEmpty())
			arrivalCalendar2 = input.get(8).toString();
		else
			arrivalCalendar2 = "";
		Integer soptDays3;

		try {
			if (input.get(9) != null && !input.get(9).toString().trim().isEmpty())
				soptDays3 = Integer.parseInt(input.get(9).toString());
			else
				soptDays3 = 0;
		} catch (Exception e) {
			soptDays3 = 0;
		}
		if (input.get(10) != null && !input.get(10).toString().trim().isEmpty())
			shipCalendar3 = input.get(10).toString();
		else
			shipCalendar3 = "";
		Integer transitDays3;

		try {
			if (input.get(11) != null && !input.get(11).toString().trim().isEmpty())
				transitDays3 = Integer.parseInt(input.get(11).toString());
			else
				transitDays3 = 0;
		} catch (Exception e) {
			transitDays3 = 0;
		}
		if (input.get(12) != null && !input.get(12).toString().trim().isEmpty())
			arrivalCalendar3 = input.get(12).toString();
		else
			arrivalCalendar3 = "";

		// Day letters by ISO day number minus one: index 0 is Monday (M), 3 is Thursday (R), 5 is
		// Saturday (S) and 6 is Sunday (U).
		String weekdays = "MTWRFSU";
		Date workDate = null;
		// parse the start date
		try {
			workDate = DATE_FORMAT.parse(startDate);
		} catch (Exception e) {
			String message = String.format(e.getMessage());
			LOG.warn(message);
			return 0;
		}
		// A calendar with none of the day letters is treated as open every day. The separate
		// SHP_7D test is needed because that marker contains the letter S and would otherwise be
		// read as a Saturday-only calendar.
		if ((!shipCalendar1.contains("U")) && (!shipCalendar1.contains("M")) && (!shipCalendar1.contains("T"))
				&& (!shipCalendar1.contains("W")) && (!shipCalendar1.contains("R")) && (!shipCalendar1.contains("F"))
				&& (!shipCalendar1.contains("S")) || shipCalendar1.contains("SHP_7D"))
			shipCalendar1 = "MTWRFSU";

		// For example, ISO day 4 gives substring(3, 4), which is "R".
		String dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
		String dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
				Integer.parseInt(dayofWeekNbr));
		// move forward to the next day on the ship calendar
		int loopcnt = 1;
		// Moves forward one day per pass, at most six times, so a calendar with any valid letter
		// is always reached. A Saturday start with ship calendar "MTWRF" steps to Sunday, then
		// Monday, and stops there.
		while ((!shipCalendar1.contains(dayofWeekCode)) && (loopcnt < 7)) {
			// Increase the Date by 1 day
			try {
				workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), 1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
			dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
					Integer.parseInt(dayofWeekNbr));

			loopcnt++;
		}
		// Transit days are added only when there are more than one, or when the ship calendar does
		// not match the arrival calendar. Because matches treats the arrival calendar as a regular
		// expression, equal strings of plain letters do match, so one transit day between
		// identical calendars leaves the date unchanged.
		if ((transitDays1 > 1) || (!shipCalendar1.matches(arrivalCalendar1))) {

			try {
				workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), transitDays1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Check the arrival Day
			dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
			dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
					Integer.parseInt(dayofWeekNbr));
			// Same open-every-day rule as for the ship calendar; the ARV_7D test is needed because
			// that marker contains the letter R.
			if ((!arrivalCalendar1.contains("U")) && (!arrivalCalendar1.contains("M"))
					&& (!arrivalCalendar1.contains("T")) && (!arrivalCalendar1.contains("W"))
					&& (!arrivalCalendar1.contains("R")) && (!arrivalCalendar1.contains("F"))
					&& (!arrivalCalendar1.contains("S")) || arrivalCalendar1.contains("ARV_7D"))
				arrivalCalendar1 = "MTWRFSU";
			int loopcnt2 = 1;
			// Snaps the working date forward to an allowed arrival day, again in at most six
			// steps.
			while ((!arrivalCalendar1.contains(dayofWeekCode)) && (loopcnt2 < 7)) {
				// Increase the Date by 1 day
				try {
					workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), 1));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
				dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
						Integer.parseInt(dayofWeekNbr));
				loopcnt2++;
			}
		}
		// Leg two runs only when all four of its fields are set and non-zero; otherwise the result
		// reflects leg one alone. Its offset days are added before snapping to leg two's ship
		// calendar.
		if ((!shipCalendar2.equals("")) && (transitDays2 != 0) && (!arrivalCalendar2.equals(""))
				&& (soptDays2 != 0)) {
			try {
				workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), soptDays2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
			dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
					Integer.parseInt(dayofWeekNbr));
			if ((!shipCalendar2.contains("U")) && (!shipCalendar2.contains("M")) && (!shipCalendar2.contains("T"))
					&& (!shipCalendar2.contains("W")) && (!shipCalendar2.contains("R"))
					&& (!shipCalendar2.contains("F")) && (!shipCalendar2.contains("S"))
					|| shipCalendar2.contains("SHP_7D"))
				shipCalendar2 = "MTWRFSU";
			int loopcnt3 = 1;
			while ((!shipCalendar2.contains(dayofWeekCode)) && (loopcnt3 < 7)) {
				// Increase the Date by 1 day
				try {
					workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), 1));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
				dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
						Integer.parseInt(dayofWeekNbr));
				loopcnt3++;
			}
			// Same transit rule as leg one, applied to leg two's own calendars and transit days.
			if ((transitDays2 > 1) || (!shipCalendar2.matches(arrivalCalendar2))) {
				try {
					workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), transitDays2));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
				dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
						Integer.parseInt(dayofWeekNbr));
				if ((!arrivalCalendar2.contains("U")) && (!arrivalCalendar2.contains("M"))
						&& (!arrivalCalendar2.contains("T")) && (!arrivalCalendar2.contains("W"))
						&& (!arrivalCalendar2.contains("R")) && (!arrivalCalendar2.contains("F"))
						&& (!arrivalCalendar2.contains("S")) || arrivalCalendar2.contains("ARV_7D"))
					arrivalCalendar2 = "MTWRFSU";
				int loopcnt4 = 1;
				while ((!arrivalCalendar2.contains(dayofWeekCode)) && (loopcnt4 < 7)) {
					// Increase the Date by 1 day
					try {
						workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), 1));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
					dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
							Integer.parseInt(dayofWeekNbr));
					loopcnt4++;
				}
			}
			// Leg three is nested inside leg two, so it can run only after leg two has run.
			if ((!shipCalendar3.equals("")) && (transitDays3 != 0) && (!arrivalCalendar3.equals(""))
					&& (soptDays3 != 0)) {
				try {
					workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), soptDays3));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
				dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
						Integer.parseInt(dayofWeekNbr));
				if ((!shipCalendar3.contains("U")) && (!shipCalendar3.contains("M")) && (!shipCalendar3.contains("T"))
						&& (!shipCalendar3.contains("W")) && (!shipCalendar3.contains("R"))
						&& (!shipCalendar3.contains("F")) && (!shipCalendar3.contains("S"))
						|| shipCalendar3.contains("SHP_7D"))
					shipCalendar3 = "MTWRFSU";
				int loopcnt5 = 1;
				while ((!shipCalendar3.contains(dayofWeekCode)) && (loopcnt5 < 7)) {
					// Increase the Date by 1 day
					try {
						workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), 1));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
					dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
							Integer.parseInt(dayofWeekNbr));
					loopcnt5++;
				}
				if ((transitDays3 > 1) || (!shipCalendar3.matches(arrivalCalendar3))) {
					try {
						workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), transitDays3));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
					dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
							Integer.parseInt(dayofWeekNbr));
					if ((!arrivalCalendar3.contains("U")) && (!arrivalCalendar3.contains("M"))
							&& (!arrivalCalendar3.contains("T")) && (!arrivalCalendar3.contains("W"))
							&& (!arrivalCalendar3.contains("R")) && (!arrivalCalendar3.contains("F"))
							&& (!arrivalCalendar3.contains("S")) || arrivalCalendar3.contains("ARV_7D"))
						arrivalCalendar3 = "MTWRFSU";
					int loopcnt6 = 1;
					while ((!arrivalCalendar3.contains(dayofWeekCode)) && (loopcnt6 < 7)) {
						// Increase the Date by 1 day
						try {
							workDate = DATE_FORMAT.parse(parser.addDays(DATE_FORMAT.format(workDate), 1));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						dayofWeekNbr = DATE_FORMAT_FOR_DAY.format(workDate);
						dayofWeekCode = weekdays.substring(Integer.parseInt(dayofWeekNbr) - 1,
								Integer.parseInt(dayofWeekNbr));
						loopcnt6++;
					}
				}

				// Each exit measures from the start date, so the days added by field 1 are not
				// counted. A Saturday start with "MTWRF" calendars and two transit days moves to
				// Monday, then ends on Wednesday, four days later.
				Long dateDifference = DateUtil.dateDiffenceInDays(startDate, DATE_FORMAT.format(workDate));
				return dateDifference.intValue();
			} else {
				// Reached when leg two ran but leg three's fields were incomplete or zero.
				Long dateDifference = DateUtil.dateDiffenceInDays(startDate, DATE_FORMAT.format(workDate));
				return dateDifference.intValue();
			}
		}
		
		// Reached when leg two's fields were incomplete or zero, so only leg one moved the working
		// date.
		Long dateDifference = DateUtil.dateDiffenceInDays(startDate, DATE_FORMAT.format(workDate));
		return dateDifference.intValue();		
	}
}
