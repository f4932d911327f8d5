package com.rentenor.core.foundation.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:数字工具类
 */
public class ExNumberUtils {
	/**
	 * 根据需要截取的位数进行四舍五入，截取小数点后指定的位数
	 * @param num 数据
	 * @param bits 保留的小数点后的位数
	 * @param mode 处理方式 0：四舍五入， 1：向上处理，2：向下处理
	 * @return
	 */
	public static String toString(double num,int bits,int mode) {		
		DecimalFormat formater = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
		//设置保留位数
		formater.setMaximumFractionDigits(bits);
		// Any mode other than 1 or 2 rounds half up. CEILING and FLOOR go toward plus and minus
		// infinity, so -1.234 with bits 2 gives -1.23 in mode 1 and -1.24 in mode 2.
		formater.setRoundingMode(RoundingMode.HALF_UP);
		if(mode==1) {
			formater.setRoundingMode(RoundingMode.CEILING);
		} else if(mode==2) {
			formater.setRoundingMode(RoundingMode.FLOOR);
		}
		return formater.format(num);
		
	}
	
	/**
	 * 根据需要截取的位数进行四舍五入，截取小数点后指定的位数
	 * @param numstr 数据
	 * @param bits 保留的小数点后的位数
	 * @param mode 处理方式 0：四舍五入， 1：向上处理，2：向下处理
	 * @return
	 */
	public static String toString(String numstr,int bits,int mode) {
		
		if(ExStringUtils.isNumeric(numstr, 2)){
			return toString(Double.valueOf(numstr),bits,mode);
		}else {
			throw new IllegalArgumentException(numstr + "转数字出错！");
		}
	}
	/**
	 * 根据需要截取的位数进行四舍五入，截取小数点后指定的位数
	 * @param num 数据
	 * @param bits 保留的小数点后的位数
	 * @param mode 处理方式 0：四舍五入， 1：向上处理，2：向下处理
	 * @return
	 */
	public static double toDouble(double num,int bits,int mode) {		
		String numstr  = toString(num,bits,mode);
		// 去掉格式化时加入的千位分隔符
        return Double.valueOf(numstr.replace(",", "")).doubleValue();		
	}
	/**
	 * 根据需要截取的位数进行四舍五入，截取小数点后指定的位数
	 * @param numstr 数据
	 * @param bits 保留的小数点后的位数
	 * @param mode 处理方式 0：四舍五入， 1：向上处理，2：向下处理
	 * @return
	 */
	public static double toDouble(String numstr,int bits,int mode) {
		if(ExStringUtils.isNumeric(numstr, 2)){
			return toDouble(Double.valueOf(numstr),bits,mode);
		}else {
			throw new IllegalArgumentException(numstr + "转数字出错！");
		}
	}

	
	/**
	 * 根据需要截取到小数点后2位
	 * @param num 数据
	 * @return
	 */
	public static String toString(Double num) {
		// Rounds half up to exactly two decimals with no grouping, so 2 gives "2.00". Null gives
		// an empty string.
		return num == null ? "" : String.format(Locale.ROOT, "%.2f", num);
	}
	
	/**
	 * 根据需要截取到小数点后2位
	 * @param numstr 数据
	 * @return
	 */
	public static String toString(String numstr) {		
		if(ExStringUtils.isNumeric(numstr, 2)){
			return toString(Double.valueOf(numstr));
		}else {
			throw new IllegalArgumentException(numstr + "转数字出错！");
		}
	}
	/**
	 * 根据需要截取到小数点后2位
	 * @param num 数据
	 * @return
	 */
	public static double toDouble(double num) {
        return Double.valueOf(toString(Double.valueOf(num)));
	}
	/**
	 * 根据需要截取到小数点后2位
	 * @param numstr 数据
	 * @return
	 */
	public static double toDouble(String numstr) {
		// Strings without '.' pass the numeric check and round up to 0 decimals, so whole numbers
		// keep their value. A bad string throws IllegalArgumentException here but
		// NumberFormatException in the other branch, and null throws NullPointerException.
		if(numstr.contains(".")){
			return toDouble(Double.parseDouble(numstr));
		}else {
			return toDouble(numstr,0,1);
		}
	}
	/**
	 * 截取整数。
	 * @param mode 处理方式 1：四舍五入，2：向下取整，3：向上取整，其他：不处理
	 * @return
	 */
	public static double trunc(double num, int mode) {
		double result = num;
		// These mode codes differ from toString: 1 rounds, 2 floors, 3 ceils. Math.round rounds
		// halves upward, so -2.5 gives -2.0.
		if(mode==1) {
			result = Math.round(num);// 四舍五入
		} else if(mode==2) {
			result = Math.floor(num);
		} else	if(mode==3) {
			result = Math.ceil(num);
		}
		return result;
	}
	
	/**
	 * BigDecimal转String，不使用科学计数法
	 * @param num
	 * @return
	 */
	public static String toString(BigDecimal num){
		return num.toPlainString();
	}
	
	/**
	 * 获取最大数，当null时忽略
	 * @param numbers
	 * @return
	 */
	public static Long getMaxNumber(Long ... numbers){
		// Stays null when every argument is null or none is given. On ties the first one is kept.
		Long result = null;
		for (Long num : numbers) {
			if(num!=null){
				if(result==null){
					result = num;
				}else if(num>result){
					result = num;
				}
			}
		}
		return result;
	}
    
	/**
	 * 判断是否为数字(包含0，-1，1，-1.2，1.2 等)
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isNumber(String string){
		if(string == null){
			return false;
		}
	   // Rejects a leading '+', exponents, ".5", "5." and grouping separators.
	   Pattern pattern = Pattern.compile("^-?\\d+(\\.\\d+)?$");
	   return pattern.matcher(string).matches();
	}
	/**
	 * 是否包含英文字母
	 * @param str
	 * @return
	 */
	public static boolean isContainsStr(String str){
		// matches() needs the whole string and '.' skips line terminators, so "a\nb" returns
		// false. Null throws.
		String regex=".*[a-zA-Z]+.*";     
        Matcher m=Pattern.compile(regex).matcher(str);
        return m.matches();
	}
	/**
	 * 是否包含汉字
	 * @param str
	 * @return
	 */
	public static boolean isContainChinese(String str) {  
        // Only the range U+4E00 to U+9FA5 counts, and one such character is enough.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
        Matcher m = p.matcher(str);  
        if (m.find()) {  
            return true;  
        }  
        return false;  
    } 
	/**
	 * Object转BigDecimal
	 * @param obj
	 * @return
	 */
	public static BigDecimal toBigDecimal(Object obj){
		if (null == obj) return null;
		// String.valueOf keeps the shown decimal, so Double 0.1 gives 0.1 rather than its binary
		// expansion. Empty or non-numeric text throws NumberFormatException.
		return new BigDecimal(String.valueOf(obj)) ;

	}
	/**
	 * Object转Double
	 * @param obj
	 * @return
	 */
	public static Double toDouble(Object obj){
		if (null == obj) return null;
		return Double.valueOf(String.valueOf(obj));

	}

	/**
	 * 空值转0的Object到Double
	 * @param obj
	 * @return
	 */
	public static Double toDoubleDefault0(Object obj){
		// Only null and the empty String default to 0; a whitespace-only string still fails to
		// parse.
		if (null == obj || "".equals(obj)) return 0d;
		return Double.valueOf(String.valueOf(obj));

	}
	/**
	 * 空值转0的BigDecimal
	 * @param obj
	 * @return
	 */
	public static BigDecimal toBigDecimalDefault0(Object obj){
		if (null == obj || "".equals(obj)) return BigDecimal.valueOf(0);
		return new BigDecimal(String.valueOf(obj)) ;

	}
}
