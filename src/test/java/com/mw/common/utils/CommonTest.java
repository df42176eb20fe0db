/*
 * Exercises Common's helpers: UUID and date formatting, money and padded-number formatting, year
 * and age counting from date strings, and choosing the lowest unused code. It also tests
 * DateJsonValueProcessor with json-lib. Inputs that depend on today are built with Calendar, so
 * the expectations hold whenever the tests run.
 */
package com.mw.common.utils;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.junit.Test;

public class CommonTest {

	/**
	 * Returns the date that lies the given years and then days before today, as yyyy-MM-dd.
	 */
	private static String yearsAgo(int years, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.DATE, -days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void uuidAndDates() throws Exception {
		// Expects 32 uppercase hex characters, and a fresh value on each call.
		assertTrue(Common.uuid().matches("[0-9A-F]{32}"));
		assertNotEquals(Common.uuid(), Common.uuid());
		assertTrue(Common.now().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		Date date = new SimpleDateFormat(Common.DATE_YMDHMS).parse("2024-01-05 08:09:10");
		assertEquals("2024-01-05 08:09", Common.getFormatDate(date, Common.DATE_YMDHM));
		assertNull(Common.getFormatDate((Date) null, Common.DATE_YMD));
		// For string input, a well-formed date comes back formatted, an empty string stays empty,
		// and unparsable text is returned unchanged.
		assertEquals("2024-01-05", Common.getFormatDate("2024-01-05", Common.DATE_YMD));
		assertEquals("", Common.getFormatDate("", Common.DATE_YMD));
		assertEquals("not a date", Common.getFormatDate("not a date", Common.DATE_YMD));
	}

	@Test
	public void moneyAndJobNumbers() {
		// Trailing zeros are dropped; blank or non-numeric input yields "0" as text and 0 as a
		// number.
		assertEquals("12.5", Common.formatMoney("12.50"));
		assertEquals("3", Common.formatMoney("3.00"));
		assertEquals("0", Common.formatMoney(" "));
		assertEquals("0", Common.formatMoney("abc"));
		assertEquals(12.5, Common.formatMoneyToNum("12.5"), 0);
		assertEquals(0, Common.formatMoneyToNum(""), 0);
		assertEquals(0, Common.formatMoneyToNum("abc"), 0);
		// Spaces are stripped and "12" is left-padded to 5 digits, giving "00012"; null with width
		// 1 still gives "000".
		assertEquals("00012", Common.formatJzgh(" 1 2", 5));
		assertEquals("000", Common.formatJzgh(null, 1));
	}

	@Test
	public void serviceYearsAndAge() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// A date in the year before last counts as 3, and an empty string counts as 0.
		assertEquals(3, Common.countQl((year - 2) + "-06-01"));
		assertEquals(0, Common.countQl(""));
		// Three years and two days back counts as 3 whole years; null counts as 0.
		assertEquals(3, Common.countJl(yearsAgo(3, 2)));
		assertEquals(0, Common.countJl(null));
		// Age is fractional, so ten years back is checked within 0.05.
		assertEquals(10, Common.countAge(yearsAgo(10, 0)), 0.05);
	}

	@Test
	public void availableCode() {
		// An empty list gives "1"; the lowest missing number is chosen whatever the list order, so
		// {"5","1","3"} gives "2"; when every code from 1 to the maximum is taken, the result is
		// null.
		assertEquals("1", Common.getAvailableCode(new ArrayList<String>(), 5));
		assertEquals("3", Common.getAvailableCode(new ArrayList<String>(Arrays.asList("2", "1")), 5));
		assertEquals("2", Common.getAvailableCode(new ArrayList<String>(Arrays.asList("5", "1", "3")), 5));
		assertNull(Common.getAvailableCode(new ArrayList<String>(Arrays.asList("1", "2", "3")), 3));
	}

	/**
	 * Bean whose getters expose one set Date and one null Date to json-lib as "at" and "none".
	 */
	public static class Stamp {
		public Date getAt() {
			// 180 days after the epoch, which falls in 1970 in any time zone.
			return new Date(1000L * 3600 * 24 * 180);
		}
		public Date getNone() {
			return null;
		}
	}

	@Test
	public void datesSerialiseWithTheFormatAndNullAsEmpty() {
		JsonConfig config = new JsonConfig();
		// The processor registered for Date.class formats both bean properties and array elements
		// with the pattern, and writes a null Date as "".
		config.registerJsonValueProcessor(Date.class, new DateJsonValueProcessor("yyyy"));
		assertEquals("{\"at\":\"1970\",\"none\":\"\"}", JSONObject.fromObject(new Stamp(), config).toString());
		assertEquals("[\"1970\"]", JSONArray.fromObject(Collections.singletonList(new Date(1000L * 3600 * 24 * 180)), config).toString());
	}
}
