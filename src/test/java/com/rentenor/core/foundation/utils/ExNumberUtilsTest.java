/*
 * Pins ExNumberUtils rounding and parsing. The last argument picks the mode: 0 rounds half up, 1
 * rounds up, 2 rounds down. Both string and double inputs are covered, as are thousands grouping
 * in toString and the message thrown for non-numeric text. The test also checks the trunc modes,
 * getMaxNumber skipping nulls, and the isNumber pattern.
 */
package com.rentenor.core.foundation.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExNumberUtilsTest {

	@Test
	public void roundingModes() {
		assertEquals("1.13", ExNumberUtils.toString(1.125, 2, 0));
		assertEquals("3", ExNumberUtils.toString("2.5", 0, 0));
		assertEquals("1.24", ExNumberUtils.toString(1.231, 2, 1));
		assertEquals("1.23", ExNumberUtils.toString("1.239", 2, 2));
		assertEquals("12,345.7", ExNumberUtils.toString(12345.678, 1, 0));
		assertEquals(12345.7, ExNumberUtils.toDouble(12345.678, 1, 0), 0);
		// With one argument the value is rounded to two places half up, so 2.345 becomes 2.35.
		assertEquals(2.35, ExNumberUtils.toDouble("2.345"), 0);
		assertEquals("", ExNumberUtils.toString((Double) null));
	}

	@Test
	public void nonNumericThrows() {
		// Exponent notation and the empty string are rejected just like letters.
		for (String s : new String[] { "abc", "", "1e3" }) {
			try {
				ExNumberUtils.toDouble(s, 2, 0);
				fail(s);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().contains("转数字出错"));
			}
		}
	}

	@Test
	public void truncMaxAndIsNumber() {
		// Mode 1 rounds half up, 2 floors, 3 takes the ceiling, and 0 returns the value unchanged.
		assertEquals(3, ExNumberUtils.trunc(2.5, 1), 0);
		assertEquals(2, ExNumberUtils.trunc(2.9, 2), 0);
		assertEquals(3, ExNumberUtils.trunc(2.1, 3), 0);
		assertEquals(2.7, ExNumberUtils.trunc(2.7, 0), 0);
		assertEquals(Long.valueOf(7), ExNumberUtils.getMaxNumber(null, 3L, null, 7L, 5L));
		assertNull(ExNumberUtils.getMaxNumber(null, null));
		assertTrue(ExNumberUtils.isNumber("-1.2") && ExNumberUtils.isNumber("0"));
		// A trailing decimal point without digits is not a number.
		assertFalse(ExNumberUtils.isNumber("1.") || ExNumberUtils.isNumber("a1") || ExNumberUtils.isNumber(null));
	}
}
