/*
 * Reads an uploaded .xls file into model objects using a named import configuration, and writes
 * rows back out as the original, success-only or error-only workbook. Each thread keeps its own
 * state in three ThreadLocals. initParmas must run first on a thread, because it builds the
 * ConfigParam and ExcelToModel and clears any earlier writer. The list getters check the format
 * through ExcelToModel before converting, and the file getters lazily create a ModelToExcelMessage
 * that copies the sheet and title row from the reader. getModelListWithoutConfig skips the
 * configuration and reads raw cell text straight through jxl.
 */
package com.rentenor.extend.plugin.excel.service.impl;

import com.rentenor.core.exception.ServiceException;
import com.rentenor.extend.plugin.excel.config.ConfigParam;
import com.rentenor.extend.plugin.excel.config.IExcelConfigManager;
import com.rentenor.extend.plugin.excel.file.ExcelToModel;
import com.rentenor.extend.plugin.excel.file.ModelToExcelMessage;
import com.rentenor.extend.plugin.excel.service.IImportExcelService;
import com.rentenor.extend.plugin.excel.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 导入excel文件
 * 
 * 
 * <code>ImportExcelServiceImpl.java</code>
 */
@Component("importExcelService")
public class ImportExcelServiceImpl implements IImportExcelService {
	/**
	 * Supplies the import configuration by model name; initParmas looks it up with an empty first
	 * argument.
	 */
	@Autowired
	@Qualifier("excelConfigManager")
	private IExcelConfigManager configManager;
	//以下为每个线程(请求)各自的导入状态，单例服务被并发调用时互不覆盖
	private ThreadLocal<ConfigParam> configParam = new ThreadLocal<ConfigParam>();
	private ThreadLocal<ExcelToModel> excelToModel = new ThreadLocal<ExcelToModel>();
	/**
	 * Writer for exported files: it is null until the first getFile call after initParmas, then
	 * reused by later calls on the same thread that pass no target file.
	 */
	private ThreadLocal<ModelToExcelMessage> modelToExcelMessage = new ThreadLocal<ModelToExcelMessage>();

	public void setConfigManager(IExcelConfigManager configManager) {
		this.configManager = configManager;
	}

	/**
	 * Returns null on a thread that has called neither initParmas nor setExcelToModel, and every
	 * list and file method below dereferences the result.
	 */
	public ExcelToModel getExcelToModel() {
		return excelToModel.get();
	}

	public void setExcelToModel(ExcelToModel excelToModel) {
		this.excelToModel.set(excelToModel);
	}

	public ConfigParam getConfigParam() {
		return configParam.get();
	}

	public void setConfigParam(ConfigParam configParam) {
		this.configParam.set(configParam);
	}

	/**
	 * 设置参数
	 */
	public void initParmas(File fileName, String modelName, Map valueMap) {

		ConfigParam param = new ConfigParam();
		
		param.setExcelConfig(configManager.getModel("", modelName));
		param.setExcelFile(fileName);
		param.setValueMap(valueMap);
		this.setConfigParam(param);
		// The reader is built from the param just stored for this thread, so reader and file
		// export start from the same configuration, file and value map.
		excelToModel.set(new ExcelToModel(param));
		// Dropping the previous writer makes getFile build a new ModelToExcelMessage from this
		// ConfigParam instead of reusing one tied to an earlier import.
		modelToExcelMessage.remove();
		
	}

	/**
	 * 将excel数据转换为实体列表
	 */
	public List getModelList() {

		// Returns null, not an empty list, when the workbook fails the format check, so callers
		// must test for null.
		if (this.isValidateExcelFormat()) {
			return getExcelToModel().getModelList();
		}
		return null;
	}

	/**
	 * 验证上传Excel文件类型
	 */
	public boolean isValidateExcelFormat() {

		// The check runs again on every list getter; nothing here caches its result.
		return getExcelToModel().validateExcelFormat();
		
	}
	
	/**
	 * 获取Excel标题
	 */
	public  Map getConfigTitle(){
		return getExcelToModel().getConfigTitle();
		
	}

	/**
	 * 将正确的excel数据转换为实体列表
	 */
	public List getSucessModelList() {

		if (this.isValidateExcelFormat()) {
			return getExcelToModel().getSuccessModelList();
		}
		return null;
	}

	/**
	 * 将出错的excel数据转换为实体列表
	 */
	public List getErrorModelList() {

		if (this.isValidateExcelFormat()) {
			return getExcelToModel().getErrorModelList();
		}
		return null;
	}

	/**
	 * 生成原excel文件
	 * excelFile 为要生成的文件
	 */
	public File getExcelFile(File excelFile,List modelList) {
		// Passing a target file always builds a new writer and stores that file on the thread's
		// ConfigParam.
		return this.getFile(excelFile, modelList, "-1");
	}

	/**
	 * 生成导入成功并将内容copy生成excel文件
	 * excelFile 为要生成的文件
	 */
	public File getSucessExcelFile(File excelFile,List modelList) {

		return this.getFile(excelFile, modelList, "0");
	}

	/**
	 * 生成导入出错并将内容copy生成excel文件
	 * excelFile 为要生成的文件
	 */
	public File getErrorExcelFile(File excelFile,List modelList) {

		return this.getFile(excelFile, modelList, "1");
	}


	/**
	 * 生成原excel文件
	 */
	public File getExcelFile(List modelList) {
		// With no target file, a writer already made on this thread is reused.
		return this.getFile(null, modelList, "-1");
	}

	/**
	 * 生成导入成功并将内容copy生成excel文件
	 */
	public File getSucessExcelFile(List modelList) {

		return this.getFile(null, modelList, "0");
	}

	/**
	 * 生成导入出错并将内容copy生成excel文件
	 */
	public File getErrorExcelFile(List modelList) {

		return this.getFile(null, modelList, "1");
	}
	/**
	 * modelList 为要导入Excel的数据
	 * strFlag 为-1原生成文件
	 * strFlag 为0导入成功新文件
	 * strFlag 为1导入出错新文件
	 */
	private File getFile(File excelFile,List modelList, String strFlag) {
		// The list is stored on the ConfigParam before the writer is created or reused, so each
		// export reflects the list just passed.
		getConfigParam().setModelList(modelList);
		// A writer is built when none exists or when a target file is given; for example,
		// getSucessExcelFile(list) after getExcelFile(list) reuses the same ModelToExcelMessage.
		if(modelToExcelMessage.get()==null || excelFile!=null){
			if(excelFile==null){
				modelToExcelMessage.set(new ModelToExcelMessage(getConfigParam()));
			}else{
				ConfigParam configParam = getConfigParam();
				// This overwrites the file on the shared ConfigParam object, so later calls on
				// this thread also see the new file.
				configParam.setExcelFile(excelFile);
				modelToExcelMessage.set(new ModelToExcelMessage(configParam));
			}
		}
		// Sheet index and title row are copied from the reader on every call, so the output lines
		// up with the sheet that was read.
		modelToExcelMessage.get().setStartTitleRow(getExcelToModel().getStartTitleRow());
		modelToExcelMessage.get().setIntSheet(getExcelToModel().getIntSheet());

		// Any flag other than -1 or 0 falls through to the error file.
		if ("-1".equals(strFlag)) {
			return modelToExcelMessage.get().getFile();
		} else if ("0".equals(strFlag)) {
			return modelToExcelMessage.get().getSuccessFile();
		} else {
			return modelToExcelMessage.get().getErrorFile();
		}
	}
	
	/**
	 * Manual run: imports a sheet with the deptModel configuration and a code map, prints each row
	 * by reflection, prints keys and entries of the rows that are maps, and then writes the
	 * original file back.
	 */
	public static void main(String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deptNo", "1");
		map.put("bgqx永久", "Y");
		map.put("bgqx长期", "C");
		map.put("bgqx短期", "D");
		ImportExcelServiceImpl test = new ImportExcelServiceImpl();
		test.initParmas(new File("D:\\work\\workspace\\excelfile\\test.xls"), "deptModel", map);
		// The sheet is chosen after initParmas, because initParmas replaces the reader.
		test.getExcelToModel().setSheet(0);
		List modelList = test.getModelList();

		for (int i = 0; i < modelList.size(); i++) {
			Object obj = modelList.get(i);
			
			System.out.println("--" + obj.getClass().getSimpleName());
			System.out.println("--" + ToStringBuilder.reflectionToString(obj));
		}
		
		for (int i = 0; i < modelList.size(); i++) {
			Object oo = modelList.get(i);
			
			if(oo instanceof Map){
				Map obj = (Map)oo;
				System.out.println("--" + obj.getClass().getSimpleName());
				System.out.println("--" + ToStringBuilder.reflectionToString( obj.keySet().toArray()));
				System.out.println("--" + ToStringBuilder.reflectionToString( obj.entrySet().toArray()));
			}
		}
		System.out.println("---------======================--------------------");

		test.getExcelFile(modelList);
	}

	/**
	 * 不依赖配置读取Excel,每行数据以列序号为键存入Map
	 */
	public List getModelListWithoutConfig() {
		Logger logger = LoggerFactory.getLogger(this.getClass());
		List <Map<String,String>> resultList = new ArrayList<Map<String,String>>(0);
		Workbook book = null;
		try {
			book = Workbook.getWorkbook(getExcelToModel().getParam().getExcelFile());
			Sheet sheet;
			// A non-blank sheet name takes precedence over the sheet index.
			if(StringUtils.isNotBlank(getExcelToModel().getStrSheet())){
				sheet = book.getSheet(getExcelToModel().getStrSheet());
			}else{
				sheet = book.getSheet(getExcelToModel().getIntSheet());
			}
			logger.debug("JXL is running, excel version : " + Workbook.getVersion());
			logger.info("获取Excel sheet表格{}行...",sheet.getRows());
			
			// Row 0 is included, so the header row becomes the first map in the result.
			for (int i = 0; i < sheet.getRows(); i++) {//loop.rows
				Map<String,String> map = new HashMap<String,String>(0);
				String value = "";
				// Keys are column indexes as strings and values are the cell's displayed text; for
				// example, column 2 is stored under "2".
				for (int j = 0; j < sheet.getColumns(); j++) {//loop.collum
					String colName = sheet.getCell(j, 0).getContents().trim();
					value = sheet.getCell(j, i).getContents();
					Object objvalue = value;
					
					Cell strCell = sheet.getCell(j, i);
					// Only date cells are converted to a yyyy-MM-dd string; if formatting throws,
					// the raw cell text set above is kept.
					if (strCell.getType() == CellType.DATE) {
						DateCell dateCell = (DateCell) strCell;
						Date date = dateCell.getDate();
						
						// 减去8小时的时区偏移
						long time = (date.getTime() / 1000) - 60 * 60 * 8;
						date.setTime(time * 1000);						
						try {
							objvalue = DateUtils.getFormatDate(date, "yyyy-MM-dd");
						} catch (Exception e) {
							logger.error(e.getMessage());
						}
					}
					map.put(String.valueOf(j), objvalue.toString());
					logger.debug("get value:{}",objvalue);
				}
				resultList.add(map);
			}
		} catch (BiffException e) {
			throw new ServiceException("读取Excel文件出错：" + getExcelToModel().getParam().getExcelFile(), e);
		} catch (IOException e) {
			throw new ServiceException("读取Excel文件出错：" + getExcelToModel().getParam().getExcelFile(), e);
		} finally {
			if(book != null) book.close();
		}

		// A sheet with no rows yields an empty list.
		return resultList;
	}
}
