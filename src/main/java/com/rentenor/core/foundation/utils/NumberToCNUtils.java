/*
 * Converts a BigDecimal amount into Chinese uppercase money numerals, either as a full amount or
 * as the single digit of one receipt column. getCN rounds to cents, writes the integer part
 * through appendInteger with 万 and 亿 group markers and merged zeros, then adds 角 and 分, or 整.
 * getCNByMonetaryUnit instead picks one digit of the absolute cent value by that column's power of
 * ten.
 */
package com.rentenor.core.foundation.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Description:人民币金额转中文大写工具类
 */
public class NumberToCNUtils {

	/** 大写数字 */
	private static final String[] CN_DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	/** 节内位单位 */
	private static final String[] CN_UNITS = { "", "拾", "佰", "仟" };

	/** 收据各格的货币单位，按从分到万的顺序 */
	private static final String[] MONETARY_UNITS = { "分", "角", "元", "拾", "佰", "仟", "万" };

	/**
	 * 根据金额返回人民币的中文大写，如1234.56为壹仟贰佰叁拾肆元伍角陆分
	 * @param number 金额，按四舍五入保留到分
	 * @return 中文大写金额，整数金额以整结尾，零为零元整，负数以负开头；金额为空时返回空串
	 */
	public static String getCN(BigDecimal number) {
		if (number == null) {
			return "";
		}
		BigDecimal amount = number.setScale(2, RoundingMode.HALF_UP);
		if (amount.signum() == 0) {
			return "零元整";
		}
		StringBuilder sb = new StringBuilder();
		if (amount.signum() < 0) {
			sb.append("负");
			amount = amount.negate();
		}
		String integer = amount.toBigInteger().toString();
		// For 1234.56 the cent value 123456 leaves remainder 56, so jiao is 5 and fen is 6.
		int cents = amount.movePointRight(2).remainder(BigDecimal.valueOf(100)).intValue();
		int jiao = cents / 10;
		int fen = cents % 10;
		boolean hasInteger = !"0".equals(integer);
		if (hasInteger) {
			appendInteger(sb, integer);
			sb.append("元");
		}
		if (jiao == 0 && fen == 0) {
			sb.append("整");
			return sb.toString();
		}
		if (jiao != 0) {
			sb.append(CN_DIGITS[jiao]).append("角");
		} else if (hasInteger) {
			sb.append("零");
		}
		if (fen != 0) {
			sb.append(CN_DIGITS[fen]).append("分");
		}
		return sb.toString();
	}

	/**
	 * 根据金额返回指定货币单位上数字的中文大写，供按格打印的收据使用，如1234.56的佰位为贰
	 * @param number 金额，按四舍五入保留到分，负数取其绝对值
	 * @param monetaryUnit 货币单位：分、角、元、拾、佰、仟、万
	 * @return 该位数字的中文大写，该位为0时为零；金额为空时返回空串
	 */
	public static String getCNByMonetaryUnit(BigDecimal number, String monetaryUnit) {
		int index = -1;
		for (int i = 0; i < MONETARY_UNITS.length; i++) {
			if (MONETARY_UNITS[i].equals(monetaryUnit)) {
				index = i;
			}
		}
		if (index < 0) {
			throw new IllegalArgumentException("不支持的货币单位：" + monetaryUnit);
		}
		if (number == null) {
			return "";
		}
		// The column index is a power of ten in cents: for 1234.56 the 佰 column (index 4) gives
		// 123456 / 10^4 = 12, mod 10 = 2, so 贰.
		BigDecimal cents = number.abs().setScale(2, RoundingMode.HALF_UP).movePointRight(2);
		int digit = cents.toBigInteger().divide(BigInteger.TEN.pow(index))
				.mod(BigInteger.TEN).intValue();
		return CN_DIGITS[digit];
	}

	/**
	 * 写出整数部分的大写，连续的零只写一个零，按万、亿分节
	 * @param sb 输出
	 * @param integer 不为0的整数数字串
	 */
	private static void appendInteger(StringBuilder sb, String integer) {
		int len = integer.length();
		boolean pendingZero = false;
		for (int i = 0; i < len; i++) {
			// p is this digit's power of ten, and p % 4 picks 拾, 佰 or 仟 within each four-digit
			// group.
			int p = len - 1 - i;
			int digit = integer.charAt(i) - '0';
			// Zeros are held back and written as one 零 only before a later non-zero digit, so 1001
			// gives 壹仟零壹 and trailing zeros write nothing.
			if (digit == 0) {
				pendingZero = true;
			} else {
				if (pendingZero) {
					sb.append("零");
					pendingZero = false;
				}
				sb.append(CN_DIGITS[digit]).append(CN_UNITS[p % 4]);
			}
			if (p > 0 && p % 4 == 0) {
				// 万节只在本节有非零数字时写出，亿节在本节及其上的万节有非零数字时写出
				int span = p % 8 == 0 ? 8 : 4;
				// Example: 100010 gives 壹拾万零壹拾 because its 万 group holds a 1, while for 100000000
				// the 万 group is all zeros and only 亿 is written.
				if (hasNonZero(integer, i, span)) {
					sb.append(p % 8 == 0 ? "亿" : "万");
				}
			}
		}
	}

	/**
	 * 判断从位置end向左（含end）共span位内是否有非零数字
	 */
	private static boolean hasNonZero(String integer, int end, int span) {
		// Math.max stops the window at the start of the string when fewer than span digits lie to
		// the left.
		for (int j = Math.max(0, end - span + 1); j <= end; j++) {
			if (integer.charAt(j) != '0') {
				return true;
			}
		}
		return false;
	}
}
