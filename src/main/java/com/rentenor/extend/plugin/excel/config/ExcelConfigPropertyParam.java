package com.rentenor.extend.plugin.excel.config;

import lombok.Data;

/**
 * 描述：excel配置中的一列(model的一个属性)，未配置的属性为""
 */
@Data
public class ExcelConfigPropertyParam {
	private String name = "";//属性名
	private String excelTitleName = "";//excel标题名
	private String dataType = "";//数据类型 String|Integer|Date yyyy-MM-dd
	private String codeTableName = "";//字典表名
	private String defaultValue = "";//默认值
	private String maxLength = "";//最大长度
	private String isNull = "";//是否可为空 Y|N
	private String fixity = "";//是否固定值 YES|NO
	private String pattern = "";//格式
	private String columnWidth = "";//列宽
}
