/*
 * Lombok bean gathering the inputs of one Excel import or export run: model configuration, file or
 * output stream, rows, dictionary values and merge regions.
 */
package com.rentenor.extend.plugin.excel.config;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 描述：excel导入导出参数
 */
@Data
public class ConfigParam {
	private ExcelConfigInfo excelConfig;//model的excel配置
	private File excelFile;//excel文件
	private OutputStream excelOutputStream;//excel输出流
	private List modelList;//model列表
	private Map valueMap;//字典值，key为 codeTableName_值 或属性名
	private List<MergeCellsParam> mergeCellsParams;//合并单元格参数
}
