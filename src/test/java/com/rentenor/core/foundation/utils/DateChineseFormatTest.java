/*
 * Checks that DateChineseFormat turns yyyy-MM-dd strings into Chinese-numeral dates, and second
 * counts into day, hour, minute and second text that omits zero parts.
 */
package com.rentenor.core.foundation.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class DateChineseFormatTest {

	@Test
	public void chineseDate() {
		assertEquals("二〇〇九年一月三十一日", DateChineseFormat.getChineseDate("2009-01-31"));
		assertEquals("二〇二〇年十二月十日", DateChineseFormat.change("2020-12-10"));
	}

	@Test
	public void humanReadableTime() {
		// 90061 = 86400 + 3600 + 60 + 1.
		assertEquals("1天1小时1分1秒", DateChineseFormat.getHumanReadableTime(90061L));
		assertEquals("1小时", DateChineseFormat.getHumanReadableTime(3600L));
		// Zero seconds gives "0" rather than an empty string, while null stays null.
		assertEquals("0", DateChineseFormat.getHumanReadableTime(0L));
		assertNull(DateChineseFormat.getHumanReadableTime(null));
	}
}
