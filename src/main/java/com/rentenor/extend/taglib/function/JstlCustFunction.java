package com.rentenor.extend.taglib.function;

import com.rentenor.core.foundation.utils.ExCollectionUtils;
import com.rentenor.core.foundation.utils.ExDateUtils;
import com.rentenor.core.foundation.utils.ExStringUtils;
import com.rentenor.core.foundation.utils.FileUtils;
import com.rentenor.core.foundation.utils.NumberToCNUtils;
import com.rentenor.extend.taglib.BaseTagSupport;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 自定义su前缀的EL函数,<br/>
 *  也可以在代码中直接调用
 * <p>
 * 		函数注册到taglibs
 * </p> 
 */
public class JstlCustFunction extends BaseTagSupport {
	
	
	private static final long serialVersionUID = 5252129598738210363L;
	
	/**
	 * 实现一个把日期转成星期几的函数
	 */
	public static String convertDay2Week(String dayStr) throws ParseException {
		// dayStr must match ExDateUtils.DATE_FORMAT. Otherwise the ParseException reaches the EL
		// caller.
		return ExDateUtils.convertDay2Week(ExDateUtils.DATE_FORMAT.parse(dayStr));
	}	
	
	/**
	 * 根据文件大小返回显示文件大小
	 * @param filesize
	 * @return
	 */
	public static String formatFileSize(Long filesize) {
		return FileUtils.getHumanReadableFileSize(filesize);
	}
	
	/**
	 * 指定的字符串是否在该列表中
	 * @param str 需要被检测的字符串
	 * @param list 列表
	 * @return
	 */
	public static Boolean listContains(String str, List<String> list) {
		// A null or empty list gives false instead of failing.
		boolean flag = false;
		if(ExCollectionUtils.isNotEmpty(list)) {
			flag = list.contains(str);
		}
		return flag;
	}
	
	/**
	 * str是否在指定的字符串中
	 * @param str 需要被检测的字符串
	 * @param org 字符串
	 * @return
	 */
	public static Boolean strContains(String str, String org) {
		boolean flag = false;
		if(ExStringUtils.isNotEmpty(org)) {
			// Only whole comma-separated items match: "ab" is found in "x,ab" but not in "abc,d".
			// Items are not trimmed, so " ab" and "ab" differ.
			flag = Arrays.asList(org.split(",")).contains(str);
		}
		return flag;
	}
	/**
	 * 根据日期获取指定格式的日期字符串
	 * @param date 日期
	 * @param pattern 日期格式
	 * @return
	 */
	public static String getTimeByPattern(Date date,String pattern){
		// On a ParseException the error is printed and an empty string is returned.
		String dateStr="";
		try {
			dateStr=ExDateUtils.formatDateStr(date, pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	/**
	 * 根据金额返回人名币的大写
	 * @param number 金额
	 * @param monetaryUnit 单位
	 * @return
	 */
	
	public static String getCNByMonetaryUnit(BigDecimal number,String monetaryUnit) {
		return NumberToCNUtils.getCNByMonetaryUnit(number, monetaryUnit);
	}
	
	/**
	 * 根据金额返回人名币的大写
	 * @param number 金额
	 * @return
	 */
	
	public static String getCN(BigDecimal number) {
		return NumberToCNUtils.getCN(number);
	}
}
