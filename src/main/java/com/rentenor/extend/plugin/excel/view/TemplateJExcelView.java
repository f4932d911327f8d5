/*
 * Spring MVC JExcel view: when a URL is set, Spring copies the template workbook loaded here into
 * the writable workbook it streams to the response. buildExcelDocument adds nothing, so the
 * template goes out unchanged.
 */
package com.rentenor.extend.plugin.excel.view;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableWorkbook;

import org.springframework.web.servlet.view.document.AbstractJExcelView;

/**
 * 基于模版生成Excel视图
 * 
 * 
 */
public class TemplateJExcelView extends AbstractJExcelView{

	public TemplateJExcelView(){
	}
	
	public TemplateJExcelView(String url){
		super.setUrl(url);
	}
	
	/**
	 * The url is opened directly as a filesystem path instead of being resolved as a resource.
	 */
	protected Workbook getTemplateSource(String url,
			HttpServletRequest request) throws Exception {
		
		WorkbookSettings settings = new WorkbookSettings();
		Workbook wb = Workbook.getWorkbook(new File(url), settings);
		settings.setWriteAccess(null);//模板读入的WRITEACCESS写回时可能放不下，写出时用jxl的默认值
		return wb;
	}

	protected void buildExcelDocument(Map model, WritableWorkbook workbook,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

	}

}
