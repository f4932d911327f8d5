/*
 * Declares lookup of Excel import/export configuration, by model name or by template path and
 * model name.
 */
package com.rentenor.extend.plugin.excel.config;

import org.dom4j.Element;

/**
 * 功能说明：EXCEL导入导出配置向导管理器接口<br>
 */
public interface IExcelConfigManager {
	/**
	 * 获取指定的xml模块
	 * @param modelName
	 */
	public Element getModelElement(String modelName);

	public ExcelConfigInfo getModel(String templatePath, String modelName);
	
}
