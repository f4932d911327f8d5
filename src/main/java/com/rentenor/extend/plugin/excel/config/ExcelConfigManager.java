/*
 * Reads Excel model definitions from an XML file found by a Spring resource path, which is a
 * classpath file by default. Each lookup re-reads and parses the file and finds the model element
 * whose name attribute matches. getModel then turns that element's property, flag and message
 * children into an ExcelConfigInfo. Missing attributes become empty strings through attr. An
 * unreadable file, or an unknown model in getModel, raises ServiceException, while getModelElement
 * returns null for an unknown model.
 */
package com.rentenor.extend.plugin.excel.config;

import com.rentenor.core.exception.ServiceException;
import com.rentenor.core.rao.configuration.xml.XmlDom4JUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * 功能说明：EXCEL导入导出配置管理器，从xml配置文件读取model配置<br>
 * 配置格式：&lt;models&gt;&lt;model name="" class=""&gt;&lt;property .../&gt;&lt;flag name=""/&gt;&lt;message name=""/&gt;&lt;/model&gt;&lt;/models&gt;
 */
@Component("excelConfigManager")
public class ExcelConfigManager implements IExcelConfigManager {
	//配置文件，可为classpath:或文件路径
	private String configFile = "classpath:excel-config.xml";

	/**
	 * 从配置文件中获取指定的xml模块，不存在时返回null
	 * @param modelName
	 */
	public Element getModelElement(String modelName) {
		return findModelElement(configFile, modelName);
	}

	/**
	 * 获取model的配置信息
	 * @param templatePath 配置文件，为空时使用configFile
	 * @param modelName model名称
	 */
	public ExcelConfigInfo getModel(String templatePath, String modelName) {
		String path = StringUtils.isBlank(templatePath) ? configFile : templatePath;
		Element model = findModelElement(path, modelName);
		if (model == null) {
			throw new ServiceException(path + " 中未配置model：" + modelName);
		}
		ExcelConfigInfo info = new ExcelConfigInfo();
		info.setClassName(StringUtils.trimToEmpty(model.attributeValue("class")));
		//按列号排序
		Map<Integer, ExcelConfigPropertyParam> columns = new TreeMap<Integer, ExcelConfigPropertyParam>();
		List<Element> properties = XmlDom4JUtils.findElements("property", model);
		for (int i = 0; i < properties.size(); i++) {
			Element e = properties.get(i);
			ExcelConfigPropertyParam p = new ExcelConfigPropertyParam();
			p.setName(attr(e, "name"));
			p.setExcelTitleName(attr(e, "excelTitleName"));
			p.setDataType(attr(e, "dataType"));
			p.setCodeTableName(attr(e, "codeTableName"));
			p.setDefaultValue(attr(e, "defaultValue"));
			p.setMaxLength(attr(e, "maxLength"));
			p.setIsNull(attr(e, "isNull"));
			p.setFixity(attr(e, "fixity"));
			p.setPattern(attr(e, "pattern"));
			p.setColumnWidth(attr(e, "columnWidth"));
			// Properties that share an excelTitleName overwrite each other, and the later one
			// wins.
			info.getPropertyMap().put(p.getExcelTitleName(), p);
			String column = attr(e, "column");
			// A numeric column attribute sets the position, otherwise the 1-based document
			// position is used: a third property without column gets 3, and column="5" gets 5. The
			// length check is needed because commons-lang treats an empty string as numeric. A
			// clash on one number keeps the later property.
			columns.put(StringUtils.isNumeric(column) && column.length() > 0 ? Integer.valueOf(column) : i + 1, p);
		}
		for (Map.Entry<Integer, ExcelConfigPropertyParam> entry : columns.entrySet()) {
			info.getColumnMap().put(String.valueOf(entry.getKey()), entry.getValue());
		}
		// Only the first flag and message children are read, each stored under the fixed key
		// "name".
		Element flag = model.element("flag");
		if (flag != null) {
			info.getFlagMap().put("name", attr(flag, "name"));
		}
		Element message = model.element("message");
		if (message != null) {
			info.getMessageMap().put("name", attr(message, "name"));
		}
		return info;
	}

	/**
	 * 读取配置文件，查找指定名称的model节点
	 */
	private Element findModelElement(String path, String modelName) {
		Document doc;
		try {
			// ResourceUtils resolves classpath: prefixes and plain paths to a File, so the
			// resource must exist on the filesystem, not inside a jar.
			File file = ResourceUtils.getFile(path);
			doc = XmlDom4JUtils.readXML(file.getAbsolutePath());
		} catch (Exception e) {
			throw new ServiceException("找不到配置文件：" + path, e);
		}
		List<Element> models = XmlDom4JUtils.findElements("model", doc.getRootElement());
		for (Element model : models) {
			// A null modelName matches nothing, and the first model with a matching name wins.
			if (modelName != null && modelName.equals(model.attributeValue("name"))) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 属性值，未配置时为""
	 */
	private String attr(Element e, String name) {
		return StringUtils.trimToEmpty(e.attributeValue(name));
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
}
