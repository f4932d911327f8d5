/*
 * Holds one model's Excel mapping: the target class, properties keyed by title and by column
 * number, and the properties that receive import flags and messages.
 */
package com.rentenor.extend.plugin.excel.config;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * 描述：一个model的excel配置信息
 */
@Data
public class ExcelConfigInfo {
	private String className;//model类名
	/**
	 * Linked maps iterate in the order their entries were added.
	 */
	private Map<String, ExcelConfigPropertyParam> propertyMap = new LinkedHashMap<String, ExcelConfigPropertyParam>();//key为excelTitleName
	private Map<String, ExcelConfigPropertyParam> columnMap = new LinkedHashMap<String, ExcelConfigPropertyParam>();//key为列号"1","2"…，按列顺序
	private Map<String, String> flagMap = new LinkedHashMap<String, String>();//name：保存导入标识("0"/"1")的属性
	private Map<String, String> messageMap = new LinkedHashMap<String, String>();//name：保存导入错误信息的属性
}
