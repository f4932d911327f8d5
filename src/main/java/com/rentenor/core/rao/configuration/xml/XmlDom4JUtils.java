package com.rentenor.core.rao.configuration.xml;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * dom4j XML工具类
 */
public class XmlDom4JUtils {

	/**
	 * 读取XML文件
	 * @param path 文件路径
	 * @return
	 * @throws DocumentException
	 */
	public static Document readXML(String path) throws DocumentException {
		return new SAXReader().read(new File(path));
	}

	/**
	 * 获取父节点下指定名称的子节点
	 * @param name 节点名称
	 * @param parent 父节点
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Element> findElements(String name, Element parent) {
		return parent.elements(name);
	}
}
