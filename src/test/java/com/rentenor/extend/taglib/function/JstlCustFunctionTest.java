/*
 * Calls the static JSTL helper functions directly with fixed inputs: weekday names, file-size
 * text, date formatting, list and comma-string membership, and Chinese uppercase money amounts.
 */
package com.rentenor.extend.taglib.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

public class JstlCustFunctionTest {

	@Test
	public void dateSizeAndContainsFunctions() throws Exception {
		assertEquals("星期一", JstlCustFunction.convertDay2Week("2024-01-01"));
		assertEquals("星期日", JstlCustFunction.convertDay2Week("2024-01-07"));
		// 1536 bytes is 1.5 times 1024, hence "1.5 KB".
		assertEquals("1.5 KB", JstlCustFunction.formatFileSize(1536L));
		// GregorianCalendar months are zero-based, so 2 means March.
		assertEquals("2024/03/05 14:07", JstlCustFunction.getTimeByPattern(new GregorianCalendar(2024, 2, 5, 14, 7).getTime(), "yyyy/MM/dd HH:mm"));
		assertTrue(JstlCustFunction.listContains("b", Arrays.asList("a", "b")));
		assertFalse(JstlCustFunction.listContains("c", Arrays.asList("a", "b")) || JstlCustFunction.listContains("a", null));
		assertTrue(JstlCustFunction.strContains("b", "a,b"));
		// strContains matches whole comma-separated items: "a" is not found in "ab,b", and a null
		// string gives false.
		assertFalse(JstlCustFunction.strContains("a", "ab,b") || JstlCustFunction.strContains("a", null));
	}

	@Test
	public void chineseAmounts() {
		assertEquals("壹仟贰佰叁拾肆元整", JstlCustFunction.getCN(new BigDecimal("1234")));
		assertEquals("壹仟贰佰叁拾肆元伍角陆分", JstlCustFunction.getCN(new BigDecimal("1234.56")));
		// The empty hundreds and tens digits of 1005 collapse into a single 零.
		assertEquals("壹仟零伍元整", JstlCustFunction.getCN(new BigDecimal("1005")));
		assertEquals("零元整", JstlCustFunction.getCN(BigDecimal.ZERO));
		assertEquals("负壹拾贰元伍角", JstlCustFunction.getCN(new BigDecimal("-12.5")));
		// The unit picks one digit of the amount. For 1234.56, 佰 gives the hundreds digit 2, 分
		// gives the second decimal 6, and 万, which lies beyond the number, yields 零.
		assertEquals("贰", JstlCustFunction.getCNByMonetaryUnit(new BigDecimal("1234.56"), "佰"));
		assertEquals("陆", JstlCustFunction.getCNByMonetaryUnit(new BigDecimal("1234.56"), "分"));
		assertEquals("零", JstlCustFunction.getCNByMonetaryUnit(new BigDecimal("1234.56"), "万"));
	}
}
