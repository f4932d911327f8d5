package com.rentenor.core.foundation.template;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

/**
 * <code>FreemarkBuildHelper</code>
 * <p>
 * 描述：freemark助手类
 * </p>
 */
public class FreemarkBuildHelper {

	protected static Logger logger=LoggerFactory.getLogger(FreemarkBuildHelper.class);
	
	public static String makeFile(Class clazz,TemplateParam templateParam){
		return null;
		
	}
	
	public static void updateFile(Class clazz, TemplateParam templateParam){
		
	}

	public static String buildTemplate(String templatePath,Map content){
		String ret="";
		Template template;
		try {
			template = FreeMarkerConfig.getTemplate(templatePath);
			ret=FreeMarkerTemplateUtils.processTemplateIntoString(template, content);
		} catch (IOException e) {
			logger.error("没有找到模板文件",e);
		} catch (TemplateException e) {
			logger.error("构建模板文件失败",e);
		}
		return ret;
	}
	
	public static String buildDefaultTemplate(String templateFile,Map content){
		String ret="";
		Template template;
		try {
			template = FreeMarkerConfig.getTemplate(templateFile);
			ret=FreeMarkerTemplateUtils.processTemplateIntoString(template, content);
		} catch (IOException e) {
			logger.error("没有找到模板文件",e);
		} catch (TemplateException e) {
			logger.error("构建模板文件失败",e);
		}
		return ret;
	
	}
}
