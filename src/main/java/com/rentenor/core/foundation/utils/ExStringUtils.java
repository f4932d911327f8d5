package com.rentenor.core.foundation.utils;

import org.apache.commons.lang.StringUtils;

/**
 * <code>ExStringUtils</code>字符串工具类，扩展commons-lang的StringUtils
 */
public class ExStringUtils extends StringUtils {

	/**
	 * 是否为数字
	 * @param str 字符串
	 * @param type 1-整数 2-整数或小数
	 * @return
	 */
	public static boolean isNumeric(String str, int type) {
		if (isBlank(str)) {
			return false;
		}
		String regex = type == 1 ? "[-+]?\\d+" : "[-+]?(\\d+\\.?\\d*|\\.\\d+)";
		return str.trim().matches(regex);
	}

	/**
	 * 去掉第一次出现的分隔符及其之前的字符串
	 * @param str "a.b.c"
	 * @param separator "."
	 * @return "b.c"
	 */
	public static String removeStartString(String str, String separator) {
		return substringAfter(str, separator);
	}

	/**
	 * 按第一次出现的分隔符(按字面值)截取字符串
	 * @param str "a.b.c"
	 * @param regex "."
	 * @param before true-取分隔符之前 "a"，false-取分隔符之后 "b.c"
	 * @return
	 */
	public static String substringByRegex(String str, String regex, boolean before) {
		return before ? substringBefore(str, regex) : substringAfter(str, regex);
	}
}
