package com.rentenor.extend.plugin.excel.util;

import java.util.List;

/**
 * excel标题列校验
 */
public class ValidateColumn {

	/**
	 * 标题在已有标题中重复时，加序号使其唯一，如 姓名 → 姓名1
	 * @param titles 已有标题
	 * @param title 标题
	 * @return 唯一的标题
	 */
	public static String columnValidate(List<String> titles, String title) {
		String result = title;
		for (int i = 1; titles.contains(result); i++) {
			result = title + i;
		}
		return result;
	}
}
