/*
 * Reads one sheet of a JXL workbook and turns each data row into a new instance of the configured
 * class (or a Map), filling its properties from cells matched by title or by 1-based column
 * number. In title mode, validateExcelFormat must run first: it fills fixityList, finds the title
 * row and stores the normalized titles that the row reader looks up by column index. Reading
 * happens once, on the first call to any list getter. Each cell is checked for required values,
 * date type and integer text. Every row goes into modelList and into either errorList or
 * successModelList, with an optional flag ("1"/"0") and message property set.
 */
package com.rentenor.extend.plugin.excel.file;

import com.rentenor.core.exception.ServiceException;
import com.rentenor.core.foundation.utils.ExDateUtils;
import com.rentenor.core.foundation.utils.ExStringUtils;
import com.rentenor.extend.plugin.excel.config.ConfigParam;
import com.rentenor.extend.plugin.excel.config.ExcelConfigPropertyParam;
import com.rentenor.extend.plugin.excel.util.DateUtils;
import com.rentenor.extend.plugin.excel.util.ValidateColumn;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 描述：将Excel转成Model
 */
public class ExcelToModel {
    protected Logger logger = LoggerFactory.getLogger(this.getClass()); // 日志记录器
    /**
     * Properties whose fixity is "YES" (case-insensitive, trimmed), rebuilt by setFixity; on rows
     * without errors they are filled from param's value map instead of from cells.
     */
    private List fixityList = null;
    /**
     * Every parsed row in sheet order, whether it had errors or not.
     */
    private	List<Object> modelList = new ArrayList<Object>();
    private List<Object>  successModelList = new ArrayList<Object> (); 	//初始化没有错误的
    private List<Object>  errorList = new ArrayList<Object> (); 		//初始化错误的
    private List<String> messageList = null;		//检查excel出错消息
    /**
     * True reads by column number through the column map; false reads by title through the
     * property map.
     */
    private boolean isUseColumn = false;		//是否使用传入来确定xml中的对应关系
    /**
     * Keeps the workbook from being read more than once per instance; the lists only accumulate,
     * so a second read would duplicate rows.
     */
    private boolean isRead = false;				//是否已读取
    /**
     * Zero-based; set by getExcelTitle or setStartTitleRow, and title-mode reading starts on the
     * row after it.
     */
    private int startTitleRow = 0;				//标题所在的行
    private int intSheet = 0;					//操作的是第几个sheet
    /**
     * When not blank, the sheet name is used instead of intSheet.
     */
    private String strSheet = null;				//操作的是当前的sheet;
    /**
     * Titles in sheet column order, replaced by validateExcelFormat; the title reader fetches
     * entry j for column j.
     */
    private List excelTitleList = new ArrayList();
    private ConfigParam param;
    
    public ConfigParam getParam() {
		return param;
	}

	public void setParam(ConfigParam param) {
		this.param = param;
	}
	
	public ExcelToModel(){
		
	}

	public ExcelToModel(ConfigParam param) {
		this.param = param;
	}
	
    /**
     * Builds a fresh list on each call, so repeated calls do not stack entries.
     */
    private void setFixity()  {
		List<ExcelConfigPropertyParam> list = new ArrayList<ExcelConfigPropertyParam>();
		Map pmap = param.getExcelConfig().getPropertyMap();
		Iterator it = pmap.values().iterator();
		while (it.hasNext()) {
			ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam)it.next();
			if (null != propertyBean.getFixity() && "YES".equals(propertyBean.getFixity().toUpperCase().trim())) {
				list.add(propertyBean);
			}
		}
		fixityList = list;
	}
    
 	/**
 	 * 将Excel内容  根据列标题转成指定的类数据集合
 	 */
     private void getExcelToModelListByTitle() {
 		Workbook book = null;
 		logger.info("Excel文件开始读取行数："+ (startTitleRow+1));
 		try {
 			book = Workbook.getWorkbook(param.getExcelFile());
 			Sheet sheet;
 			if(StringUtils.isNotBlank(this.getStrSheet())){
 				sheet = book.getSheet(this.getStrSheet());
 			}else{
 				sheet = book.getSheet(this.getIntSheet());
 			}
 			logger.info("JXL version : " + Workbook.getVersion());			
			int intContinueCount = 0;		 //连续空行的行数
			//从标题行的下一行开始读取值
			StringBuilder strMessage = new StringBuilder();
			// Data starts one row below the title row, and the loop stops after 11 blank rows in a
			// row; for example, after 3 data rows and then 11 blank rows it breaks on the 11th
			// blank row.
			for (int i = startTitleRow+1; i < sheet.getRows(); i++) {
				//若整行为空，则跳过此条记录
				int intcount = getColumnByValue(sheet.getRow(i));
				if(intcount < 1){	
					intContinueCount += 1;
					if(intContinueCount >= 11) break; //连续11行空行，认为已读取完毕
					continue;
				}else{
					intContinueCount = 0;
				}					
				// A new instance is made per row, so rows never share state.
				Object obj = getModelClass(param.getExcelConfig().getClassName());
				boolean flag = false;
				// The message buffer is reused, so it is cleared before each row.
				strMessage.setLength(0);

				for (int j = 0; j < sheet.getColumns(); j++) {
					//获取Excel表格的标题名称
					String excelTitleName = (String) excelTitleList.get(j);		
					//获取当前单元格的内容
					String value = sheet.getCell(j,i).getContents().trim();
					if(logger.isDebugEnabled()){
						logger.debug("get value:{}",value);
					}
					Object objValue = value;
					//根据表格标题 得到配置配置信息项目
					ExcelConfigPropertyParam propertyBean  = param.getExcelConfig().getPropertyMap().get(excelTitleName);
					boolean columnFlag =false;
					if(propertyBean !=null){									
						boolean nullFlag = true;
						//判断是否可为空
						if("N".equals(propertyBean.getIsNull()) && ExStringUtils.isEmpty(ExStringUtils.trimToEmpty(value))){
							nullFlag = false;
							flag = true;
							strMessage.append("第[").append(i+1).append("]行[").append(j+1).append("]列:").append(excelTitleName).append(" - 不能为空！");	
						}else{
							//判断是否需要转换
							if(null != propertyBean.getCodeTableName() && propertyBean.getCodeTableName().length() > 1){							
								// The lookup key is the trimmed code table name, an underscore and
								// the cell text; for example, table "SEX" and cell "M" give
								// "SEX_M". A missing key yields "", which then falls back to the
								// default value.
								String valueKey =propertyBean.getCodeTableName().trim()+"_"+value;								
								value = ExStringUtils.defaultIfEmpty(null != param.getValueMap() && param.getValueMap().containsKey(valueKey) ? param.getValueMap().get(valueKey).toString():"", "");
								logger.info("转换值:"+value);
							}
							
							//如果字符串,默认值为空，重新取属性的默认值
							if(value == null || value.length() < 1 ){
								value = propertyBean.getDefaultValue();
							}
							
							if(nullFlag){
								//判断是否有最长长度，超出则截断
								int intLength = 0;
								// maxLength is used only when it is numeric; for example, "5" cuts
								// "ABCDEFG" to "ABCDE". Truncation affects the string and integer
								// paths, while the date path reads the cell itself.
								if( StringUtils.isNotBlank(propertyBean.getMaxLength()) && NumberUtils.isNumber(propertyBean.getMaxLength())){
									intLength = Integer.parseInt(propertyBean.getMaxLength());
								}
								if(intLength > 0 && value.length() > intLength){
									value = value.substring(0, intLength);
								}
								
								//如果是日期
								if(propertyBean.getDataType().indexOf("Date")>-1){																		
									Cell strCell = sheet.getCell(j, i);
									if(strCell.getType() != CellType.DATE){
										flag = true;
										columnFlag = true;
										strMessage.append("第[").append(i+1).append("]行[").append(j+1).append("]列:").append(excelTitleName).append("-日期格式不正确！");	
									}else{
										DateCell dateCell = (DateCell)strCell;
										Date date = dateCell.getDate();
										//根据新得到的时间计算需要减的秒数
										long time = date.getTime()/1000- 60*60*8;
										date.setTime(time*1000);
										try {
											if(!ExStringUtils.isEmpty(propertyBean.getPattern())){
												SimpleDateFormat sdf = new SimpleDateFormat(propertyBean.getPattern(), Locale.CHINA);
												// Formatting and then parsing keeps only what the
												// pattern shows; for example, "yyyy-MM-dd" drops the
												// time. If parsing fails, it is only logged and the
												// property gets the raw cell text.
												objValue = sdf.parse(sdf.format(date));
											}else{
												objValue = ExDateUtils.DATE_FORMAT.parse(DateUtils.getFormatDate(date, ""));
											}
										} catch (Exception e) {
											logger.error(e.getMessage());
										}
									}
									
								//判断是否是数字
								}else if("Integer".equals(propertyBean.getDataType())){
									// One leading minus is allowed: "-12" gives -12, while "1.5"
									// and "" are reported as not numeric.
									if(!NumberUtils.isDigits(StringUtils.removeStart(value, "-"))){
										flag = true;
										columnFlag = true;
										strMessage.append("第[").append(i+1).append("]行[").append(j+1).append("]列:").append(excelTitleName).append("-不是数字！");	
									}else{
										objValue = new Integer(value);
									}
								}else{
									objValue = value;
								}								
							}
							
							//给配置属性赋值
							if(!columnFlag){
								setPropertyValue(obj, propertyBean.getName(), objValue);
								if(logger.isDebugEnabled()){
									logger.debug(propertyBean.getName()+" = "+objValue+" = "+propertyBean.getDataType());
								}
							}
						}						

					}	
				
				}
				//返回正确与错误的标识合数据集合
				if(flag == true){
					// Both the flag and message property names are read under the key "name"; a
					// blank name means that property is not set.
					String propertyFlag = param.getExcelConfig().getFlagMap().get("name");
					String propertyMessage = param.getExcelConfig().getMessageMap().get("name");
					if(StringUtils.isNotBlank(propertyFlag)){
						setPropertyValue(obj,propertyFlag, "1");
					}
					if(StringUtils.isNotBlank(propertyMessage)){
						setPropertyValue(obj,propertyMessage, strMessage.toString());
					}
					//出错的行放入数据集合与错误集合，继续读取下一行
					modelList.add(obj);
					errorList.add(obj);
				}else{
					String propertyFlag = param.getExcelConfig().getFlagMap().get("name");
					String propertyMessage = param.getExcelConfig().getMessageMap().get("name");			
					if(StringUtils.isNotBlank(propertyFlag)){
						setPropertyValue(obj,propertyFlag, "0");
					}
					if(StringUtils.isNotBlank(propertyMessage)){
						setPropertyValue(obj,propertyMessage, "");
					}

					// Fixed properties are applied only here, using param's value map by property
					// name, or the default value when the entry is missing or empty.
					Iterator it = fixityList.iterator();
					while (it.hasNext()) {
						ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam)it.next();
						Object value = param.getValueMap().get(propertyBean.getName());
						if (value == null || value.toString().length()<1) {
							value = propertyBean.getDefaultValue();
						}
						setPropertyValue(obj, propertyBean.getName(), value);
					}					
					modelList.add(obj);
					if(flag ==true){
						errorList.add(obj);
					}else{
						successModelList.add(obj);
					}
				}	
 				
			}
 		} catch (BiffException e) {
 			// Workbook format and IO failures are wrapped in ServiceException; the finally block
 			// closes the workbook on every path.
 			throw new ServiceException("读取Excel文件出错：" + param.getExcelFile(), e);
 		} catch (IOException e) {
 			throw new ServiceException("读取Excel文件出错：" + param.getExcelFile(), e);
 		} finally {
 			if(book != null) book.close();
 		}
 		
 	}
     
     
     /**
  	 * 将Excel内容  根据配置的列序号转成指定的类数据集合
  	 */
      private void getExcelToModelListByColumn() {
    	 // This path does not go through getExcelTitle, so it fills fixityList itself.
    	 setFixity();

      	Workbook book = null;
      	try {
      		book = Workbook.getWorkbook(param.getExcelFile());
    		Sheet sheet;
    		if(StringUtils.isNotBlank(this.getStrSheet())){	
				sheet = book.getSheet(this.getStrSheet());
			}else{
				sheet = book.getSheet(this.getIntSheet());
			}
    				
      		logger.debug("JXL is running, excel version : " + Workbook.getVersion()); 
      		logger.info("获取Excel sheet表格{}行...",sheet.getRows());	
      		
   			//第一个标题行从0开始，因此从第1行开始读取值
   			StringBuilder strMessage = new StringBuilder();
      		// Row 0 is always the title row here, and startTitleRow is ignored. There is no
      		// blank-row stop, so every row up to getRows produces an object.
      		for (int i = 1; i < sheet.getRows(); i++) {
        		Object obj = getModelClass(param.getExcelConfig().getClassName());
				boolean flag = false;
				strMessage.setLength(0);
				for (int j = 0; j < sheet.getColumns(); j++) {
					
					//获取Excel表格的标题名称
					String excelTitleName = sheet.getCell(j,0).getContents().trim();					
					//获取当前单元格的内容
					String value = sheet.getCell(j,i).getContents().trim();
					logger.debug("get value:{}",value);
					Object objValue = value;
					// Column keys are 1-based strings; column A looks up "1".
					String keycolumn = String.valueOf(j+1);
					ExcelConfigPropertyParam propertyBean  = param.getExcelConfig().getColumnMap().get(keycolumn);
					logger.debug("get column: {} 's", keycolumn);

					boolean columnFlag =false;
					if(propertyBean !=null){									
						logger.debug("propertyName :{}", propertyBean.getName());
						boolean nullFlag = true;
						//判断是否可为空
						if("N".equals(propertyBean.getIsNull()) && ExStringUtils.isEmpty(value)){
							nullFlag = false;
							flag = true;
							strMessage.append(";列：").append(excelTitleName).append("-为空！");	
						}else{
							//判断是否需要转换
							if(null != propertyBean.getCodeTableName() && propertyBean.getCodeTableName().length() > 1){							
								String valueKey =propertyBean.getCodeTableName().trim()+"_"+value;								
								value = ExStringUtils.defaultIfEmpty(null != param.getValueMap() && param.getValueMap().containsKey(valueKey) ? param.getValueMap().get(valueKey).toString():"", "");
								logger.debug("转换值: {}",value);

							}
							
							//如果字符串,默认值为空，重新取属性的默认值
							if(value == null || value.length() < 1 ){
								value = propertyBean.getDefaultValue();
							}
							
							if(nullFlag){
								//判断是否有最长长度，超出则截断
								int intLength = 0;
								if( StringUtils.isNotBlank(propertyBean.getMaxLength()) && NumberUtils.isNumber(propertyBean.getMaxLength())){
									intLength = Integer.parseInt(propertyBean.getMaxLength());
								}
								if(intLength > 0 && value.length() > intLength){
									value = value.substring(0, intLength);
								}
								
								//如果是日期
								if(propertyBean.getDataType().indexOf("Date")>-1){				
									Cell strCell = sheet.getCell(j, i);
									if(strCell.getType() == CellType.DATE){
										DateCell dateCell = (DateCell)strCell;
										Date date = dateCell.getDate();
										//根据新得到的时间计算需要减的秒数
										long time = date.getTime()/1000- 60*60*8;
										date.setTime(time*1000);
										try {
											if(!ExStringUtils.isEmpty(propertyBean.getPattern())){
												// Unlike title mode, this uses the default locale
												// rather than Locale.CHINA.
												SimpleDateFormat sdf = new SimpleDateFormat(propertyBean.getPattern());
												objValue = sdf.parse(sdf.format(date));
											}else{
												objValue = ExDateUtils.DATE_FORMAT.parse(DateUtils.getFormatDate(date, ""));
											}
										} catch (Exception e) {
											logger.error(e.getMessage());
										}
									}
									// Checked after the conversion attempt, so a non-date cell
									// records an error and its property is skipped.
									if(strCell.getType() != CellType.DATE){
										flag = true;
										columnFlag = true;
										strMessage.append("列：").append(excelTitleName).append("-日期格式不正确！");	
									}
									
								//判断是否是数字
								}else if("Integer".equals(propertyBean.getDataType())){
									if(!NumberUtils.isDigits(StringUtils.removeStart(value, "-"))){
										flag = true;
										columnFlag = true;
										strMessage.append("列：").append(excelTitleName).append("-不是数字！");	
									}else{
										objValue = new Integer(value);
									}
								}else{
									objValue = value;
								}								
							}	
							//给配置属性赋值
							if(!columnFlag){
								setPropertyValue(obj, propertyBean.getName(), objValue);							
							}
						}						

					}						

				}
				//返回正确与错误的标识合数据集合
				if(flag == true){
					String propertyFlag = param.getExcelConfig().getFlagMap().get("name");
					String propertyMessage = param.getExcelConfig().getMessageMap().get("name");
					if(StringUtils.isNotBlank(propertyFlag)) setPropertyValue(obj,propertyFlag, "1");	
					logger.debug(propertyMessage+" = "+strMessage.toString());
					if(StringUtils.isNotBlank(propertyMessage)) setPropertyValue(obj,propertyMessage, strMessage.toString());
					modelList.add(obj);
					errorList.add(obj);
				}else{
					String propertyFlag = param.getExcelConfig().getFlagMap().get("name");
					String propertyMessage = param.getExcelConfig().getMessageMap().get("name");	
					if(StringUtils.isNotBlank(propertyFlag)) setPropertyValue(obj,propertyFlag, "0");	
					if(StringUtils.isNotBlank(propertyMessage)) setPropertyValue(obj,propertyMessage, "");
					Iterator it = fixityList.iterator();
					while (it.hasNext()) {
						ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam)it.next();
						Object value = param.getValueMap().get(propertyBean.getName());
						if (value == null || value.toString().length()<1) {
							value = propertyBean.getDefaultValue();
						}
						setPropertyValue(obj, propertyBean.getName(), value);
					}	
					modelList.add(obj);
					if(flag ==true){
						errorList.add(obj);
					}else{
						successModelList.add(obj);
					}
					
				}
      		}      		
      		
      	} catch (BiffException e) {
 			throw new ServiceException("读取Excel文件出错：" + param.getExcelFile(), e);
 		} catch (IOException e) {
 			throw new ServiceException("读取Excel文件出错：" + param.getExcelFile(), e);
 		} finally {
 			if(book != null) book.close();
 		}
 		
      }
     
     /**
      * Map models get a plain put. Other objects go through Spring's BeanWrapper, which converts
      * the value to the property type (for example "1" to an int flag) and throws if the property
      * is not writable.
      */
     private void setPropertyValue(Object obj, String property, Object value) {
         if (obj instanceof Map) {
        	 ((Map)obj).put(property, value);
         } else {
        	 BeanWrapper bw = new BeanWrapperImpl(obj);
        	 bw.setPropertyValue(property, value);
         }
     }
    
     /**
  	 * 得到指定类
  	 * @param className
  	 * @return
  	 */
  	private Object getModelClass(String className) {
  		// The class needs an accessible no-arg constructor; each reflection failure becomes a
  		// ServiceException naming the class.
  		Object obj = null;	
  		try {
			obj = Class.forName(className).newInstance();
			logger.info("init Class = " + className);
		} catch (ClassNotFoundException e) {
			throw new ServiceException("无法创建配置的类：" + className, e);
		} catch (InstantiationException e) {
			throw new ServiceException("无法创建配置的类：" + className, e);
		} catch (IllegalAccessException e) {
			throw new ServiceException("无法创建配置的类：" + className, e);
		}	
  		return obj;
  	}
  	
  	/**
  	 * 判断excel格式是否正确
  	 * @return
  	 */
  	public boolean validateExcelFormat() {
  		 // Also fills excelTitleList for title-mode reading, so it has to run before any list
  		 // getter when isUseColumn is false.
  		 boolean boolResult = true;
  		 List titleList = getExcelTitle();
  		 List<String> tempList = new ArrayList<String>();
  		 for(int i=0;i<titleList.size();i++){
  			 // Each title is passed through ValidateColumn together with the titles already
  			 // processed, and the result is stored in place of the raw title.
  			 String temp = ValidateColumn.columnValidate(tempList, titleList.get(i).toString());
  			 tempList.add(temp);
  		 }
  		 // Rebuilt on each call, with one message for each configured title that is absent from
  		 // the sheet.
  		 messageList = new ArrayList<String>();
  		 Map pmap = param.getExcelConfig().getPropertyMap();
 	 		Iterator it = pmap.keySet().iterator();
 	 		// Every key in the property map is checked, fixed properties included, so those also
 	 		// need a matching column title.
 	 		while (it.hasNext()) {
 	 			String title = (String)it.next();
	  			if (!tempList.contains(title)) {
	  				boolResult = false;
	  				messageList.add("Excel中不存在 " + title + " 列！");
	  				logger.info("Excel中不存在 " + title + " 列!");
	  			}
 	 		}
 	 		setExcelTitleList(tempList);
  		return boolResult;

  	}
  	
  	/**
  	 * 得到excel title的单格式数据
  	 * @return
  	 */
  	private List getExcelTitle() {
  		//得到固定配置信息
		setFixity();
		List<String> titleList = new ArrayList<String>();

  		Workbook book = null;
  		try {
  			book = Workbook.getWorkbook(param.getExcelFile());
  			Sheet sheet;
    		if(StringUtils.isNotBlank(this.getStrSheet())){	
				sheet = book.getSheet(this.getStrSheet());
			}else{
				sheet = book.getSheet(this.getIntSheet());
			}
 			//查找标题所在的行：非空列数不少于需填列数的第一行

   			for (int i = 0; i < sheet.getRows(); i++) {
    			int intcount = getColumnByValue(sheet.getRow(i));
    			// The title row is the first row with at least as many non-blank cells as the
    			// non-fixed properties; for example, 6 properties with 2 fixed pick the first row
    			// that has 4 or more. If no row qualifies, startTitleRow keeps its previous value.
    			int intNotNullColumn = param.getExcelConfig().getPropertyMap().size() - fixityList.size();
    			if(intNotNullColumn <= intcount){
    				startTitleRow = i;
    				break;
    			}
    		}
    		   		
      		// One entry is added per sheet column, blanks included, so list indexes line up with
      		// column indexes.
      		for (int j = 0; j < sheet.getColumns(); j++) {
      			//获取标题所在单元格的内容
      			String title = sheet.getCell(j,startTitleRow).getContents().trim();
      			titleList.add(title);
      		}      		
      		
      		return titleList;
      	} catch (BiffException e) {
      		// Errors are only logged, and the titles collected so far are returned; with an empty
      		// list, validateExcelFormat reports every configured title as missing.
      		logger.error(e.getMessage(),e);
      	} catch (IOException e) {
      		logger.error(e.getMessage(),e);
      	} catch (Exception e) {
      		logger.error(e.getMessage(),e);
      	} finally {
      		if(book != null) book.close();
      	}
      	
      	return titleList;

     }
  	
  	
	/**
	 * 描述：将配置文件中的excel标题与属性名对应
	 * @return map(key:属性名，value:在配置文件中的标题);
	 */
	public Map getConfigTitle() {
		// Inverts the property map to property name → title; if two titles share a property name,
		// the last one iterated wins.
		Map<String,String> titleMap = new HashMap<String,String>();
		Map pmap = param.getExcelConfig().getPropertyMap();
 	 	Iterator it = pmap.keySet().iterator();
 	 	while (it.hasNext()) {
 	 		String configTitle = (String)it.next();
 	 		ExcelConfigPropertyParam propertyBean  = param.getExcelConfig().getPropertyMap().get(configTitle);
			titleMap.put(propertyBean.getName(),configTitle);
 	 	}
   		return titleMap;
   	}
  	
  	 /**
  	 * 得到从excel中得到的数据
  	 * @return
  	 */
  	public List getModelList() {
  		return getExcelToList(0);
  	}
  	
  	/**
  	 * 得到从excel中得到的错误对象，用于使用者操作(日志的记录即为错误的数据集)
  	 * @return
  	 */
  	public List getErrorModelList(){
  		return getExcelToList(2);
  	}
  	
  	/**
  	 * 得到从excel中得到的正确对象，用于使用者的操作
  	 * @return
  	 */
  	public List getSuccessModelList(){
  		return getExcelToList(1);
  	}
  	
  	/**
  	 * 0 returns all rows, 1 successes, 2 errors, and any other value a new empty list. isRead is
  	 * set before reading, so if the read throws, later calls return the lists as they are without
  	 * retrying. The returned lists are the instance's own fields.
  	 */
  	private List getExcelToList(int intFlag){
  		//将读取的Excel值放入list中
  		if(!isRead){
  			isRead = true;
  			getExcelToModelList();
  		}
  		if(intFlag == 0){
  			return modelList;
  		}else if(intFlag == 1){
  			return successModelList;
  		}else if(intFlag == 2){
  			return errorList;
  		}
  		return new ArrayList();
  	}
  	
  	private void getExcelToModelList(){
  		if(isUseColumn){
  			getExcelToModelListByColumn();
  		}else{
  			getExcelToModelListByTitle();
  		}
  	}
  	
  	
	public boolean isUseColumn() {
		return isUseColumn;
	}


	public void setUseColumn(boolean isUseColumn) {
		this.isUseColumn = isUseColumn;
	}


	/**
	 * Returns the row's cell count minus the cells whose text is empty; for example, 5 cells with
	 * 2 empty give 3.
	 */
	private int getColumnByValue(Cell[] rowCell){
		int column = rowCell.length;
		int intResult = column;
		
		for(int i=0;i<column;i++){
			String str = rowCell[i].getContents();
			//如果rowCell列存在空的情况，列减少
			if(ExStringUtils.isEmpty(str)){
				intResult -= 1;
			}
		}
		return intResult;
	}
	
	public int getStartTitleRow() {
		return startTitleRow;
	}

	public int getIntSheet() {
		return intSheet;
	}

	/**
	 * Clears the sheet name so the index takes effect; with the overload below, whichever setter
	 * is called last wins.
	 */
	public void setSheet(int intSheet) {
		this.strSheet = null;
		this.intSheet = intSheet;
	}

	public String getStrSheet() {
		return strSheet;
	}

	/**
	 * Resets the index; the name is used whenever it is not blank.
	 */
	public void setSheet(String strSheet) {
		this.intSheet = 0;
		this.strSheet = strSheet;
	}

	private void setExcelTitleList(List excelTitleList) {
		this.excelTitleList = excelTitleList;
	}

	/**
	 * getExcelTitle overwrites this value when it finds a qualifying row, so it only matters when
	 * no row qualifies or titles are never read.
	 */
	public void setStartTitleRow(int startTitleRow) {
		this.startTitleRow = startTitleRow;
	}



}
