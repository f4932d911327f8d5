/*
 * Declares the contract for exporting model data to Excel through JExcel: one of the init methods
 * fixes the output target (a file, an output stream or an ExcelConfigInfo), the model name, the
 * data list and a value map, and getExcelFile returns the written file. Overloads add child model
 * names and merged-cell parameters, the ModelToExcel accessors expose the writer, and
 * getExcelConfigInfo builds a configuration from a header map.
 */
package com.rentenor.extend.plugin.excel.service;

import com.rentenor.extend.plugin.excel.config.ExcelConfigInfo;
import com.rentenor.extend.plugin.excel.config.MergeCellsParam;
import com.rentenor.extend.plugin.excel.file.ModelToExcel;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 导出数据(JExcel)
 */
public abstract interface IExportExcelService {
	/**
	 * 设置参数
	 * 导出数据
	 * excelFile 不能为null
	 * sModelName 不能为null
	 * 
	 * @param excelFile
	 * @param sModelName
	 * @param modelList
	 * @param valueMap
	 */
	public void initParmasByfile(File excelFile,String sModelName,List modelList,Map valueMap);
	public void initParmasByfile(File excelFile,String sModelName,List modelList,Map valueMap,List<String> sonModelNames);
	public void initParamsByfile(File excelFile,String sModelName,List modelList,Map valueMap,List<String> sonModelNames,List<MergeCellsParam> mergecell);
	public void initParmasByStream(OutputStream os,String sModelName,List modelList,Map valueMap);
	public void initParmasByExcelConfigInfo(File excelFile, ExcelConfigInfo excelConfigInfo,List modelList,Map valueMap);
	public void setModelName_List(String modelName_key,List _list);
	public File getExcelFile();
	public ModelToExcel getModelToExcel();
	public void setModelToExcel(ModelToExcel modelToExcel);
	
	/**
	 * Builds the export configuration from a header map instead of from a named model.
	 */
	public ExcelConfigInfo getExcelConfigInfo(Map<String, Object> headinfo);
}
