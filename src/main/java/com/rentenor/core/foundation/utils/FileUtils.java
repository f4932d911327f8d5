/*
 * Formats a byte count as a readable size with up to two decimals.
 */
package com.rentenor.core.foundation.utils;

import java.text.DecimalFormat;

/**
 * <code>FileUtils</code>文件工具类
 */
public class FileUtils {

	private static final String[] UNITS = {"B", "KB", "MB", "GB"};

	/**
	 * 返回可读的文件大小，如 1.5 MB
	 * @param size 字节数
	 * @return
	 */
	public static String getHumanReadableFileSize(Long size) {
		double value = size == null ? 0 : size;
		int unit = 0;
		// Divides by 1024 until below 1024 or at GB: 1572864 gives "1.5 MB", and null gives "0 B".
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("#.##").format(value) + " " + UNITS[unit];
	}
}
