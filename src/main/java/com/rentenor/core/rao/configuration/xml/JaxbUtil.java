package com.rentenor.core.rao.configuration.xml;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: Jaxb2.0工具类.<br/>
 * 其功用主要是对XML的序列化与反序列化<br/>
 * JavaBean-->转换到 --> XML 称为<b>Marshal</b> 序列化处理<br/>
 * XML-->转换到 --> JavaBean 称为<b>unmarshal</b> 反序列化处理<br/>
 * 实现方式:<br/>
 * 1.通过注解@XmlRootElement,@XmlElement,XmlAttribute<br/>
 * 2.在JavaBean上增加@XmlTransient,来取消指定属性的生成<br/>
 * 3.使用JAXBContext上下文对象<br/>
 * 
 */
public class JaxbUtil {

	/**
	 * JAXB marshallers and unmarshallers are not thread-safe, so one instance should not serve
	 * concurrent calls.
	 */
	private Marshaller marshaller;
	private Unmarshaller unmarshaller;
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 构造Jaxb2.0执行实例
	 * 
	 * @param classesToBeBound
	 *            JAVABean类
	 */
	public JaxbUtil(Class<?>... classesToBeBound) {

		try {
			JAXBContext jaxbContext = JAXBContext
					.newInstance(classesToBeBound);
			this.marshaller = jaxbContext.createMarshaller();
			this.marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
					Boolean.TRUE);

			this.unmarshaller = jaxbContext.createUnmarshaller();
		} catch (JAXBException e) {
			logger.error("创建JaxbUtil实例出错:{}", e.fillInStackTrace());
			// Binding failures surface as an unchecked exception, so no half-built instance
			// exists.
			throw new RuntimeException(e);
		}

	}

	/**
	 * 反序列化-从XML到JAVABEAN
	 * 
	 * @param is
	 * @return
	 */
	public Object unmarshal(InputStream is) {
		Object obj = null;
		try {
			// 禁止解析外部实体
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			// External entities are not resolved, so entity references cannot pull in outside
			// files or URLs.
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			obj = this.unmarshaller.unmarshal(inputFactory.createXMLStreamReader(is));
		} catch (JAXBException | XMLStreamException e) {
			// Any parse or binding error is logged, and the method returns null.
			logger.error("反序列化-从XML到JAVABEAN出错:{}", e.fillInStackTrace());
		}
		return obj;
	}

	/**
	 * 序列化-从JAVABEAN 到 XML
	 * 
	 * @param obj
	 * @param os
	 *            OutputStream
	 * @return
	 */
	public boolean marshal(Object obj, OutputStream os) {
		boolean success = false;
		try {
			// 处理中文编码
			OutputFormat format = OutputFormat.createPrettyPrint();
			// The output is written and declared as GB18030, so readers must decode it with that
			// charset.
			format.setEncoding("GB18030");
			XMLWriter writer = new XMLWriter(os,format);
			this.marshaller.marshal(obj, writer);
			success = true;
		} catch (Exception e) {
			// Any failure is logged and reported only as false.
			logger.error("序列化-从JAVABEAN 到 XML出错:{}", e.fillInStackTrace());
		}
		return success;
	}

}
