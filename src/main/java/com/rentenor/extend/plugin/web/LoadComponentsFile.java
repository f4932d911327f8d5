/*
 * Reads an XML configuration file once, at startup, into a lookup from component id to the files
 * that component needs. Spring sets configFile and then calls afterPropertiesSet, which turns each
 * component element and its file children into ComponentsFile objects. After that,
 * getComponentsFiles only reads the finished map.
 */
package com.rentenor.extend.plugin.web;

import com.rentenor.core.rao.configuration.xml.XmlDom4JUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.ResourceUtils;

/**
 * 从配置文件加载各模块需要的文件
 */
public class LoadComponentsFile implements InitializingBean {
	
	/**
	 * Passed to Spring's ResourceUtils.getFile, so it may be a classpath: or file: location or a
	 * plain path; it must be set before afterPropertiesSet runs.
	 */
	private String configFile;
	
	//存放外部模块代码，key为模块代码，value为该模块的要加载的文件集合
	private Map<String, List> componentMap = new HashMap<String, List>();

	public void afterPropertiesSet() throws Exception {
		
		File file = null;
		try {
			// If the location cannot be resolved, a plain Exception naming it is thrown, which
			// aborts bean initialisation.
			file = ResourceUtils.getFile(configFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("找不到配置文件：" + configFile);
		}
		
		Document doc = XmlDom4JUtils.readXML(file.getAbsolutePath());
		Element root = doc.getRootElement();
		
		List<Element> components = XmlDom4JUtils.findElements("component", root);
		Iterator<Element> it = components.iterator();
		
		while (it.hasNext()) {
			Element component = it.next();
			String id = component.attributeValue("id");
			// Ids must be unique. A component without an id attribute is stored under null, so two
			// such components also raise this error.
			if (componentMap.containsKey(id)) {
				throw new RuntimeException("id=" + id + "重复定义");
			}
			List<Element> files = XmlDom4JUtils.findElements("file", component);
			List<ComponentsFile> cfs = new ArrayList<ComponentsFile>();
			// A component with no file children still gets an entry, mapped to an empty list.
			for (int i = 0; i < files.size(); i++) {
				Element fileNode = files.get(i);
				ComponentsFile componentsFile = new ComponentsFile();
				
				String fileType = fileNode.attributeValue("fileType");
				String filePath = fileNode.attributeValue("filePath");
				String fileId = fileNode.attributeValue("fileId");
				
				componentsFile.setComponentCode(id);
				componentsFile.setFileType(fileType);
				componentsFile.setFilePath(filePath);
				componentsFile.setFileId(fileId);
				
				cfs.add(componentsFile);
			}
			componentMap.put(id, cfs);
		}
	}
	

	/**
	 * 根据模块代码获取该模块下的所有文件
	 * @param code
	 * @return
	 */
	public List<ComponentsFile> getComponentsFiles(String code) {
		// Returns null, not an empty list, for a code that is not in the configuration.
		return this.componentMap.get(code);
	}


	/**
	 * @return the configFile
	 */
	public String getConfigFile() {
		return configFile;
	}


	/**
	 * @param configFile the configFile to set
	 */
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

}
