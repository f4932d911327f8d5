/*
 * Renders classpath FreeMarker templates to strings via FreeMarkerConfig and writes class-driven
 * output files. makeFile builds a model of clazz and its simple name, renders it with
 * buildTemplate, and writes UTF-8 text to saveDirectory/SimpleName+postfix; updateFile reruns it
 * to overwrite. buildTemplate and buildDefaultTemplate log load or render errors and return an
 * empty string instead of throwing.
 */
package com.rentenor.core.foundation.template;

import com.rentenor.core.exception.ServiceException;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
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
	
	/**
	 * 以类(clazz)及类名(className)渲染模板，写入保存目录下的"类名+后缀"文件
	 * @return 生成文件的路径
	 */
	public static String makeFile(Class clazz,TemplateParam templateParam){
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("clazz", clazz);
		content.put("className", clazz.getSimpleName());
		String text = buildTemplate(templateParam.getTemplatePath(), content);
		// A template that renders to nothing also fails here, since empty output cannot be told
		// apart from an error.
		if (text.isEmpty()) throw new ServiceException("构建模板失败：" + templateParam.getTemplatePath());//模板不存在或渲染失败时buildTemplate返回空串
		File file = new File(templateParam.getSaveDirectory(), clazz.getSimpleName() + templateParam.getFilePostfix());
		// Missing parent directories are created first so FileOutputStream can open the file.
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			writer.write(text);
		} catch (IOException e) {
			logger.error("写入文件失败", e);
			// Write failures are logged and rethrown as ServiceException carrying the absolute
			// path.
			throw new ServiceException("写入文件失败：" + file.getAbsolutePath(), e);
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * 重新渲染模板，覆盖makeFile生成的文件
	 */
	public static void updateFile(Class clazz, TemplateParam templateParam){
		makeFile(clazz, templateParam);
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
	
	/**
	 * Resolves templateFile through FreeMarkerConfig.getTemplate(String), that is as a classpath
	 * path, the same way buildTemplate does.
	 */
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
