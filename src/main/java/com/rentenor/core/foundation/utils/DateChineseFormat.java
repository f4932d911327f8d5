/*
 * Renders dates and durations as Chinese text. getCurrentDate formats today as yyyy-MM-dd and,
 * like getChineseDate, hands it to change, which spells the year digit by digit and the month and
 * day as Chinese numerals. getHumanReadableTime splits a second count into day, hour, minute and
 * second labels.
 */
package com.rentenor.core.foundation.utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <code>文件名：DateChineseFormat</code>
 * <p>
 * 功能：日期的中文类
 * </p>
 * 内容:返回现在的日期的中文格式
 */
public class DateChineseFormat implements Serializable {

	private static final long serialVersionUID = -2318949957248397739L;
	
	/**
	 * 
	 * <code>方法名：getCurrentDate</code>
	 * <p>功能：获得当前时间的中文描述.
	 * </p>
	 * @return
	 */
	public static String getCurrentDate() {
		// Uses the JVM default time zone and produces the zero-padded form change expects.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return change(sdf.format(new Date()));
	}

	public static String getChineseDate(String date) {
		return change(date);
	}
	/**
	 * Expects at least three dash-separated parts with zero-padded month and day, e.g. month "07"
	 * and day "05" give "七月五日"; fewer parts throw ArrayIndexOutOfBoundsException and null throws
	 * NullPointerException.
	 */
	public static String change(String ss) {
		String k = "";
		String[] s = ss.split("-"); // 2009-01-01
		// Each year digit is mapped on its own, so the year is read digit by digit; non-digit
		// characters are dropped.
		for (int j = 0; j < s[0].length(); j++) {
			switch (s[0].charAt(j)) {
			case '0':
				k = k + "〇";
				break;
			case '1':
				k = k + "一";
				break;
			case '2':
				k = k + "二";
				break;
			case '3':
				k = k + "三";
				break;
			case '4':
				k = k + "四";
				break;
			case '5':
				k = k + "五";
				break;
			case '6':
				k = k + "六";
				break;
			case '7':
				k = k + "七";
				break;
			case '8':
				k = k + "八";
				break;
			case '9':
				k = k + "九";
				break;
			}
		}
		k = k + "年";
		// Any month other than 01 to 11, including an unpadded "7", falls through to 十二.
		if ("01".equals(s[1])) {
			k = k + "一";
		} else if ("02".equals(s[1])) {
			k = k + "二";
		} else if ("03".equals(s[1])) {
			k = k + "三";
		} else if ("04".equals(s[1])) {
			k = k + "四";
		} else if ("05".equals(s[1])) {
			k = k + "五";
		} else if ("06".equals(s[1])) {
			k = k + "六";
		} else if ("07".equals(s[1])) {
			k = k + "七";
		} else if ("08".equals(s[1])) {
			k = k + "八";
		} else if ("09".equals(s[1])) {
			k = k + "九";
		} else if ("10".equals(s[1])) {
			k = k + "十";
		} else if ("11".equals(s[1])) {
			k = k + "十一";
		} else {
			k = k + "十二";
		}
		k = k + "月";
		// Unlike the month, an unmatched day appends nothing, leaving just 日 after 月.
		if ("01".equals(s[2])) {
			k = k + "一";
		} else if ("02".equals(s[2])) {
			k = k + "二";
		} else if ("03".equals(s[2])) {
			k = k + "三";
		} else if ("04".equals(s[2])) {
			k = k + "四";
		} else if ("05".equals(s[2])) {
			k = k + "五";
		} else if ("06".equals(s[2])) {
			k = k + "六";
		} else if ("07".equals(s[2])) {
			k = k + "七";
		} else if ("08".equals(s[2])) {
			k = k + "八";
		} else if ("09".equals(s[2])) {
			k = k + "九";
		} else if ("10".equals(s[2])) {
			k = k + "十";
		} else if ("11".equals(s[2])) {
			k = k + "十一";
		} else if ("12".equals(s[2])) {
			k = k + "十二";
		} else if ("13".equals(s[2])) {
			k = k + "十三";
		} else if ("14".equals(s[2])) {
			k = k + "十四";
		} else if ("15".equals(s[2])) {
			k = k + "十五";
		} else if ("16".equals(s[2])) {
			k = k + "十六";
		} else if ("17".equals(s[2])) {
			k = k + "十七";
		} else if ("18".equals(s[2])) {
			k = k + "十八";
		} else if ("19".equals(s[2])) {
			k = k + "十九";
		} else if ("20".equals(s[2])) {
			k = k + "二十";
		} else if ("21".equals(s[2])) {
			k = k + "二十一";
		} else if ("22".equals(s[2])) {
			k = k + "二十二";
		} else if ("23".equals(s[2])) {
			k = k + "二十三";
		} else if ("24".equals(s[2])) {
			k = k + "二十四";
		} else if ("25".equals(s[2])) {
			k = k + "二十五";
		} else if ("26".equals(s[2])) {
			k = k + "二十六";
		} else if ("27".equals(s[2])) {
			k = k + "二十七";
		} else if ("28".equals(s[2])) {
			k = k + "二十八";
		} else if ("29".equals(s[2])) {
			k = k + "二十九";
		} else if ("30".equals(s[2])) {
			k = k + "三十";
		} else if ("31".equals(s[2])) {
			k = k + "三十一";
		}
		k = k + "日";
		return k;
	}
	
	/**
	 * 根据秒数返回对应的人类可识别的日期格式
	 * 
	 */
	public static  String  getHumanReadableTime(Long seconds){
		// Null in, null out.
		if(seconds==null)
			return null;
		StringBuilder sb=new StringBuilder();
		long sec=seconds.longValue();
		
		// Greedy breakdown: 90061 seconds gives 1天1小时1分1秒, and a unit whose count is zero is
		// omitted, so 3600 gives 1小时.
		long d=sec/(60L*60L*24L);
		if(d>=1){
			sb.append(d).append("天");
			sec=sec-(d*60*60*24);
		}
		d=sec/(60L*60L);
		if(d>=1){
			sb.append(d).append("小时");
			sec=sec-(d*60*60);
		}

		d=sec/(60L);
		if(d>=1){
			sb.append(d).append("分");
			sec=sec-(d*60);
		}
		
		d=sec;
		if(d>=1){
			sb.append(d).append("秒");
		}else if(sb.length()==0){
			sb.append(d);
		}
		
		return sb.toString();
	}

}
