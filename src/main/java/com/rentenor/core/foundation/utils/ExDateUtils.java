/*
 * Gives shared date helpers: a yyyy-MM-dd formatter that all threads share, a weekday-name lookup
 * and pattern formatting. The shared formatter synchronizes its two core format and parse
 * overloads, so calls on that one SimpleDateFormat run one at a time. formatDateStr builds a new
 * formatter on every call instead.
 */
package com.rentenor.core.foundation.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <code>ExDateUtils</code>日期工具类
 */
public class ExDateUtils {

	/** 日期格式 yyyy-MM-dd(各线程共用，格式化与解析同步) */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd") {
		// DateFormat's convenience format(Date) and parse(String) delegate to these two overloads,
		// so locking here also covers those calls on the shared instance.
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) { return super.format(date, toAppendTo, pos); }
		public synchronized Date parse(String source, ParsePosition pos) { return super.parse(source, pos); }
	};

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1, so index 0 is Sunday.
	 */
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * 日期转换为星期几
	 * @param date
	 * @return 星期一 ~ 星期日
	 */
	public static String convertDay2Week(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// For a Monday, DAY_OF_WEEK is 2, giving index 1 and 星期一. The day is taken in the default
		// time zone.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 按格式输出日期字符串
	 * @param date 日期
	 * @param pattern 日期格式
	 * @return
	 * @throws ParseException
	 */
	public static String formatDateStr(Date date, String pattern) throws ParseException {
		// A new formatter per call keeps the pattern local. An invalid pattern throws
		// IllegalArgumentException from the SimpleDateFormat constructor.
		return new SimpleDateFormat(pattern).format(date);
	}
}
