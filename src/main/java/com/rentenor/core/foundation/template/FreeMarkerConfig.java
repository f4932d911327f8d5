/*
 * Loads FreeMarker templates through one shared Configuration whose loading directory is reset on
 * every call, either to a classpath resource's directory or to WEB-INF/templates under the
 * application root.
 */
package com.rentenor.core.foundation.template;

import com.rentenor.core.support.context.SystemContextHolder;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.springframework.core.io.ClassPathResource;

/**
 * <code>FreeMarkerConfig</code>
 * <p>
 * 描述：freemark模板操作配置类
 * </p>
 */
public class FreeMarkerConfig {

	private  static Configuration cfg;

	static {
		cfg = new Configuration();
		// A delay of 0 makes FreeMarker recheck template files on every load.
		cfg.setTemplateUpdateDelay(0);
	}

	/**
	 * Synchronized because setting the directory and loading must not interleave with another
	 * caller switching the shared cfg's directory.
	 */
	public static synchronized Template getTemplate(URL url, String fileName, String encoding) throws IOException {
		File file=new File(url.getFile());
		cfg.setDirectoryForTemplateLoading(file);
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		return cfg.getTemplate(fileName,encoding);
		
	}
	
	/**
	 * 获取classpath classes目录
	 * @param filePath /templates/xxx.ftl or templates/xxx.ftl
	 * @return
	 * @throws IOException
	 */
	public static Template getTemplate(String filePath) throws IOException{
		ClassPathResource res = new ClassPathResource(filePath);
		// Resolving "." against the resource URL gives its directory; res.getFilename() is then
		// loaded from there through the synchronized overload.
		return FreeMarkerConfig.getTemplate(new URL(res.getURL(), "."), res.getFilename(), "utf-8");
		
	}
	
	/**
	 * WEB-INF/templates
	 * @param templateFile
	 * @return
	 * @throws IOException
	 */
	public static synchronized Template getDefaultTemplate(String templateFile)throws IOException { 
	    // No separator is added before WEB-INF, so getAppRootPath is expected to end with one.
	    String templatePath = SystemContextHolder.getAppRootPath() + "WEB-INF" + File.separator + "templates" + File.separator; 
	    cfg.setDirectoryForTemplateLoading(new File(templatePath));
	    cfg.setObjectWrapper(new DefaultObjectWrapper());
	    return cfg.getTemplate(templateFile, "UTF-8"); 
	  }
}
