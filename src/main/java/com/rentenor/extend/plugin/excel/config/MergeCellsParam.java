package com.rentenor.extend.plugin.excel.config;

import lombok.Data;

/**
 * 描述：合并单元格参数
 */
@Data
public class MergeCellsParam {
	private int startColumnNum;//开始列
	private int startRowNum;//开始行
	private int endColumnNum;//结束列
	private int endRowNum;//结束行
}
