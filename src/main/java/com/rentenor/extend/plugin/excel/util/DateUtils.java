package com.rentenor.extend.plugin.excel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * excel导入导出日期工具
 */
public class DateUtils {

	/**
	 * 按格式输出日期字符串
	 * @param date 日期
	 * @param pattern 日期格式，为空时为 yyyy-MM-dd
	 * @return
	 */
	public static String getFormatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? "yyyy-MM-dd" : pattern).format(date);
	}
}
