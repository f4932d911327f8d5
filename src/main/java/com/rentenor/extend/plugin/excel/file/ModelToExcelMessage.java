/*
 * Writes imported models back into a jxl workbook: one column per configured property, plus an
 * optional import-message column. Rows can be filtered by a flag property. The three public
 * getters differ only in the flag passed to writeFile: null for all rows, "0" or "1". writeFile
 * reads the column, flag and message names from the ConfigParam's ExcelConfigInfo. It copies the
 * existing workbook so that rows above the title row survive, rebuilds everything from the title
 * row down and overwrites the same file. Call setStartTitleRow and setIntSheet before a getter if
 * the defaults of row 0 and sheet 0 do not fit.
 */
package com.rentenor.extend.plugin.excel.file;

import com.rentenor.core.exception.ServiceException;
import com.rentenor.extend.plugin.excel.config.ConfigParam;
import com.rentenor.extend.plugin.excel.config.ExcelConfigInfo;
import com.rentenor.extend.plugin.excel.config.ExcelConfigPropertyParam;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 描述：将导入的Model及其导入信息写回Excel(全部、导入成功或导入出错的记录)
 */
public class ModelToExcelMessage {
	/**
	 * Supplies the target file, the column configuration, the model list and the code-table value
	 * map.
	 */
	private ConfigParam param;
	/**
	 * Zero-based row index. This row and every row below it are cleared and rewritten on each
	 * write.
	 */
	private int startTitleRow = 0;		//标题所在的行
	/**
	 * Zero-based sheet index. If the workbook has fewer sheets, empty ones are created up to this
	 * index.
	 */
	private int intSheet = 0;			//写入第几个sheet

	public ModelToExcelMessage(ConfigParam param) {
		this.param = param;
	}

	/**
	 * 生成包含全部记录的excel文件
	 */
	public File getFile() {
		return writeFile(null);
	}

	/**
	 * 生成导入成功(标识为"0")记录的excel文件
	 */
	public File getSuccessFile() {
		return writeFile("0");
	}

	/**
	 * 生成导入出错(标识为"1")记录的excel文件
	 */
	public File getErrorFile() {
		return writeFile("1");
	}

	/**
	 * 写入param的excel文件：标题行以上保留原内容，标题行写配置的列标题及导入信息列，其下写标识为strFlag的记录(strFlag为null时写全部)
	 */
	private File writeFile(String strFlag) {
		File file = param.getExcelFile();
		ExcelConfigInfo config = param.getExcelConfig();
		String flagName = config.getFlagMap().get("name");
		String messageName = config.getMessageMap().get("name");
		int columns = config.getColumnMap().size();
		ExcelConfigPropertyParam[] properties = config.getColumnMap().values().toArray(new ExcelConfigPropertyParam[columns]);//按列号顺序，列号可不连续
		WritableWorkbook wbook = null;
		try {
			// A missing or zero-length file cannot be parsed by Workbook.getWorkbook, so a fresh
			// workbook is created instead.
			if (file.exists() && file.length() > 0) {
				Workbook book = Workbook.getWorkbook(file);
				// The writable copy targets the same file and keeps the original content. The
				// read-only book is closed once the copy exists.
				wbook = Workbook.createWorkbook(file, book);
				book.close();
			} else {
				wbook = Workbook.createWorkbook(file);
			}
			// With intSheet 2 and one existing sheet, this adds Sheet2 at index 1 and then Sheet3
			// at index 2.
			while (wbook.getNumberOfSheets() <= intSheet) {
				wbook.createSheet("Sheet" + (wbook.getNumberOfSheets() + 1), wbook.getNumberOfSheets());
			}
			WritableSheet sheet = wbook.getSheet(intSheet);
			//清除标题行及以下的原内容
			while (sheet.getRows() > startTitleRow) {
				// Removes the current last row each pass, so getRows shrinks until only the rows
				// above the title remain.
				sheet.removeRow(sheet.getRows() - 1);
			}
			for (int j = 0; j < columns; j++) {
				sheet.addCell(new Label(j, startTitleRow, properties[j].getExcelTitleName()));
			}
			// The message column takes index columns, right after the last property column.
			if (StringUtils.isNotBlank(messageName)) {
				sheet.addCell(new Label(columns, startTitleRow, "导入信息"));
			}
			int row = startTitleRow + 1;
			List modelList = param.getModelList();
			for (int i = 0; modelList != null && i < modelList.size(); i++) {
				Object model = modelList.get(i);
				// String.valueOf turns a missing flag into "null". Such a model is left out of
				// both the success and the error file, but is still written to the full file.
				if (strFlag != null && !strFlag.equals(String.valueOf(getValue(model, flagName)))) {
					continue;
				}
				for (int j = 0; j < columns; j++) {
					ExcelConfigPropertyParam propertyBean = properties[j];
					Object value = getValue(model, propertyBean.getName());
					if (value instanceof Date) {
						//日期按dataType中空格后的格式写入日期单元格(jxl的DateTime按当地时间写入)
						String[] dataType = propertyBean.getDataType().split(" ", 2);
						// A dataType of "Date yyyy/MM/dd" splits into "Date" and "yyyy/MM/dd". A
						// plain "Date" has no second part and falls back to yyyy-MM-dd.
						String pattern = dataType.length > 1 ? dataType[1] : "yyyy-MM-dd";
						sheet.addCell(new DateTime(j, row, (Date) value, new WritableCellFormat(new jxl.write.DateFormat(pattern))));
					} else {
						// Non-date values are written as text, mapped back to display text through
						// the code table when one is configured.
						sheet.addCell(new Label(j, row, getCodeText(propertyBean, value)));
					}
				}
				if (StringUtils.isNotBlank(messageName)) {
					Object message = getValue(model, messageName);
					sheet.addCell(new Label(columns, row, message == null ? "" : message.toString()));
				}
				row++;
			}
			// Both write and close are needed for the content to reach the file. On success the
			// catch block never runs a second close.
			wbook.write();
			wbook.close();
		} catch (Exception e) {
			if (wbook != null) {
				try {
					wbook.close();//出错时也关闭，释放输出文件
				} catch (Exception ex) {
					//已关闭过或关闭失败，以原错误为准
				}
			}
			// Any failure, including unreadable input or an unknown property, is rethrown with the
			// file path.
			throw new ServiceException("生成excel文件出错：" + file, e);
		}
		return file;
	}

	/**
	 * 取model的属性值，model可为Map
	 */
	private Object getValue(Object model, String name) {
		// A blank flag or message name yields null instead of a property lookup. For the flag,
		// this means every model is filtered out when strFlag is set.
		if (StringUtils.isBlank(name)) {
			return null;
		}
		if (model instanceof Map) {
			return ((Map) model).get(name);
		}
		// BeanWrapperImpl accepts nested paths such as a.b. It throws for an unknown property,
		// which writeFile turns into a ServiceException.
		return new BeanWrapperImpl(model).getPropertyValue(name);
	}

	/**
	 * 有codeTableName时，按valueMap中 codeTableName_显示值=代码 还原导入前的显示值
	 */
	private String getCodeText(ExcelConfigPropertyParam propertyBean, Object value) {
		String strValue = value == null ? "" : value.toString();
		String prefix = propertyBean.getCodeTableName().trim() + "_";
		// The length check uses the untrimmed name while the prefix uses the trimmed one. For
		// table "sex" with entry "sex_男"="1", the value 1 is written as 男. The first matching
		// entry in iteration order wins.
		if (propertyBean.getCodeTableName().length() > 1 && param.getValueMap() != null) {
			Iterator it = param.getValueMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = String.valueOf(entry.getKey());
				if (key.startsWith(prefix) && strValue.equals(String.valueOf(entry.getValue()))) {
					return key.substring(prefix.length());
				}
			}
		}
		return strValue;
	}

	public void setStartTitleRow(int startTitleRow) {
		this.startTitleRow = startTitleRow;
	}

	public void setIntSheet(int intSheet) {
		this.intSheet = intSheet;
	}
}
