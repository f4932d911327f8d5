/*
 * Contract for an Excel import service. It is given a configuration manager and an Excel-to-model
 * converter, holds its run parameters in a ConfigParam, and exposes the converted model lists, the
 * success and error lists, and methods that write a model list to an Excel file, either into a
 * given file or without one.
 */
package com.rentenor.extend.plugin.excel.service;

import com.rentenor.extend.plugin.excel.config.ConfigParam;
import com.rentenor.extend.plugin.excel.config.IExcelConfigManager;
import com.rentenor.extend.plugin.excel.file.ExcelToModel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 导入excel文件服务接口
 */
public interface IImportExcelService {
	public void setConfigManager(IExcelConfigManager configManager);
	public ExcelToModel getExcelToModel();
	public void setExcelToModel(ExcelToModel excelToModel);
	public ConfigParam getConfigParam();
	public void setConfigParam(ConfigParam configParam);
	/**
	 * Takes the Excel file, the name of a configured model and a map of dictionary values.
	 */
	public void initParmas(File fileName, String modelName, Map valueMap);
	public List getModelList();
	public boolean isValidateExcelFormat();
	public Map getConfigTitle();
	public List getSucessModelList();
	public List getErrorModelList();
	public File getExcelFile(File excelFile, List modelList);
	public File getSucessExcelFile(File excelFile, List modelList);
	public File getErrorExcelFile(File excelFile, List modelList);
	public File getExcelFile(List modelList);
	public File getSucessExcelFile(List modelList);
	public File getErrorExcelFile(List modelList);
	public List getModelListWithoutConfig();
}
