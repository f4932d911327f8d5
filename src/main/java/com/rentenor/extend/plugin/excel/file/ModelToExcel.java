/*
 * Writes a list of beans or maps into a jxl Excel workbook, aimed either at param's target file or
 * at its output stream. getExcelfile picks one of three layouts from the isDynamicTitle and
 * isTemplate flags. The dynamic layout takes its columns from the keys of dynamicTitleMap. The
 * template layout copies a template workbook, replaces #key# placeholders from paramMap and fills
 * data from startRow. The config layout is built from every column in the excel config. Each
 * generator turns the column metadata (property name, data type, code table) into parallel arrays
 * and passes them to a doFillinDateToCell variant, which reads each model, formats dates, maps
 * codes through the value map and writes the cells. The instance is stateful: callers set param,
 * formats, headers, sheet and template fields before generating, and the multi-sheet methods
 * overwrite sheetNum, paramMap and the model list.
 */
package com.rentenor.extend.plugin.excel.file;

import com.rentenor.core.foundation.utils.ExDateUtils;
import com.rentenor.core.foundation.utils.ExStringUtils;
import com.rentenor.core.support.context.SystemContextHolder;
import com.rentenor.extend.plugin.excel.config.ConfigParam;
import com.rentenor.extend.plugin.excel.config.ExcelConfigPropertyParam;
import com.rentenor.extend.plugin.excel.config.MergeCellsParam;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellType;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.NullValueInNestedPathException;

/**
 * excel file generator,jxl
 * <code>ModelToExcel</code>
 */
public class ModelToExcel {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Supplies the target file or output stream, the model list, the excel column config, the code
	 * value map and the merge ranges. Every generator dereferences it, so it must be set before
	 * any output call.
	 */
	private ConfigParam param;

	/**
	 * initFormat fills these with defaults only while they are null, so a format stored through a
	 * setter before generation takes precedence over the default.
	 */
	private WritableCellFormat headerFormat;
	private WritableCellFormat titleFormat;
	private WritableCellFormat normolFormat;

	private String header;
	/**
	 * Row height in jxl units, used for header, caption and data rows. Every row-height call is
	 * guarded by intHeight > 0, so zero or a negative value keeps the sheet's default heights.
	 */
	private int intHeight = 350;
	
	/**
	 * Optional subtitle, drawn under the header by the dynamic and config layouts.
	 * intSecondHeaderHeight is applied to both of the rows it occupies.
	 */
	private String secondHeader;
	private WritableCellFormat secondHeaderFormat;
	private int intSecondHeaderHeight = 300;
	
	/**
	 * 表头是否需要动态识别，如是，用dynamicTitleMap保存{名称—显示名称}键值对
	 */
	private boolean isDynamicTitle = false;
	/**
	 * Keys are trimmed property names from the config and values are column captions. Its size
	 * sets the column count of the dynamic layouts, and its keys filter the config columns.
	 * Setting it to null makes the dynamic generators log an error and return null.
	 */
	private Map dynamicTitleMap = new HashMap();
	
	/**
	 * 模板前缀路径
	 */
	private static final String EXCEL_MODEL_PATH = SystemContextHolder.getAppRootPath()+"WEB-INF"+File.separator+"templates"+File.separator+"excel"+File.separator;
	
	/**
	 * 是否根据模板文件进行输出时使用，否则直接使用param
	 */
	private boolean isTemplate = false;
	/**
	 * 模板文件
	 */
	private String templateFile = null;
	/**模板导入起始行*/
	private int startRow = 0;
	/**
	 * Placeholder values for template cells: each key k replaces the text #k#.
	 * getExcelfileByTemplateForSheets calls put on this map, so a map passed in for that method
	 * must accept puts.
	 */
	private Map paramMap = new HashMap();
	/**模板导入起始列*/
	private int startColumn=0;
	/**模板导入时是否插入行*/
	private boolean isInsertRow = true;
	/**sheet名称*/
	private String sheetName = "Sheet1";
	/**sheet序号*/
	private int sheetNum = 0;
	
	/**
	 * Leaves param null; setParam must be called before any generator runs.
	 */
	public ModelToExcel() {
		super();
	}
	
	public ModelToExcel(ConfigParam param) {
		super();
		this.param = param;
	}

	public ConfigParam getParam() {
		return param;
	}

	public void setParam(ConfigParam param) {
		this.param = param;
	}

	
	/**
	 * Defaults only the formats that are still null. getExcelfile calls this before dispatching.
	 * getExcelfileByConfig and getExcelfileByTemplate do not call it themselves, so calling them
	 * directly relies on the formats already being set.
	 */
	private void initFormat() {
		if (headerFormat == null)
			headerFormat = getDefaultHeaderFormat();
		if (titleFormat == null)
			titleFormat = getDefaultTitleFormat();
		if (normolFormat == null)
			normolFormat = getDefaultNormolFormat();
		if (secondHeaderFormat==null){
			secondHeaderFormat = getDefaultSecondHeaderFormat();
		}
	}

	/**
	 * When both flags are set, the dynamic layout is chosen over the template layout; with neither
	 * flag set, the plain config layout is used.
	 */
	public File getExcelfile() {
		initFormat();
		if(isDynamicTitle){
			return getExcelfileByDynamicTitle();
		}else if(isTemplate){
			return getExcelfileByTemplate();
		}else{
			return getExcelfileByConfig();
		}
	}
	
	/**
	 * Opens templateFile read-only and copies it into a writable workbook. The copy goes to
	 * param's file when param has one, otherwise to its output stream.
	 */
	public File getExcelfileByTemplate() {
		try {
			// Makes sure the target file exists before jxl opens it for writing.
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
			}
			WritableWorkbook wbook = null;
			Workbook book ;
			if (param.getExcelFile() != null) {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
			} else {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelOutputStream(), book, new WorkbookSettings());// 建立excel文件
			}
			WritableSheet wsheet = null;
			// Reuses the template's sheet at sheetNum when one exists there; otherwise a blank
			// sheet named sheetName is created at that index.
			if(wbook.getSheets().length > sheetNum){
				wsheet = wbook.getSheet(sheetNum);
			}else
				wsheet = wbook.createSheet(sheetName, sheetNum);// sheet名称
			
			int rows = wsheet.getRows();
			int columns = wsheet.getColumns();
			//替换所有参数
			for(int i=0;i<rows;i++){
				for(int j=0;j<columns;j++){
					WritableCell wc = wsheet.getWritableCell(j, i);
					String strCell = wc.getContents();
					logger.debug("get strCell :{}", strCell);
					if(StringUtils.isNotBlank(strCell) && strCell.indexOf("#")>=0){
						strCell = this.getParamValue(strCell);
						if(wc.getType() == CellType.LABEL){
							Label l = (Label) wc;
							l.setString(strCell);
						}
					}
				}
			}
			//导入excel内容
			columns = param.getExcelConfig().getColumnMap().size();
			// rows becomes an exclusive end row. With 5 models and startRow 3, data lands in rows
			// 3 to 7.
			rows = param.getModelList().size() + startRow;
			String[] propertyName = new String[columns];
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			for (int j = 0; j < columns; j++) {
				// values().toArray() is rebuilt on every pass. The column order of the output is
				// therefore the iteration order of the column map.
				ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam) param.getExcelConfig().getColumnMap().values().toArray()[j];//按列号顺序的第j列，列号可不连续
				propertyName[j] = propertyBean.getName();
				propertyDataType[j] = propertyBean.getDataType();
				codeTableName[j] = propertyBean.getCodeTableName();
				
			}
			// With true, the fill inserts a fresh row before each record when isInsertRow is set,
			// so template content below startRow moves down instead of being overwritten.
			doFillinDateToCell(wsheet, startRow, rows, columns, propertyName,codeTableName, propertyDataType, true);//最后参数true表示按模板输出

			// The read-only template is closed before writing; the writable copy made by
			// createWorkbook already holds its sheets.
			book.close();
			wbook.write();
			wbook.close();
		} catch (IOException e) {
			// Failures are only logged. The method still returns param's file, which is null when
			// output goes to a stream.
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	}

	/**
	 * 生成动态表头，即根据页面选择属性输出，
	 * @return
	 */
	public File getExcelfileByDynamicTitle() {
		// Builds the header in rows 0-1, an optional subtitle in rows 2-3, a caption row and then
		// the data. rowStart tracks the next free row as each block is drawn.
		WritableWorkbook wbook;
		Label cellHeader = null;
		try {
			initFormat();
			// An existing file is reopened and copied so that its other sheets survive. A freshly
			// created empty file cannot be parsed as a workbook, so it is written from scratch
			// instead.
			boolean isNewFileFlag = false;
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
				isNewFileFlag = true;
			}
			// A null map ends the call with null instead of a file.
			if (dynamicTitleMap==null) {
				logger.error("Error:未设置动态列！");
				return null;
			}
			if (param.getExcelFile() != null) {
				if(isNewFileFlag)
					wbook = Workbook.createWorkbook(param.getExcelFile());// 建立excel文件
				else{
					Workbook book = Workbook.getWorkbook(param.getExcelFile());
					wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
					book.close();
				}
			} else
				wbook = Workbook.createWorkbook(param.getExcelOutputStream());// 建立excel文件
			if(wbook.getSheets().length > sheetNum)//已存在该序号的sheet则先删除
				wbook.removeSheet(sheetNum);
			WritableSheet wsheet = wbook.createSheet(sheetName, sheetNum);// sheet名称
			logger.debug("get sheet name:{},sheet num:{}",sheetName,sheetNum);
			// The column count comes from the map, and every per-column array below is sized by
			// it.
			int columns = dynamicTitleMap.size();//获取表头列
			int rowStart = 2;//标题行
			int rows = param.getModelList().size();
			logger.debug("get columns : ",columns);
			// 创建头
			if(getHeader().contains("\n")){
				cellHeader = new Label(0, 0, getHeader().split("\n")[0], getHeaderFormat());
				wsheet.mergeCells(0, 0, columns-1, 0); // 合并单元格
				wsheet.addCell(cellHeader);
				cellHeader = new Label(0, 1, getHeader().split("\n")[1], getHeaderFormat());
				wsheet.mergeCells(0, 1, columns-1, 1); // 合并单元格
			}else{
				cellHeader = new Label(0, 0, getHeader(), getHeaderFormat());
				wsheet.mergeCells(0, 0, columns-1, 1); // 合并单元格
			}
			// Adds the row-1 label in the split case, or the only label otherwise; in the split
			// case the row-0 label was added inside the branch.
			wsheet.addCell(cellHeader);
			if (intHeight > 0) {
				wsheet.setRowView(0, intHeight); // 行高
				wsheet.setRowView(1, intHeight); // 行高
			}
			// Mirrors the header split on rows 2 and 3.
			if (ExStringUtils.isNotEmpty(getSecondHeader())){
				Label cellSecondHeader = null;
				if(getSecondHeader().contains("\n")){
					cellSecondHeader = new Label(0, 2, getSecondHeader().split("\n")[0], getSecondHeaderFormat());
					wsheet.mergeCells(0, 2, columns-1, 2); // 合并单元格
					wsheet.addCell(cellSecondHeader);
					cellSecondHeader = new Label(0, 3, getSecondHeader().split("\n")[1], getSecondHeaderFormat());
					wsheet.mergeCells(0, 3, columns-1, 3); // 合并单元格
				}else{
					cellSecondHeader = new Label(0, 2, getSecondHeader(), getSecondHeaderFormat());
					wsheet.mergeCells(0, 2, columns-1, 3); // 合并单元格
				}
				wsheet.addCell(cellSecondHeader);
				// The post-increments set the heights of rows 2 and 3 and leave rowStart at 4, so
				// the captions go below the subtitle.
				wsheet.setRowView(rowStart++, intSecondHeaderHeight); // 行高
				wsheet.setRowView(rowStart++, intSecondHeaderHeight); // 行高
			}
			
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			Map<String ,ExcelConfigPropertyParam> columnMap = param.getExcelConfig().getColumnMap();
			int index = 0;
			// Uses the same filter and the same config iteration as getDynamicTitle, so entry k of
			// these arrays describes the same column as propertyName[k].
			for (String key : columnMap.keySet()) {
				ExcelConfigPropertyParam propertyBean = columnMap.get(key);				
				if(!dynamicTitleMap.containsKey(propertyBean.getName().trim())) continue;//只取动态表头选择的列，与getDynamicTitle一致
				propertyDataType[index] = propertyBean.getDataType();
				codeTableName[index] = propertyBean.getCodeTableName();
				index ++;
			}	
			
			// title[0] holds the selected property names and title[1] the config widths, both in
			// config order.
			String[][] title =  this.getDynamicTitle();
			String[] propertyName = title[0];
			String[] columnWidth= title[1];
			// A blank last slot means fewer config entries matched than the map holds. This is
			// only logged, and generation continues.
			if(StringUtils.isBlank(propertyName[propertyName.length-1])){//验证
				logger.error("ERROR : 动态表头属性值未在配制文件中配制完全！");
			}
			// Each caption is the map value for its name. A width is parsed as an integer
			// character width; non-numeric width text throws NumberFormatException, which none of
			// the catches below handle.
			for (int j = 0; j < propertyName.length; j++) {
				String excelTitleName = (String) dynamicTitleMap.get(propertyName[j]);//名称对应的excel列标题
				Label cellTitle = new Label(j, rowStart, excelTitleName, getTitleFormat());
				wsheet.addCell(cellTitle);
				if(StringUtils.isNotBlank(columnWidth[j])){
					wsheet.setColumnView(j, Integer.parseInt(columnWidth[j])); // 列宽
				}
			}
			if (intHeight > 0) {
				// Sets the caption row's height and moves rowStart to the first data row.
				wsheet.setRowView(rowStart++, intHeight); // 行高
			}
			
			// The end row is exclusive. With no subtitle, captions sit on row 2, and 10 models
			// fill rows 3 to 12.
			doFillinDateToCell(wsheet, rowStart, rows+rowStart, columns, propertyName,codeTableName, propertyDataType,false);//最后参数false表示不按模板输出

			// Nothing reaches the file or stream until write; close releases the workbook.
			wbook.write(); // 写入文件
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	}
	
	/**
	 * 特殊表头格式的动态表头导出
	 * @param template
	 * @return
	 */
	public File getExcelfileByDynamicTitle_SpecialTitleFormat(Map<String, Object> template) {
		// Builds a fixed grid: header on row 0, a major/level line on row 1, an empty row 2, group
		// and column captions on rows 3-5, and data from row 6. Column names are expected to begin
		// with a tag before their first underscore.
		initFormat();
		try {
			boolean isNewFileFlag = false;
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
				isNewFileFlag = true;
			}
			if (dynamicTitleMap==null) {
				logger.error("Error:未设置动态列！");
				return null;
			}

			WritableWorkbook wbook;
			if (param.getExcelFile() != null) {
				if(isNewFileFlag)
					wbook = Workbook.createWorkbook(param.getExcelFile());// 建立excel文件
				else{
					Workbook book = Workbook.getWorkbook(param.getExcelFile());
					wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
					book.close();
				}
			} else
				wbook = Workbook.createWorkbook(param.getExcelOutputStream());// 建立excel文件
			if(wbook.getSheets().length > sheetNum)//已存在该序号的sheet则先删除
				wbook.removeSheet(sheetNum);
			WritableSheet wsheet = wbook.createSheet(sheetName, sheetNum);// sheet名称
			logger.debug("get sheet name:{},sheet num:{}",sheetName,sheetNum);
			int columns = dynamicTitleMap.size();//获取表头列
			// This is the exclusive end row, because data starts at row 6; for example, 20 models
			// give an end row of 26.
			int rows = param.getModelList().size() + 6;
			logger.debug("get columns : ",columns);
			// 创建头
			wsheet.mergeCells(0, 0, columns-1, 0); // 合并单元格
			Label cellHeader = new Label(0, 0, getHeader(), getHeaderFormat());
			wsheet.addCell(cellHeader);
			
			//创建子标题
			wsheet.mergeCells(0, 1, columns-1, 1); // 合并单元格
			
			// The subheader has its own left-aligned Arial 12 format. A key missing from the
			// template map appears as the text null through string concatenation.
			WritableFont  fontSubHeader = new WritableFont(WritableFont.ARIAL, 12);
			WritableCellFormat subHeaderformat = new WritableCellFormat(fontSubHeader);
			subHeaderformat.setAlignment(Alignment.LEFT);
			
			Label cellSubHeader = new Label(0, 1, "专业:" + template.get("majorname") + "    层次:" + template.get("classicname") , subHeaderformat);
			wsheet.addCell(cellSubHeader);
			
			if (intHeight > 0) {
				wsheet.setRowView(0, intHeight); // 行高
				wsheet.setRowView(1, intHeight); // 行高
			}
			// ------------------- 表头格式化
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			Map<String ,ExcelConfigPropertyParam> columnMap = param.getExcelConfig().getColumnMap();
			int index = 0;
			for (String key : columnMap.keySet()) {
				ExcelConfigPropertyParam propertyBean = columnMap.get(key);				
				if(!dynamicTitleMap.containsKey(propertyBean.getName().trim())) continue;//只取动态表头选择的列，与getDynamicTitle一致
				propertyDataType[index] = propertyBean.getDataType();
				codeTableName[index] = propertyBean.getCodeTableName();
				index ++;
			}	
			
			String[][] title =  this.getDynamicTitle();
			String[] propertyName = title[0]; 
			String[] columnWidth= title[1];
			//按列名设置固定列宽
			for (int i = 0; i < propertyName.length; i++) {
				if ("1_学习中心".equals(propertyName[i])) {
					columnWidth[i] = "15";
				}else if ("1_姓名".equals(propertyName[i])) {
					columnWidth[i] = "7";
				}else if ("1_学号".equals(propertyName[i])) {
					columnWidth[i] = "16";
				}else if ("1_联系方式".equals(propertyName[i])) {
					columnWidth[i] = "12";
				}else if ("1_学籍状态".equals(propertyName[i])) {
					columnWidth[i] = "5";
				}else if ("1_是否已填写学籍卡".equals(propertyName[i])) {
					columnWidth[i] = "4";
				}else {
					columnWidth[i] = "3";
				}
			}
			if(StringUtils.isBlank(propertyName[propertyName.length-1])){//验证
				logger.error("ERROR : 动态表头属性值未在配制文件中配制完全！");
			}
			
			// Sentinels 240-243 mean that no column has been seen yet for tags 2 to 5. Each begin
			// drops to the first column carrying that tag and each end rises to the last; tag 2 at
			// columns 5, 6 and 7 gives begin 5 and end 7.
			int beginColumnNormalExam = 240;//课程成绩
			int beginColumnSpecialExam = 241;//统考科目
			int beginColumnNoExam = 242;//免考成绩
			int beginColumnStatic = 243;//修读学分状态
			int endColumnNormalExam = 240;//课程成绩
			int endinColumnSpecialExam = 241;//统考科目
			int endinColumnNoExam = 242;//免考成绩
			int endinColumnStatic = 243;//修读学分状态
			
			// One shared format for all caption cells: wrapping, centred, thin border.
			WritableFont  font = new WritableFont(WritableFont.ARIAL, 10);
			WritableCellFormat titleformat = new WritableCellFormat(font);
			titleformat.setWrap(true); // 自动换行
			titleformat.setAlignment(Alignment.CENTRE); 
			titleformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			titleformat.setBorder(Border.ALL, BorderLineStyle.THIN);
			
			for (int j = 0; j < propertyName.length; j++) {//dynamicTitleMap 和propertyName 所有属性名称都一致
				String excelTitleName = (String) dynamicTitleMap.get(propertyName[j]);//名称对应的excel列标题
				// Tag 1 columns merge rows 3-5 into one caption. Tags 3-5 merge rows 4-5 beneath a
				// group caption on row 3. Tag 2 writes its caption on row 4 and a further part on
				// row 5. Any other tag gets a caption on row 4 only.
				String tag= propertyName[j].split("_")[0];
				int contentBeginRow = 4;  //4表示第5行
				if("1".equals(tag)){
					contentBeginRow = 3;
					wsheet.mergeCells(j, 3, j, 5);
				}else if("2".equals(tag)){
					if( j <= beginColumnNormalExam){
						beginColumnNormalExam = j;
					}
					if( j >= beginColumnNormalExam){
						endColumnNormalExam = j;
					}
				}else if("3".equals(tag)){
					if( j <= beginColumnSpecialExam){
						beginColumnSpecialExam = j;
					}
					if( j >= beginColumnSpecialExam){
						endinColumnSpecialExam = j;
					}
					wsheet.mergeCells(j, 4,j, 5);
				}else if("4".equals(tag)){
					if( j <= beginColumnNoExam){
						beginColumnNoExam = j;
					}
					if( j >= beginColumnNoExam){
						endinColumnNoExam = j;
					}
					wsheet.mergeCells(j, 4,j, 5);
				}else if("5".equals(tag)){
					if( j <= beginColumnStatic){
						beginColumnStatic = j;
					}
					if( j >= beginColumnStatic){
						endinColumnStatic = j;
					}
					wsheet.mergeCells(j, 4,j, 5);
				}
				
				Label cellTitle = new Label(j, contentBeginRow, excelTitleName, titleformat);
				wsheet.addCell(cellTitle);
				if("2".equals(tag)){
					// Tag 2 names need at least three underscore parts; for example, 2_A_B puts B
					// on row 5 under the A caption.
					cellTitle = new Label(j, contentBeginRow+1, propertyName[j].split("_")[2], titleformat);
					wsheet.addCell(cellTitle);
				}
				if(StringUtils.isNotBlank(columnWidth[j])){
					wsheet.setColumnView(j, Integer.parseInt(columnWidth[j])); // 列宽
				}
			}
			//起始列仍为默认值(240起)的组没有列，不合并也不写该组标题
			if(beginColumnNormalExam < 240) wsheet.mergeCells(beginColumnNormalExam, 3, endColumnNormalExam, 3); 
			// The merges use the begin and end columns found in the loop, so a group spans from
			// its first to its last tagged column.
			if(beginColumnSpecialExam < 241) wsheet.mergeCells(beginColumnSpecialExam, 3, endinColumnSpecialExam, 3); 
			if(beginColumnNoExam < 242) wsheet.mergeCells(beginColumnNoExam, 3, endinColumnNoExam, 3); 
			if(beginColumnStatic < 243) wsheet.mergeCells(beginColumnStatic, 3, endinColumnStatic, 3); 
			
			// Each group label is placed at the group's begin column and added only when that
			// group had a column, which keeps labels and merges in step.
			Label cellTitle_t = new Label(beginColumnNormalExam, 3, "课程成绩", titleformat);
			if(beginColumnNormalExam < 240) wsheet.addCell(cellTitle_t);
			cellTitle_t = new Label(beginColumnSpecialExam, 3, "统考科目", titleformat);
			if(beginColumnSpecialExam < 241) wsheet.addCell(cellTitle_t);
			cellTitle_t = new Label(beginColumnNoExam, 3, "免考成绩", titleformat);
			if(beginColumnNoExam < 242) wsheet.addCell(cellTitle_t);
			cellTitle_t = new Label(beginColumnStatic, 3, "修读学分状态", titleformat);
			if(beginColumnStatic < 243) wsheet.addCell(cellTitle_t);
			// --------------------------表头格式化
			if (intHeight > 0) {
				// Only row 2 gets a height here; nothing is written into that row.
				wsheet.setRowView(2, intHeight); // 行高
			}
			//表头生成好后，接着填入相关内容
			doFillinDateToCell_WithSpecialFormat(wsheet, 6, rows, columns, propertyName,codeTableName, propertyDataType,false);

			wbook.write(); // 写入文件
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	
	}
	
	
	/**
	 * 特殊表头格式的动态表头导出，带学位课程
	 * @param template
	 * @return
	 */
	public File getExcelfileByDynamicTitle_SpecialTitleFormatWithDegree(Map<String, Object> template) {
		// The sheet layout is: header on row 0, an empty merged row 1, an info line on row 2,
		// captions on rows 3-6, data from row 7, and a footer of notes. Tag 3 columns take two
		// sheet columns each, so sheet positions are tracked apart from the name index.
		initFormat();
		try {
			boolean isNewFileFlag = false;
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
				isNewFileFlag = true;
			}
			if (dynamicTitleMap==null) {
				logger.error("Error:未设置动态列！");
				return null;
			}

			WritableWorkbook wbook;
			if (param.getExcelFile() != null) {
				if(isNewFileFlag)
					wbook = Workbook.createWorkbook(param.getExcelFile());// 建立excel文件
				else{
					Workbook book = Workbook.getWorkbook(param.getExcelFile());
					wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
					book.close();
				}
			} else
				wbook = Workbook.createWorkbook(param.getExcelOutputStream());// 建立excel文件
			if(wbook.getSheets().length > sheetNum)//已存在该序号的sheet则先删除
				wbook.removeSheet(sheetNum);
			WritableSheet wsheet = wbook.createSheet(sheetName, sheetNum);// sheet名称
			logger.debug("get sheet name:{},sheet num:{}",sheetName,sheetNum);
			int columns = dynamicTitleMap.size();//获取表头列
			
			// Exclusive end row for data that starts at row 7.
			int rows = param.getModelList().size() + 7;
			logger.debug("get columns : ",columns);
			// 创建头
			
			String[] titlestrs = this.getDynamicTitle()[0];
			// This is the index of the last sheet column: columns-1 plus one for each tag-3 name.
			// With 10 names, two of them tag 3, the sheet spans columns 0 to 11.
			Integer actualColumnsNum =  columns-1;
			for (String titlestr : titlestrs) {
				if("3".equals(titlestr.split("_")[0])){
					actualColumnsNum++;
				}
			}
			wsheet.mergeCells(0, 0, actualColumnsNum, 0); // 合并单元格
			Label cellHeader = new Label(0, 0, getHeader(), getHeaderFormat());
			wsheet.addCell(cellHeader);
			
			//创建子标题
			wsheet.mergeCells(0, 1, actualColumnsNum, 1); // 合并单元格
			// Row 2 is merged out to six columns past the table's last column.
			wsheet.mergeCells(0, 2, actualColumnsNum+6, 2); // 合并单元格
			
			WritableFont  fontSubHeader = new WritableFont(WritableFont.ARIAL, 10);
			WritableCellFormat subHeaderformat = new WritableCellFormat(fontSubHeader);
			subHeaderformat.setAlignment(Alignment.LEFT);
			
			String mbcourse ="";
			String mcourse1 ="";
			String mcourse2 ="";
			// Collects the captions carrying the three degree-course markers and strips the
			// bracketed marker from each. When several captions carry the same marker, the last
			// one scanned wins.
			for (String str : this.getDynamicTitle()[0]) {
				String excelTitleName_tmp = (String) dynamicTitleMap.get(str);//名称对应的excel列标题
				if(excelTitleName_tmp.contains("学位专业基础课")){
					mbcourse = excelTitleName_tmp.replace("(学位专业基础课)","");
				}else if(excelTitleName_tmp.contains("学位主干课1")){
					mcourse1 = excelTitleName_tmp.replace("(学位主干课1)","");
				}else if(excelTitleName_tmp.contains("学位主干课2")){
					mcourse2 = excelTitleName_tmp.replace("(学位主干课2)","");
				}
				
			}
			
			// Each degree-course part is appended only when its caption was found; the other
			// values come from the template map.
			Label cellSubHeader = new Label(0, 2,"学习中心:" + template.get("unitname") + "    专业:" + template.get("majorname") + "    层次:" + template.get("classicname") + "    年级:" + template.get("gradename")+"    最低毕业学分:" + template.get("lowTotal")+"    最低必修学分:" + template.get("lowNesTotal") +
			   ( (ExStringUtils.isNotEmpty(mbcourse))?("    学位专业基础课:" + mbcourse):"") +
			   ( (ExStringUtils.isNotEmpty(mcourse1))?("    学位主干课1:" + mcourse1):"") +
			   ( (ExStringUtils.isNotEmpty(mcourse2))?("    学位主干课2:" + mcourse2):""), subHeaderformat);
			wsheet.addCell(cellSubHeader);
			
			if (intHeight > 0) {
				wsheet.setRowView(0, intHeight); // 行高
				wsheet.setRowView(1, intHeight); // 行高
			}
			// ------------------- 表头格式化
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			Map<String ,ExcelConfigPropertyParam> columnMap = param.getExcelConfig().getColumnMap();
			int index = 0;
			for (String key : columnMap.keySet()) {
				ExcelConfigPropertyParam propertyBean = columnMap.get(key);				
				if(!dynamicTitleMap.containsKey(propertyBean.getName().trim())) continue;//只取动态表头选择的列，与getDynamicTitle一致
				propertyDataType[index] = propertyBean.getDataType();
				codeTableName[index] = propertyBean.getCodeTableName();
				index ++;
			}	
			
			String[][] title =  this.getDynamicTitle();
			String[] propertyName = title[0]; 
			String[] columnWidth= title[1];
			//按列名设置固定列宽
			for (int i = 0; i < propertyName.length; i++) {
				// Fixed widths replace the config widths. Names not listed get 3, and a tag-3
				// column later applies its width to both of its sheet columns.
				if ("1_学习中心".equals(propertyName[i])) {
					columnWidth[i] = "15";
				}else if ("1_姓名".equals(propertyName[i])) {
					columnWidth[i] = "7";
				}else if ("1_学号".equals(propertyName[i])) {
					columnWidth[i] = "16";
				}else if ("1_联系方式".equals(propertyName[i])) {
					columnWidth[i] = "12";
				}else if ("1_学籍状态".equals(propertyName[i])) {
					columnWidth[i] = "5";
				}else if ("1_是否已填写学籍卡".equals(propertyName[i])) {
					columnWidth[i] = "4";
				}else if ("1_学位外语成绩合格证号".equals(propertyName[i])) {
					columnWidth[i] = "12";
				}else if ("1_本学期预约考试课程总学分".equals(propertyName[i])) {
					columnWidth[i] = "4";
				}else {
					columnWidth[i] = "3";
				}
			}
			if(StringUtils.isBlank(propertyName[propertyName.length-1])){//验证
				logger.error("ERROR : 动态表头属性值未在配制文件中配制完全！");
			}
			
			WritableFont  font = new WritableFont(WritableFont.ARIAL, 10);
			WritableCellFormat titleformat = new WritableCellFormat(font);
			titleformat.setWrap(true); // 自动换行
			titleformat.setAlignment(Alignment.CENTRE); 
			titleformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			titleformat.setBorder(Border.ALL, BorderLineStyle.THIN);
			
			// Advances by 2 for tag 3 and by 1 otherwise, so it is always the sheet column of name
			// j.
			int actualColumn = 0;
			
			for (int j = 0; j < propertyName.length; j++) {//dynamicTitleMap 和propertyName 所有属性名称都一致
				String excelTitleName = (String) dynamicTitleMap.get(propertyName[j]);//名称对应的excel列标题
				String tag= propertyName[j].split("_")[0];
				int contentBeginRow = 3;
				// Tag 1 merges rows 3-6 in one column. Tag 3 merges each of rows 3-5 across its
				// pair of columns, leaving row 6 split for its two score labels.
				if("1".equals(tag)){
					wsheet.mergeCells(actualColumn, contentBeginRow, actualColumn, contentBeginRow+3);
				}else if("3".equals(tag)){
					//学位课程占两列
					wsheet.mergeCells(actualColumn, contentBeginRow, actualColumn+1, contentBeginRow);
					wsheet.mergeCells(actualColumn, contentBeginRow+1, actualColumn+1, contentBeginRow+1);
					wsheet.mergeCells(actualColumn, contentBeginRow+2, actualColumn+1, contentBeginRow+2);
				}
				
				// The blue and red formats are rebuilt on every pass; only the bold blue one is
				// used, for tag-3 captions.
				WritableFont  font_blue = new WritableFont(WritableFont.ARIAL, 10);
				font_blue.setColour(Colour.BLUE);
				font_blue.setBoldStyle(WritableFont.BOLD);
				WritableCellFormat  titleformat_blue = new WritableCellFormat(font_blue);
				titleformat_blue.setWrap(true); // 自动换行
				titleformat_blue.setAlignment(Alignment.CENTRE); 
				titleformat_blue.setVerticalAlignment(VerticalAlignment.CENTRE);
				titleformat_blue.setBorder(Border.ALL, BorderLineStyle.THIN);

				WritableFont  font_red = new WritableFont(WritableFont.ARIAL, 10);
				font_red.setColour(Colour.RED);
				font_red.setBoldStyle(WritableFont.BOLD);
				WritableCellFormat  titleformat_red = new WritableCellFormat(font_red);
				titleformat_red.setWrap(true); // 自动换行
				titleformat_red.setAlignment(Alignment.CENTRE); 
				titleformat_red.setVerticalAlignment(VerticalAlignment.CENTRE);
				titleformat_red.setBorder(Border.ALL, BorderLineStyle.THIN);
				
				if("3".equals(tag)){
					Label cellTitle = new Label(actualColumn, contentBeginRow, excelTitleName, titleformat_blue);
					wsheet.addCell(cellTitle);
				}else{
					Label cellTitle = new Label(actualColumn, contentBeginRow, excelTitleName, titleformat);
					wsheet.addCell(cellTitle);
				}
				
				if("2".equals(tag)){
					// Tag 2 and tag 3 names need at least four underscore parts: for example,
					// 2_A_B_C puts B on row 4 and C on row 5. Row 6 carries a fixed label, or two
					// labels for tag 3.
					Label cellTitle = new Label(actualColumn, contentBeginRow+1, propertyName[j].split("_")[2], titleformat);
					wsheet.addCell(cellTitle);
					cellTitle = new Label(actualColumn, contentBeginRow+2, propertyName[j].split("_")[3], titleformat);
					wsheet.addCell(cellTitle);
					cellTitle = new Label(actualColumn, contentBeginRow+3, "综合成绩", titleformat);
					wsheet.addCell(cellTitle);
				}else if("3".equals(tag)){
					Label cellTitle = new Label(actualColumn, contentBeginRow+1, propertyName[j].split("_")[2], titleformat);
					wsheet.addCell(cellTitle);
					cellTitle = new Label(actualColumn, contentBeginRow+2, propertyName[j].split("_")[3], titleformat);
					wsheet.addCell(cellTitle);
					cellTitle = new Label(actualColumn, contentBeginRow+3, "卷面成绩", titleformat);
					wsheet.addCell(cellTitle);
					cellTitle = new Label(actualColumn+1, contentBeginRow+3, "综合成绩", titleformat);
					wsheet.addCell(cellTitle);
					
				}
				if(StringUtils.isNotBlank(columnWidth[j])){
					// A tag-3 column applies the same width to both sheet columns it spans.
					wsheet.setColumnView(actualColumn, Integer.parseInt(columnWidth[j])); // 列宽
					if("3".equals(tag)){
						wsheet.setColumnView(actualColumn+1, Integer.parseInt(columnWidth[j])); // 列宽
					}
					
				}
				
				if("3".equals(tag)){
					actualColumn+=2;
				}else{
					actualColumn+=1;
				}
				
			}
			
			// --------------------------表头格式化
			if (intHeight > 0) {
				wsheet.setRowView(2, intHeight); // 行高
			}
			//表头生成好后，接着填入相关内容
			try{
				doFillinDateToCell_WithSpecialFormatWithDegree(wsheet, 7, rows, columns, propertyName,codeTableName, propertyDataType,false);
			}catch (Exception e) {
				logger.error(e.getMessage(), e);
				wbook.close();
				return null;//内容未填完，不当作导出成功
			}
			wbook.write(); // 写入文件
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	
	}
	
	/**
	 * 生成一般表头
	 */
	public File getExcelfileByConfig() {
		// Draws the header over rows 0-1, an optional subtitle over rows 2-3, one caption row for
		// every configured column and then the data.
		try {
			boolean isNewFileFlag = false;
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
				isNewFileFlag = true;
			}
			WritableWorkbook wbook;
			if (param.getExcelFile() != null) {
				if(isNewFileFlag)
					wbook = Workbook.createWorkbook(param.getExcelFile());// 建立excel文件
				else{
					Workbook book = Workbook.getWorkbook(param.getExcelFile());
					wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
					book.close();
				}
			} else
				wbook = Workbook.createWorkbook(param.getExcelOutputStream());// 建立excel文件
			if(wbook.getSheets().length > sheetNum)//已存在该序号的sheet则先删除
				wbook.removeSheet(sheetNum);
			WritableSheet wsheet = wbook.createSheet(sheetName, sheetNum);// sheet名称
			logger.debug("get sheet name:{},sheet num:{}",sheetName,sheetNum);
			// Uses every configured column. dynamicTitleMap only renames captions here; it does
			// not filter columns.
			int columns = param.getExcelConfig().getColumnMap().size();//获取表头列
			int rows = param.getModelList().size();
			logger.debug("columns :{} ",columns);
			// 创建头
			wsheet.mergeCells(0, 0, columns-1, 1); // 合并单元格
			Label cellHeader = new Label(0, 0, getHeader(), getHeaderFormat());
			wsheet.addCell(cellHeader);
			if (intHeight > 0) {
				wsheet.setRowView(0, intHeight); // 行高
				wsheet.setRowView(1, intHeight); // 行高
			}
			
			// Trimming means a subtitle of only spaces counts as empty, which leaves rowStart at
			// 2.
			String secondHeader = ExStringUtils.trimToEmpty(getSecondHeader());
			int rowStart = 2;//标题行
			if (ExStringUtils.isNotEmpty(secondHeader)){
				wsheet.mergeCells(0, 2, columns-1, 3); // 合并单元格
				Label cellSecondHeader = new Label(0, 2, secondHeader, getSecondHeaderFormat());
				wsheet.addCell(cellSecondHeader);
				wsheet.setRowView(2,intSecondHeaderHeight); // 行高
				wsheet.setRowView(3,intSecondHeaderHeight); // 行高
				rowStart+=2;
			}
			String[] propertyName = new String[columns];
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			for (int j = 0; j < columns; j++) {
				ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam) param.getExcelConfig().getColumnMap().values().toArray()[j];//按列号顺序的第j列，列号可不连续
				String excelTitleName = propertyBean.getExcelTitleName();

				// The lookup uses the trimmed name, while propertyName keeps the configured name
				// as written for the property read.
				String name = propertyBean.getName().trim();
				propertyName[j] = propertyBean.getName();
				propertyDataType[j] = propertyBean.getDataType();
				codeTableName[j] = propertyBean.getCodeTableName();
				//动态表头中有该属性的显示名称时，以其替换配置文件中的标题
				if(dynamicTitleMap.containsKey(name)){
					String strTitle = (String) dynamicTitleMap.get(name);
					// A blank mapped caption falls back to the configured caption.
					if(StringUtils.isNotBlank(strTitle)){
						excelTitleName = strTitle;
					}
				}
				Label cellTitle = new Label(j, rowStart, excelTitleName, getTitleFormat());
				wsheet.addCell(cellTitle);
				// The width is parsed as an integer; non-numeric text throws
				// NumberFormatException, which none of the catches below handle.
				if (StringUtils.isNotBlank(propertyBean.getColumnWidth()))
					wsheet.setColumnView(j, Integer.parseInt(propertyBean.getColumnWidth())); // 列宽
			}
			// rowStart is now the first data row: without a subtitle, captions are on row 2 and
			// data starts on row 3.
			rowStart++;
			doFillinDateToCell(wsheet, rowStart, rows+rowStart, columns, propertyName, codeTableName, propertyDataType,false);//普通生成表
			
			// The exact header text triggers merging of equal adjacent values in column 0. This
			// runs after the fill, so the written data is what gets compared.
			if("按学籍状态进行统计——学籍信息统计导出表".equals(getHeader())){//该表头时合并第一列中内容相同的单元格
				List<Integer> columnToMerge =new ArrayList<Integer>(0);
				columnToMerge.add(0);
				this.mergeCellByColumnNum(wsheet, rowStart,  columnToMerge);
			}
			

			wbook.write(); // 写入文件
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();

	}

	/**
	 * Writes model i-startRow into sheet row i for each row from startRow to endRow-1, at columns
	 * startColumn+j. The caller must keep endRow-startRow within the model list size. Once all
	 * rows are written, the absolute merge ranges from param are applied.
	 */
	private void doFillinDateToCell(WritableSheet wsheet, int startRow, int endRow, int columns,
			String[] propertyName,String[] codeTableName, String[] propertyDataType,boolean isTemplate) throws RowsExceededException, WriteException {
		boolean isMap = false;
		// Only the first element decides whether every row is read as a Map or through a
		// BeanWrapper; an empty list writes no rows.
		if(param.getModelList().size() >0){
			Object tmpObj = param.getModelList().get(0);
			if(tmpObj instanceof Map)
				isMap = true;
		}
		for (int i = startRow; i < endRow; i++) {
			if(isTemplate && isInsertRow)
				wsheet.insertRow(i);//插入行
			Object modelObj = param.getModelList().get(i - startRow);//data rows
			BeanWrapper bw = null;
			// The BeanWrapper resolves nested paths such as a.b. A null intermediate bean raises
			// NullValueInNestedPathException, and the cell is then skipped: it stays blank, or
			// keeps its template content when no row was inserted.
			if(!isMap)
				bw = new BeanWrapperImpl(modelObj);
			for (int j = 0; j < columns; j++) {
				Object obj = null;
				String strCell="";
				try{
					if(isMap)
						obj = ((Map)modelObj).get(propertyName[j]);
					else
						obj = bw.getPropertyValue(propertyName[j]);
				}catch(NullValueInNestedPathException e){
					logger.debug(propertyName[j] +" 的bean 为空，跳过");
					continue;//当属性为空时，跳过
				}
				if(obj != null){
					strCell = obj.toString().trim();
					//日期按dataType中空格后的格式进行格式化
					if( obj instanceof Date && propertyDataType[j].indexOf("Date")>=0){
						String[] strTemp = propertyDataType[j].split("\\ ", 2);
						String pattern = "";
						if(strTemp.length >1)
							pattern = strTemp[1];
						if(ExStringUtils.isNotBlank(pattern))
							try {
								strCell = ExDateUtils.formatDateStr((Date) obj, pattern);
							} catch (ParseException e) {
								logger.error("转换日期出错:{}",e);
							}
					}
				}
				logger.debug("get strCell:{}",strCell);
				// A code table name longer than one character turns the text into a lookup key:
				// table AB and value 1 look up AB_1. A key missing from the value map makes the
				// text null.
				if(null != codeTableName[j] && codeTableName[j].length() > 1 && null != param.getValueMap()){
					strCell = (String) param.getValueMap().get(codeTableName[j]+"_"+strCell);
				}
				Label cellNormol = new Label(startColumn+j, i, strCell, getNormolFormat());

				// --------------begin 动态处理单元格格式
				if (NumberUtils.isNumber(strCell) && propertyDataType[j].indexOf("Integer")>=0) {
					jxl.write.Number ncellNormol;
					if (strCell.indexOf(".")>=0) {
						ncellNormol = new jxl.write.Number(startColumn+j, i, Double.parseDouble(strCell), getNormolFormat());
					}
					else 
						ncellNormol = new jxl.write.Number(startColumn+j, i, Long.parseLong(strCell), getNormolFormat());
					wsheet.addCell(ncellNormol);
				}
				else // 普通显示
					wsheet.addCell(cellNormol);
			}

			if (intHeight > 0){
				// Every data row gets the same height as the header rows.
				wsheet.setRowView(i, intHeight); // 行高
			}
		}
		// The merge coordinates are absolute sheet positions; they are not offset by startRow or
		// startColumn.
		if(null != param.getMergeCellsParams() && !param.getMergeCellsParams().isEmpty()){
			for (MergeCellsParam mergeCellsParam : param.getMergeCellsParams()) {
				wsheet.mergeCells(mergeCellsParam.getStartColumnNum(),mergeCellsParam.getStartRowNum() ,
						mergeCellsParam.getEndColumnNum(), mergeCellsParam.getEndRowNum());
			}
		}
	}
	
	/**
	 * Fills the grade layout at plain column j, with no startColumn offset. There is no
	 * nested-null catch, so a null intermediate bean ends the fill with an exception.
	 */
	private void doFillinDateToCell_WithSpecialFormat(WritableSheet wsheet, int startRow, int endRow, int columns,
			String[] propertyName,String[] codeTableName, String[] propertyDataType, boolean isTemplate) throws RowsExceededException, WriteException {
		
		// Two Arial 10 formats that differ only in font colour; red marks the cells picked out
		// below.
		WritableFont  font = new WritableFont(WritableFont.ARIAL, 10);
		WritableFont  font_red = new WritableFont(WritableFont.ARIAL, 10);
		font_red.setColour(Colour.RED);
		WritableCellFormat format = new WritableCellFormat(font);
		format.setWrap(true); // 自动换行
		format.setAlignment(Alignment.CENTRE); 
		format.setVerticalAlignment(VerticalAlignment.CENTRE);
		format.setBorder(Border.ALL, BorderLineStyle.THIN);

		WritableCellFormat format_red = new WritableCellFormat(font_red);
		format_red.setWrap(true); // 自动换行
		format_red.setAlignment(Alignment.CENTRE); 
		format_red.setVerticalAlignment(VerticalAlignment.CENTRE);
		format_red.setBorder(Border.ALL, BorderLineStyle.THIN);
		
		boolean isMap = false;
		if(param.getModelList().size() >0){
			Object tmpObj = param.getModelList().get(0);
			if(tmpObj instanceof Map)
				isMap = true;
		}
		for (int i = startRow; i < endRow; i++) {
			if(isTemplate && isInsertRow)
				wsheet.insertRow(i);//插入行
			Object modelObj = param.getModelList().get(i - startRow);//data rows
			BeanWrapper bw = null;
			if(!isMap)
				bw = new BeanWrapperImpl(modelObj);
			for (int j = 0; j < columns; j++) {
				Object obj = null;
				String strCell="";
				if(isMap)
					obj = ((Map)modelObj).get(propertyName[j]);
				else
					obj = bw.getPropertyValue(propertyName[j]);
				if(obj != null){
					strCell = obj.toString().trim();
					//日期按dataType中空格后的格式进行格式化
					if( obj instanceof Date && propertyDataType[j].indexOf("Date")>=0){
						String[] strTemp = propertyDataType[j].split("\\ ", 2);
						String pattern = "";
						if(strTemp.length >1)
							pattern = strTemp[1];
						if(ExStringUtils.isNotBlank(pattern))
							try {
								strCell = ExDateUtils.formatDateStr((Date) obj, pattern);
							} catch (ParseException e) {
								logger.error("转换日期出错:{}",e);
							}
					}
				}
				logger.debug("get strCell:{}",strCell);
				if(null != codeTableName[j] && codeTableName[j].length() > 1 && null != param.getValueMap()){
					strCell = (String) param.getValueMap().get(codeTableName[j]+"_"+strCell);
				}
				//第7列为“否”或成绩不及格时用红色字体
				Label cellNormol = new Label(j, i, ExStringUtils.isNotEmpty(strCell)?strCell:"-",
						(j==6&&"否".equals(strCell))||(j>=7&&j<columns-2&& NumberUtils.isDigits(strCell)&&Double.valueOf(strCell)<60)?format_red:format);

				wsheet.addCell(cellNormol);
			}

			if (intHeight > 0)
				wsheet.setRowView(i, intHeight); // 行高
		}
	}
	
	
	/**
	 * Writes the degree layout from startRow to endRow-1, then a footer of notes below. Each
	 * name's sheet column is its index plus the count of tag-3 names before it, because each tag-3
	 * column is two sheet columns wide.
	 */
	public void doFillinDateToCell_WithSpecialFormatWithDegree(WritableSheet wsheet, int startRow, int endRow, int columns,
			String[] propertyName,String[] codeTableName, String[] propertyDataType, boolean isTemplate) throws RowsExceededException, WriteException {
		
		// There are four formats: plain, plain on light blue, red, and red on light blue. A value
		// containing the ****blue marker switches its cells to the blue-backed pair.
		WritableFont  font = new WritableFont(WritableFont.ARIAL, 10);
		WritableFont  font_red = new WritableFont(WritableFont.ARIAL, 10);
		font_red.setColour(Colour.RED);
		WritableCellFormat format = new WritableCellFormat(font);
		format.setWrap(true); // 自动换行
		format.setAlignment(Alignment.CENTRE); 
		format.setVerticalAlignment(VerticalAlignment.CENTRE);
		format.setBorder(Border.ALL, BorderLineStyle.THIN);

		WritableCellFormat formatb = new WritableCellFormat(font);
		formatb.setWrap(true); // 自动换行
		formatb.setAlignment(Alignment.CENTRE); 
		formatb.setVerticalAlignment(VerticalAlignment.CENTRE);
		formatb.setBorder(Border.ALL, BorderLineStyle.THIN);
		formatb.setBackground(Colour.LIGHT_BLUE);
		
		WritableCellFormat format_red = new WritableCellFormat(font_red);
		format_red.setWrap(true); // 自动换行
		format_red.setAlignment(Alignment.CENTRE); 
		format_red.setVerticalAlignment(VerticalAlignment.CENTRE);
		format_red.setBorder(Border.ALL, BorderLineStyle.THIN);

		WritableCellFormat format_redb = new WritableCellFormat(font_red);
		format_redb.setWrap(true); // 自动换行
		format_redb.setAlignment(Alignment.CENTRE); 
		format_redb.setVerticalAlignment(VerticalAlignment.CENTRE);
		format_redb.setBorder(Border.ALL, BorderLineStyle.THIN);
		format_redb.setBackground(Colour.LIGHT_BLUE);
		
		boolean isMap = false;
		if(param.getModelList().size() >0){
			Object tmpObj = param.getModelList().get(0);
			if(tmpObj instanceof Map)
				isMap = true;
		}
		for (int i = startRow; i < endRow; i++) {
			if(isTemplate && isInsertRow)
				wsheet.insertRow(i);//插入行
			Object modelObj = param.getModelList().get(i - startRow);//data rows
			BeanWrapper bw = null;
			if(!isMap)
				bw = new BeanWrapperImpl(modelObj);
			for (int j = 0; j < columns; j++) {
				Object obj = null;
				String strCell="";
				if(isMap)
					obj = ((Map)modelObj).get(propertyName[j]);
				else
					obj = bw.getPropertyValue(propertyName[j]);
				if(obj != null){
					strCell = obj.toString().trim();
					//日期按dataType中空格后的格式进行格式化
					if( obj instanceof Date && propertyDataType[j].indexOf("Date")>=0){
						String[] strTemp = propertyDataType[j].split("\\ ", 2);
						String pattern = "";
						if(strTemp.length >1)
							pattern = strTemp[1];
						if(ExStringUtils.isNotBlank(pattern))
							try {
								strCell = ExDateUtils.formatDateStr((Date) obj, pattern);
							} catch (ParseException e) {
								logger.error("转换日期出错:{}",e);
							}
					}
				}
				logger.debug("get strCell:{}",strCell);
				
				// A value "X####Y" writes Y at the column's first sheet cell and X at the next
				// one. split with -1 keeps empty parts, so "X####" shows "-" in the first cell.
				if(strCell.contains("####")){//两个值用####分隔，分别写入相邻两列
					
					int begincolumn  = j;
					// Counts the tag-3 names before j; with tag-3 names at indexes 2 and 4, name 5
					// lands in sheet column 7.
					for ( int index = 0 ; index < j; index++) {
						if("3".equals(propertyName[index].split("_")[0])){
							begincolumn++;
						}
					}
					
					WritableCellFormat f1 = format;
					WritableCellFormat f2 = format_red;
					if(strCell.contains("****blue")){
						strCell = strCell.replace("****blue", "")  ;
						f1 = formatb;
						f2 = format_redb;
					}
					
					// The first cell shows "-" for empty, "null" or "0". It is red for "否", or for
					// all-digit text below 60 in a scored column, meaning j from 6 to columns-5.
					// It always uses the plain or red format, so the blue marker affects only the
					// second cell.
					Label cellNormol = new Label(begincolumn, i, ExStringUtils.isNotEmpty(strCell.split("####", -1)[1])?(("null".equals(strCell.split("####", -1)[1])||"0".equals(strCell.split("####", -1)[1]))?"-":strCell.split("####", -1)[1]):"-",
							(!"否".equals(strCell.split("####", -1)[1])&&(j<6||j>=columns-4|| !NumberUtils.isDigits(strCell.split("####", -1)[1])||"0".equals(strCell.split("####", -1)[1])||Double.valueOf(strCell.split("####", -1)[1])>=60))?format:format_red);
					wsheet.addCell(cellNormol);
					// The second cell uses the blue-aware pair. "45####78" in a scored column
					// gives a black 78 and then a red 45.
					cellNormol = new Label(begincolumn+1, i, ExStringUtils.isNotEmpty(strCell.split("####", -1)[0])?strCell.split("####", -1)[0]:"-",
							(!"否".equals(strCell.split("####", -1)[0])&&(j<6||j>=columns-4|| !NumberUtils.isDigits(strCell.split("####", -1)[0])||Double.valueOf(strCell.split("####", -1)[0])>=60))?f1:f2);
					wsheet.addCell(cellNormol);
					
				}else{
					int begincolumn  = j;
					for ( int index = 0 ; index < j; index++) {
						if("3".equals(propertyName[index].split("_")[0])){
							begincolumn++;
						}
					}
					
					WritableCellFormat f1 = format;
					WritableCellFormat f2 = format_red;
					if(strCell.contains("****blue")){
						strCell = strCell.replace("****blue", "")  ;
						f1 = formatb;
						f2 = format_redb;
					}
					
					Label cellNormol = new Label(begincolumn, i, ExStringUtils.isNotEmpty(strCell)?strCell:"-",
							(!"否".equals(strCell)&&(j<6||j>=columns-4|| !NumberUtils.isDigits(strCell)||Double.valueOf(strCell)>=60))?f1:f2);
					wsheet.addCell(cellNormol);
					
					// A tag-3 column without a separator repeats the same value in both of its
					// sheet columns.
					if("3".equals(propertyName[j].split("_")[0])){
						cellNormol = new Label(begincolumn+1, i, ExStringUtils.isNotEmpty(strCell)?strCell:"-",
								(!"否".equals(strCell)&&(j<6||j>=columns-4|| !NumberUtils.isDigits(strCell)||Double.valueOf(strCell)>=60))?f1:f2);
						wsheet.addCell(cellNormol);
					}
					
				}
				
			}

			if (intHeight > 0)
				wsheet.setRowView(i, intHeight); // 行高
		}
		
		// The presence of this one name selects the longer footer, with an extra note about the
		// degree courses.
		boolean isUnderGraduate = false;
		for (String pn : propertyName) {
			if("1_学位十门主干课程平均分".equals(pn)){
				isUnderGraduate = true;
			}
		}
			//填写备注
			for (int i = 0; i < (isUnderGraduate ? 6 : 5); i++) {
				wsheet.mergeCells(0, endRow+1+i, 24, endRow+1+i);	
			}
			WritableFont  fontend = new WritableFont(WritableFont.ARIAL, 10);
			fontend.setBoldStyle(WritableFont.BOLD);
			WritableCellFormat  formatend = new WritableCellFormat(fontend);
			 formatend.setBackground(Colour.YELLOW);

			Label cellEnd = new Label(0, endRow+2, "注：1.打印版需A3格式;", formatend);
			wsheet.addCell(cellEnd);
			cellEnd = new Label(0, endRow+3, "       2.学生各门课程成绩以学生历次考试最高分计，不及格成绩以红色字体标记；", formatend);
			wsheet.addCell(cellEnd);
			if (isUnderGraduate) {
				cellEnd = new Label(0, endRow+4, "       3.学位十门主干课课程名称用蓝色标记。", formatend);
				wsheet.addCell(cellEnd);
			}
			// The last note moves down one row and is renumbered from 3 to 4 when the
			// degree-course note is present.
			cellEnd = new Label(0, endRow+(isUnderGraduate ? 1 : 0)+4, 
						(isUnderGraduate ? "       4.本学期学生预约考试的科目已在该课程“综合成绩”处填充蓝色。" : "       3.本学期学生预约考试的科目已在该课程“综合成绩”处填充蓝色。" ), formatend);
			wsheet.addCell(cellEnd);
			
			//备注首尾的空行也写入带底色的空单元格
			cellEnd = new Label(0, endRow+1, "", formatend);
			wsheet.addCell(cellEnd);
			cellEnd = new Label(0,endRow+(isUnderGraduate ? 1 : 0)+5,"",formatend);
			wsheet.addCell(cellEnd);
		
	}
	
	/**
	 * 根据配置文件取得动态表头数据<br>
	 * <ul>
	 * 	<li>String[0][] 动态表头对应配置文件名称</li>
	 * 	<li>String[1][] 动态表头列宽名称</li>
	 * </ul>
	 * @return
	 */
	public String[][] getDynamicTitle(){
		// j is incremented before each store, so the first match lands at index 0. Slots follow
		// the config map's order, not the dynamic map's order.
		int j = -1;//动态列
		String[][] propertyName = new String[2][dynamicTitleMap.size()];//根据配制文件，生成表名称整列
		Map<String ,ExcelConfigPropertyParam> columnMap = param.getExcelConfig().getColumnMap();
		for (String key : columnMap.keySet()) {
			ExcelConfigPropertyParam propertyBean = columnMap.get(key);//根据配制文件获取当前列
			String name = propertyBean.getName().trim();//动态列名
			String columnWidth = propertyBean.getColumnWidth();

			//把动态表头名称和列宽一起获取
			if(dynamicTitleMap.containsKey(name)){//配制文件中定义的名称可以和dtmap不对应，所以用文件中定义的名称中读取dtmap 从而筛选出对应名称进行显示
				j++;
				propertyName[0][j] = name;//列标题名称
				propertyName[1][j] = columnWidth;//列宽
				
			}
			
		}
		// When fewer config names match than the map holds, the trailing slots stay null and only
		// an info line is logged. For example, a map of 5 with 4 matches leaves index 4 null.
		if(j+1 != dynamicTitleMap.size())
			logger.info("动态表头属性值未在配制文件中配制！");
		return propertyName;
		
	}
	public void setHeaderCellFormat(WritableCellFormat headerFormat) {
		this.headerFormat = headerFormat;
	}
	public void setNormolCellFormat(WritableCellFormat normolFormat) {
		this.normolFormat = normolFormat;
	}
	public void setRowHeight(int intHeight) {
		this.intHeight = intHeight;
	}
	public void setTitleCellFormat(WritableCellFormat titleFormat) {
		this.titleFormat = titleFormat;
	}
	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}

	public WritableCellFormat getHeaderFormat() {
		return headerFormat;
	}

	public int getIntHeight() {
		return intHeight;
	}

	public String getSecondHeader() {
		return secondHeader;
	}
	public void setSecondHeader(String secondHeader) {
		this.secondHeader = secondHeader;
	}
	public WritableCellFormat getSecondHeaderFormat() {
		return secondHeaderFormat;
	}
	public void setSecondHeaderFormat(WritableCellFormat secondHeaderFormat) {
		this.secondHeaderFormat = secondHeaderFormat;
	}
	public int getIntSecondHeaderHeight() {
		return intSecondHeaderHeight;
	}
	public void setIntSecondHeaderHeight(int intSecondHeaderHeight) {
		this.intSecondHeaderHeight = intSecondHeaderHeight;
	}
	public WritableCellFormat getNormolFormat() {
		return normolFormat;
	}

	public WritableCellFormat getTitleFormat() {
		return titleFormat;
	}

	/**
	 * Builds a new bold Times 18 format on grey-50 on each call. Colour or alignment errors are
	 * logged, and the partly configured format is still returned.
	 */
	public WritableCellFormat getDefaultHeaderFormat() {
		WritableFont font;
		WritableCellFormat format;
		font = new WritableFont(WritableFont.TIMES, 18, WritableFont.BOLD);// 字体
		try {
			font.setColour(Colour.BLACK);
		} catch (WriteException e1) {
			logger.error(e1.getMessage(), e1.fillInStackTrace());
		}
		format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE); // 水平
			format.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直
			format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			format.setBackground(Colour.GRAY_50);
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return format;
	}

	/**
	 * Bold Times 12 caption format on a yellow background, with a thin black border, built on each
	 * call.
	 */
	public WritableCellFormat getDefaultTitleFormat() {
		WritableFont font;
		WritableCellFormat format;
		font = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD);// 字体
		try {
			font.setColour(Colour.BLACK);
		} catch (WriteException e1) {
			logger.error(e1.getMessage(), e1.fillInStackTrace());
		}
		format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE); // 水平
			format.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直
			format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			format.setBackground(Colour.YELLOW);
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return format;
	}

	/**
	 * Bold Times 16 on grey-25 for the subtitle; its font size falls between the header and the
	 * captions.
	 */
	public WritableCellFormat getDefaultSecondHeaderFormat() {
		WritableFont font;
		WritableCellFormat format;
		font = new WritableFont(WritableFont.TIMES, 16, WritableFont.BOLD);// 字体
		try {
			font.setColour(Colour.BLACK);
		} catch (WriteException e1) {
			logger.error(e1.getMessage(), e1.fillInStackTrace());
		}
		format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE); // 水平
			format.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直
			format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			format.setBackground(Colour.GRAY_25);
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return format;
	}
	
	/**
	 * Plain Times 10, centred with a thin border and no background, used by doFillinDateToCell for
	 * every data cell.
	 */
	public WritableCellFormat getDefaultNormolFormat() {
		WritableFont font;
		WritableCellFormat format;
		font = new WritableFont(WritableFont.TIMES, 10);// 字体
		format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE); // 水平
			format.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直
			format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return format;
	}
	
	/**
	 * Replaces #key# for each key in paramMap in turn; text with no matching key is returned
	 * unchanged. With A mapped to 5, "#A# units" becomes "5 units" and "#B#" stays as it is. A
	 * null value throws NullPointerException from toString.
	 */
	private String getParamValue(String strTemp){
		String str = strTemp;
		Object[] keyarr = this.paramMap.keySet().toArray();
		for(int i=0;i<keyarr.length;i++){
			String strkey = "#"+keyarr[i].toString()+"#";
			str = StringUtils.replace(str, strkey, this.paramMap.get(keyarr[i]).toString());
		}
		return str;
	}

	public Map getDynamicTitleMap() {
		return dynamicTitleMap;
	}

	public void setDynamicTitleMap(Map dynamicTitleMap) {
		this.dynamicTitleMap = dynamicTitleMap;
	}

	public boolean isDynamicTitle() {
		return isDynamicTitle;
	}

	public void setDynamicTitle(boolean isDynamicTitle) {
		this.isDynamicTitle = isDynamicTitle;
	}
	
	public void setTemplateParam(String templateFile, int startRow, Map paramMap){
		// A path that does not already start with the app root is taken as relative to the WEB-INF
		// templates/excel folder.
		if(!templateFile.startsWith(SystemContextHolder.getAppRootPath())){
			templateFile = EXCEL_MODEL_PATH+templateFile;
		}
		this.setTemplateParam(true, templateFile, startRow, paramMap);
	}
	public void setTemplateParam(boolean isTemplate,String templateFile, int startRow, Map paramMap){
		// Defaults to column 0 and to row insertion on.
		this.setTemplateParam(isTemplate, templateFile, startRow, 0, paramMap,true);
	}
	public void setTemplateParam(String templateFile, int startRow,int startColumn, Map paramMap,boolean isInsertRow){
		this.setTemplateParam(true,templateFile, startRow,startColumn, paramMap,isInsertRow);
	}
	public void setTemplateParam(boolean isTemplate,String templateFile, int startRow,int startColumn, Map paramMap,boolean isInsertRow){
		// paramMap is stored as given, so later puts in getExcelfileByTemplateForSheets change the
		// caller's map.
		this.isTemplate = isTemplate;
		this.templateFile = templateFile;
		this.startRow = startRow;
		this.paramMap = paramMap;
		this.startColumn = startColumn;
		this.isInsertRow =isInsertRow;
	}
	
	public Map getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public String getTemplateFile() {
		return templateFile;
	}

	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}

	public boolean isTemplate() {
		return isTemplate;
	}

	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}
	
	public void setSheet(int sheetNum,String sheetName){
		// getSheetName returns "sheet" plus the number when the name is null.
		this.sheetName = sheetName;
		this.sheetNum = sheetNum;
	}
	public static void main(String[] args) {
	}
	
	public File getExcelfileByTemplate2() {
		// Works like getExcelfileByTemplate, then merges equal adjacent values in the first four
		// columns from row 3 down.
		initFormat();
		try {
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
			}
			WritableWorkbook wbook = null;
			Workbook book ;
			if (param.getExcelFile() != null) {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
			} else {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelOutputStream(), book, new WorkbookSettings());// 建立excel文件
			}
			WritableSheet wsheet = null;
			if(wbook.getSheets().length > sheetNum){
				wsheet = wbook.getSheet(sheetNum);
			}else
				wsheet = wbook.createSheet(sheetName, sheetNum);// sheet名称
			
			int rows = wsheet.getRows();
			int columns = wsheet.getColumns();
			//替换所有参数
			for(int i=0;i<rows;i++){
				for(int j=0;j<columns;j++){
					WritableCell wc = wsheet.getWritableCell(j, i);
					String strCell = wc.getContents();
					logger.debug("get strCell :{}", strCell);
					if(StringUtils.isNotBlank(strCell) && strCell.indexOf("#")>=0){
						strCell = this.getParamValue(strCell);
						if(wc.getType() == CellType.LABEL){
							Label l = (Label) wc;
							l.setString(strCell);
						}
					}
				}
			}
			//导入excel内容
			columns = param.getExcelConfig().getColumnMap().size();
			rows = param.getModelList().size() + startRow;
			String[] propertyName = new String[columns];
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			for (int j = 0; j < columns; j++) {
				ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam) param.getExcelConfig().getColumnMap().values().toArray()[j];//按列号顺序的第j列，列号可不连续
				propertyName[j] = propertyBean.getName();
				propertyDataType[j] = propertyBean.getDataType();
				codeTableName[j] = propertyBean.getCodeTableName();
				
			}
			doFillinDateToCell(wsheet, startRow, rows, columns, propertyName,codeTableName, propertyDataType, true);//最后参数true表示按模板输出
			
			// This counts the rows after the fill, including inserted rows and any template rows
			// pushed below them.
			int row = wsheet.getRows();
			List<Integer> courseToMerge =new ArrayList<Integer>(0);
			//前4列中从第4行起内容相同的相邻单元格合并
			for ( int j = 0 ; j < 4 ; j++ ){
				Integer start = 3;
				String pre = "";
				String after = "";
				// Merges each run of equal values when the value changes. Values A, A, B on rows
				// 3-5 merge rows 3-4, and B stays alone. A run that reaches the last row, such as
				// A, A, A, is merged by the end-of-sheet check.
				for (int i = 3; i < row; i++) {
					Cell[] cells = wsheet.getRow(i);
					if (i == 3 ){//第一个值(第4行)
					     pre = cells[j].getContents();
						 start = i;
					} else {
						 after = cells[j].getContents();
						if (after.equals(pre)) {
							if(i == row-1){//到达尾部 执行
								wsheet.mergeCells(j, start, j, i);
							}
						} else {
							Integer	end = i-1;
							wsheet.mergeCells(j, start, j, end);
							start = i;
							pre = cells[j].getContents();
						}
					}
				}
			}
			
			book.close();
			wbook.write();
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	}
	
	
	/**
	 * Fills one sheet per key of datas, in its iteration order. The i-th key uses sheet i, the
	 * placeholder map stored under that key, and its list as the model list. param is left holding
	 * the last list, and sheetNum the last index.
	 */
	public File getExcelfileByTemplateForSheets1(Map<String,List<Object>> datas,Map<String,Object>  params) {
		initFormat();
		try {
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
			}
			WritableWorkbook wbook = null;
			Workbook book ;
			if (param.getExcelFile() != null) {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
			} else {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelOutputStream(), book, new WorkbookSettings());// 建立excel文件
			}
			int curSheetNum =0;
			for(String key:datas.keySet()){
				List newList = datas.get(key);
				sheetNum = curSheetNum;
				paramMap = (Map)params.get(key);
				param.setModelList(newList);
				WritableSheet wsheet = wbook.getSheet(sheetNum);
				// The copy is made before placeholders and data are written, so the next sheet
				// starts as an untouched template copy. With three keys, sheet 0 is copied to 1,
				// sheet 1 to 2, and sheet 2 is not copied.
				if(curSheetNum != datas.values().size()-1){//最后一个不需要复制 否则会出现两个一样的sheet
					wbook.copySheet(sheetNum, String.valueOf(sheetNum+1),sheetNum+1);
				}
				
				int rows = wsheet.getRows();
				int columns = wsheet.getColumns();
				//替换所有参数
				for(int i=0;i<rows;i++){
					for(int j=0;j<columns;j++){
						WritableCell wc = wsheet.getWritableCell(j, i);
						String strCell = wc.getContents();
						logger.debug("get strCell :{}", strCell);
						if(StringUtils.isNotBlank(strCell) && strCell.indexOf("#")>=0){
							strCell = this.getParamValue(strCell);
							if(wc.getType() == CellType.LABEL){
								Label l = (Label) wc;
								l.setString(strCell);
							}
						}
					}
				}
				//导入excel内容
				columns = param.getExcelConfig().getColumnMap().size();
				rows = param.getModelList().size() + startRow;
				String[] propertyName = new String[columns];
				String[] propertyDataType = new String[columns];
				String[] codeTableName = new String[columns];
				for (int j = 0; j < columns; j++) {
					ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam) param.getExcelConfig().getColumnMap().values().toArray()[j];//按列号顺序的第j列，列号可不连续
					propertyName[j] = propertyBean.getName();
					propertyDataType[j] = propertyBean.getDataType();
					codeTableName[j] = propertyBean.getCodeTableName();
				}
				doFillinDateToCell(wsheet, startRow, rows, columns, propertyName,codeTableName, propertyDataType, true);//最后参数true表示按模板输出
				curSheetNum++;
			}
			book.close();
			wbook.write();
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	}
	/**
	 * 按模板分多个sheet输出
	 * @param list list中每项为 开始下标#结束下标#其他参数...
	 * @param str 类型：entranceExam 或 finalExam
	 * @return
	 */
	public File getExcelfileByTemplateForSheets(List<String> list,String str) {
		initFormat();
		try {
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
			}
			WritableWorkbook wbook = null;
			Workbook book ;
			if (param.getExcelFile() != null) {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
			} else {
				book = Workbook.getWorkbook(new File(templateFile));
				wbook = Workbook.createWorkbook(param.getExcelOutputStream(), book, new WorkbookSettings());// 建立excel文件
			}
			// Keeps the full list, because param's model list is replaced by each block's slice
			// below.
			List modelList = param.getModelList();
			//按科目分出若干块
			for ( int num = 0;num< list.size();num++) {
				sheetNum = num;
				List newList = new ArrayList(0);
				//分离出每块
				String range = list.get(num);
				// Each entry is split on '#' into an inclusive index range and then fields.
				// "finalExam" needs at least 11 parts and "entranceExam" at least 4. Any other
				// type only slices the list. Placeholder keys written for one block stay in
				// paramMap until overwritten.
				Integer begin = Integer.valueOf(range.split("#")[0]);
				Integer end = Integer.valueOf(range.split("#")[1]);
				if("entranceExam".equals(str)){
					paramMap.put("classicName", range.split("#")[2]);
					paramMap.put("recruitMajorName",range.split("#")[3]);
				}
				if("finalExam".equals(str)){
					paramMap.put("examCode", range.split("#")[2]);//考试批次编号
					paramMap.put("courseName", range.split("#")[3]);//考试课程名称
					paramMap.put("examType", range.split("#")[4]);//考试类型
					paramMap.put("unitcodename", range.split("#")[5] + "——" + range.split("#")[6]);//考点编号 考点名称
					paramMap.put("examRoom",range.split("#")[7]);//考场
					paramMap.put("examDate",range.split("#")[8]);//考试日期
					paramMap.put("examTime" ,range.split("#")[9]);//考试时段
					paramMap.put("examMode", range.split("#")[10]);//考试方式
					// The count is the inclusive range size: "0#9#..." gives 10.
					paramMap.put("num", Integer.valueOf(range.split("#")[1]) - Integer.valueOf(range.split("#")[0]) + 1);//课程考试总人数
				}
				
				// The end index is inclusive and must be within the full model list.
				for (int j = begin; j <=  end; j++) {
					newList.add(modelList.get(j));
				}
			
				//替换sheet内容
				param.setModelList(newList);
				
				WritableSheet wsheet = wbook.getSheet(sheetNum);
				// As in getExcelfileByTemplateForSheets1, the sheet is copied to the next index
				// before filling, except for the last block.
				if(num != list.size()-1){
					wbook.copySheet(sheetNum, String.valueOf(sheetNum+1),sheetNum+1);
				}
				
				int rows = wsheet.getRows();
				int columns = wsheet.getColumns();
				//替换所有参数
				for(int i=0;i<rows;i++){
					for(int j=0;j<columns;j++){
						WritableCell wc = wsheet.getWritableCell(j, i);
						String strCell = wc.getContents();
						logger.debug("get strCell :{}", strCell);
						if(StringUtils.isNotBlank(strCell) && strCell.indexOf("#")>=0){
							strCell = this.getParamValue(strCell);
							if(wc.getType() == CellType.LABEL){
								Label l = (Label) wc;
								l.setString(strCell);
							}
						}
					}
				}
				//导入excel内容
				columns = param.getExcelConfig().getColumnMap().size();
				rows = param.getModelList().size() + startRow;
				String[] propertyName = new String[columns];
				String[] propertyDataType = new String[columns];
				String[] codeTableName = new String[columns];
				for (int j = 0; j < columns; j++) {
					ExcelConfigPropertyParam propertyBean = (ExcelConfigPropertyParam) param.getExcelConfig().getColumnMap().values().toArray()[j];//按列号顺序的第j列，列号可不连续
					propertyName[j] = propertyBean.getName();
					propertyDataType[j] = propertyBean.getDataType();
					codeTableName[j] = propertyBean.getCodeTableName();
				}
				doFillinDateToCell(wsheet, startRow, rows, columns, propertyName,codeTableName, propertyDataType, true);//最后参数true表示按模板输出
			}
			
			book.close();
			wbook.write();
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	}
	
	/**
	 * 按指定列的值合并内容相同的相邻单元格，从第4行开始
	 * @param wsheet
	 * @param start 在方法内被重置为第4行
	 * @param columnsToMerge
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private void mergeCellByColumnNum(WritableSheet wsheet,Integer start,List<Integer> columnsToMerge) throws RowsExceededException, WriteException{
		
		// Handles only the columns listed, merging each run of equal adjacent values. Values A, A,
		// B merge the two A rows; a run that reaches the last row is merged by the end check.
		int row = wsheet.getRows();//行
		int column = wsheet.getColumns();
		
		List<Integer> courseToMerge =new ArrayList<Integer>(0);
		
		for ( int j = 0 ; j < column ; j++ ){
			if(columnsToMerge.contains(j)){
			     start = 3;
				String pre = "";
				String after = "";
				for (int i = 3; i < row; i++) {
					Cell[] cells = wsheet.getRow(i);
					if (i == 3 ){//第一个值(第4行)
					     pre = cells[j].getContents();
						 start = i;
					} else {
						 after = cells[j].getContents();
						if (after.equals(pre)) {
							if(i == row-1){//到达尾部 执行
								wsheet.mergeCells(j, start, j, i);
							}
						} else {
							Integer	end = i-1;
							wsheet.mergeCells(j, start, j, end);
							start = i;
							pre = cells[j].getContents();
						}
					}
				}
							
			}
		}
	}
	
	public File getExcelfileByDynamicTitle_SpecialTitleFormatWithClasses(Map<String, Object> template) {
		// The sheet layout is: header merged over rows 0-1, an info line on row 2, captions on
		// rows 3-7 with an extra course-code row, and data from row 8.
		initFormat();
		try {
			boolean isNewFileFlag = false;
			if ((param.getExcelFile() != null) && !param.getExcelFile().exists()) {
				param.getExcelFile().createNewFile();
				isNewFileFlag = true;
			}
			if (dynamicTitleMap==null) {
				logger.error("Error:未设置动态列！");
				return null;
			}

			WritableWorkbook wbook;
			if (param.getExcelFile() != null) {
				if(isNewFileFlag)
					wbook = Workbook.createWorkbook(param.getExcelFile());// 建立excel文件
				else{
					Workbook book = Workbook.getWorkbook(param.getExcelFile());
					wbook = Workbook.createWorkbook(param.getExcelFile(), book);// 建立excel文件
					book.close();
				}
			} else
				wbook = Workbook.createWorkbook(param.getExcelOutputStream());// 建立excel文件
			if(wbook.getSheets().length > sheetNum)//已存在该序号的sheet则先删除
				wbook.removeSheet(sheetNum);
			// getSheetName falls back to "sheet" plus the number when no name is set.
			WritableSheet wsheet = wbook.createSheet(getSheetName(), getSheetNum());// sheet名称
			logger.debug("get sheet name:{},sheet num:{}",sheetName,sheetNum);
			int columns = dynamicTitleMap.size();//获取表头列
			
			// Exclusive end row for data that starts at row 8.
			int rows = param.getModelList().size() + 8;
			logger.debug("get columns : ",columns);
			// 创建头
			
			String[] titlestrs = this.getDynamicTitle()[0];
			Integer actualColumnsNum =  columns-1;
			for (String titlestr : titlestrs) {
				if("3".equals(titlestr.split("_")[0])){
					actualColumnsNum++;
				}
			}
			wsheet.mergeCells(0, 0, actualColumnsNum, 1); // 合并单元格
			Label cellHeader = new Label(0, 0, getHeader(), getHeaderFormat());
			wsheet.addCell(cellHeader);
			
			//创建子标题
			wsheet.mergeCells(0, 2, actualColumnsNum<10?(actualColumnsNum+20/Math.max(actualColumnsNum, 1)) :actualColumnsNum, 2); // 合并单元格
			
			WritableFont  fontSubHeader = new WritableFont(WritableFont.ARIAL, 10);
			WritableCellFormat subHeaderformat = new WritableCellFormat(fontSubHeader);
			subHeaderformat.setAlignment(Alignment.LEFT);
			
			Label cellSubHeader = new Label(0, 2, template.get("unitname")+"       "+  template.get("xz")+"       "+template.get("majorname") + "       " + template.get("classicname") , subHeaderformat);
			wsheet.addCell(cellSubHeader);
			
			if (intHeight > 0) {
				wsheet.setRowView(0, intHeight); // 行高
				wsheet.setRowView(1, intHeight); // 行高
			}
			// ------------------- 表头格式化
			String[] propertyDataType = new String[columns];
			String[] codeTableName = new String[columns];
			Map<String ,ExcelConfigPropertyParam> columnMap = param.getExcelConfig().getColumnMap();
			int index = 0;
			for (String key : columnMap.keySet()) {
				ExcelConfigPropertyParam propertyBean = columnMap.get(key);				
				if(!dynamicTitleMap.containsKey(propertyBean.getName().trim())) continue;//只取动态表头选择的列，与getDynamicTitle一致
				propertyDataType[index] = propertyBean.getDataType();
				codeTableName[index] = propertyBean.getCodeTableName();
				index ++;
			}	
			
			String[][] title =  this.getDynamicTitle();
			String[] propertyName = title[0]; 
			String[] columnWidth= title[1];
			//按列名设置固定列宽
			for (int i = 0; i < propertyName.length; i++) {
				// Fixed widths replace the config widths; names not listed get 10.
				if ("1_姓名".equals(propertyName[i])) {
					columnWidth[i] = "8";
				}else if ("1_学号".equals(propertyName[i])) {
					columnWidth[i] = "18";
				}else{
					columnWidth[i] = "10";
				}
				
			}
			if(StringUtils.isBlank(propertyName[propertyName.length-1])){//验证
				logger.error("ERROR : 动态表头属性值未在配制文件中配制完全！");
			}
			
			// The extra row holds the course code and pushes the lower tag-2 caption and the tag-1
			// merges down by one.
			int courseCodeRow = 1;
			WritableFont  font = new WritableFont(WritableFont.ARIAL, 10);
			WritableCellFormat titleformat = new WritableCellFormat(font);
			titleformat.setWrap(true); // 自动换行
			titleformat.setAlignment(Alignment.CENTRE); 
			titleformat.setVerticalAlignment(VerticalAlignment.CENTRE);
			titleformat.setBorder(Border.ALL, BorderLineStyle.THIN);
			
			int actualColumn = 0;
			
			for (int j = 0; j < propertyName.length; j++) {//dynamicTitleMap 和propertyName 所有属性名称都一致
				
				String excelTitleName = (String) dynamicTitleMap.get(propertyName[j]);//名称对应的excel列标题
				String tag= propertyName[j].split("_")[0];
				int contentBeginRow = 3;
				if("1".equals(tag)){
					// Tag-1 captions span rows 3-7 in one column.
					wsheet.mergeCells(actualColumn, contentBeginRow, actualColumn,contentBeginRow+3+courseCodeRow);
				}
				
				if("2".equals(tag)){
					wsheet.mergeCells(actualColumn, contentBeginRow, actualColumn, contentBeginRow+1);
					wsheet.mergeCells(actualColumn, contentBeginRow+2+courseCodeRow, actualColumn, contentBeginRow+3+courseCodeRow);
					String isOutPlanCourse =""; 
					// The caption is name part 3, with (外) appended when part 4 is Y. Tag-2 names
					// therefore need at least four parts.
					if(propertyName[j].split("_").length>=5 && "Y".equals(propertyName[j].split("_")[4])) {
						isOutPlanCourse = "(外)" ;
					}
					Label cellTitle = new Label(actualColumn, contentBeginRow, propertyName[j].split("_")[3]+isOutPlanCourse, titleformat);
					wsheet.addCell(cellTitle);
					if (courseCodeRow ==1 ) {
						wsheet.mergeCells(actualColumn, contentBeginRow+2, actualColumn, contentBeginRow+2); 
						// Row 5 holds part 1 with '#' turned into '_', so a code can carry
						// underscores without breaking the split on '_'.
						cellTitle =  new Label(actualColumn, contentBeginRow+2, propertyName[j].split("_")[1].replaceAll("#", "_"), titleformat);
						wsheet.addCell(cellTitle);
					}
					// Rows 6-7 are merged and hold part 2.
					cellTitle = new Label(actualColumn, contentBeginRow+2+courseCodeRow, propertyName[j].split("_")[2], titleformat);
					wsheet.addCell(cellTitle);
				}else{
					Label cellTitle = new Label(actualColumn, contentBeginRow, excelTitleName, titleformat);
					wsheet.addCell(cellTitle);
				}
				
				if(StringUtils.isNotBlank(columnWidth[j])){
					wsheet.setColumnView(actualColumn, Integer.parseInt(columnWidth[j])); // 列宽
				}
				
				// The step is always 1 here, so actualColumn equals j.
				actualColumn++;
				
			}
			
			// --------------------------表头格式化
			if (intHeight > 0) {
				wsheet.setRowView(2, intHeight); // 行高
			}
			//表头生成好后，接着填入相关内容
			try{
				// Any exception from the fill closes the workbook and returns null.
				doFillinDateToCell_WithSpecialFormatWithClasses(wsheet, 8, rows, columns, propertyName,codeTableName, propertyDataType,false);
			}catch (Exception e) {
				logger.error(e.getMessage(), e);
				wbook.close();
				return null;//内容未填完，不当作导出成功
			}
			wbook.write(); // 写入文件
			wbook.close();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (RowsExceededException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (WriteException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		} catch (BiffException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
		}
		return param.getExcelFile();
	}
	
	/**
	 * Writes every value with one plain format. There is no code-table lookup or colouring, and
	 * empty text becomes a single space.
	 */
	private void doFillinDateToCell_WithSpecialFormatWithClasses(WritableSheet wsheet, int startRow, int endRow, int columns,
			String[] propertyName,String[] codeTableName, String[] propertyDataType, boolean isTemplate) throws RowsExceededException, WriteException {
		
		WritableFont  font = new WritableFont(WritableFont.ARIAL, 10);
		WritableFont  font_red = new WritableFont(WritableFont.ARIAL, 10);
		font_red.setColour(Colour.RED);
		WritableCellFormat format = new WritableCellFormat(font);
		format.setWrap(true); // 自动换行
		format.setAlignment(Alignment.CENTRE); 
		format.setVerticalAlignment(VerticalAlignment.CENTRE);
		format.setBorder(Border.ALL, BorderLineStyle.THIN);
	
		boolean isMap = false;
		if(param.getModelList().size() >0){
			Object tmpObj = param.getModelList().get(0);
			if(tmpObj instanceof Map)
				isMap = true;
		}
		for (int i = startRow; i < endRow; i++) {
			if(isTemplate && isInsertRow)
				wsheet.insertRow(i);//插入行
			Object modelObj = param.getModelList().get(i - startRow);//data rows
			BeanWrapper bw = null;
			if(!isMap)
				bw = new BeanWrapperImpl(modelObj);
			for (int j = 0; j < columns; j++) {
				Object obj = null;
				String strCell="";
				if(isMap)
					obj = ((Map)modelObj).get(propertyName[j]);
				else
					obj = bw.getPropertyValue(propertyName[j]);
				if(obj != null){
					strCell = obj.toString().trim();
					//日期按dataType中空格后的格式进行格式化
					if( obj instanceof Date && propertyDataType[j].indexOf("Date")>=0){
						String[] strTemp = propertyDataType[j].split("\\ ", 2);
						String pattern = "";
						if(strTemp.length >1)
							pattern = strTemp[1];
						if(ExStringUtils.isNotBlank(pattern))
							try {
								strCell = ExDateUtils.formatDateStr((Date) obj, pattern);
							} catch (ParseException e) {
								logger.error("转换日期出错:{}",e);
							}
					}
				}
				logger.debug("get strCell:{}",strCell);
				
				// This shifts by the count of tag-3 names before j; if no name has tag 3, the
				// column is j.
				int begincolumn  = j;
				for ( int index = 0 ; index < j; index++) {
					if("3".equals(propertyName[index].split("_")[0])){
						begincolumn++;
					}
				}
				
				Label cellNormol = new Label(begincolumn, i, ExStringUtils.isNotEmpty(strCell)?strCell:" ",format);
				
				wsheet.addCell(cellNormol);
				
			}

			if (intHeight > 0)
				wsheet.setRowView(i, intHeight); // 行高
		}
	}

	public int getSheetNum() {
		return sheetNum;
	}
	
	public void setSheetNum(int sheetNum) {
		this.sheetNum = sheetNum;
	}
	
	public String getSheetName() {
		// A null name yields "sheet" plus the index, e.g. "sheet2".
		return sheetName==null?"sheet"+sheetNum:sheetName;
	}
	
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	
	public boolean isInsertRow() {
		return isInsertRow;
	}
	
	public void setInsertRow(boolean isInsertRow) {
		this.isInsertRow = isInsertRow;
	}
	
	/**
	 * Stores an Arial header format of the given size, centred, with no border or background.
	 * initFormat keeps it because headerFormat is no longer null.
	 */
	public void setHeaderCellFormat(int fonSize){
		 WritableFont font =  new WritableFont(WritableFont.ARIAL,fonSize);
		 WritableCellFormat format = new WritableCellFormat(font);
			try {
				format.setAlignment(Alignment.CENTRE); // 水平
				format.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直
			} catch (WriteException e) {
				e.printStackTrace();
			}
		headerFormat = format;
	}
}
