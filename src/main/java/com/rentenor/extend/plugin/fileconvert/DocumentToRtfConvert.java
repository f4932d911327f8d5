/*
 * Converts an HTML string into an RTF file with iText. getDocument opens a Document of the
 * requested page size, or A4 when none is given, bound to an RtfWriter2 that writes to a new file
 * at the store path. htmlToRtfBuilder parses the HTML into elements, wraps them all in one
 * Paragraph, adds it and closes the document. On any failure the error is logged, an open document
 * is closed, and a ServiceException is thrown.
 */
package com.rentenor.extend.plugin.fileconvert;

import com.rentenor.core.exception.ServiceException;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>DocumentToRtfConvert.java</code>
 * RTF(Rich Text Format)转换生成器
 */
public class DocumentToRtfConvert {
	/**
	 * 日志
	 */
	protected static Logger logger = LoggerFactory.getLogger(DocumentToRtfConvert.class);

	/**
	 * HTML文档转换RTF文件辅助方法
	 * @param storePath 存储路径
	 * @param htmlContent HTML内容
	 * @param rectangle RTF纸张,如果为空,那么自适应A4纸张
	 * @throws ServiceException 服务异常
	 */
	public static void htmlToRtfBuilder(String storePath, String htmlContent, Rectangle rectangle) throws ServiceException{
		Paragraph context = new Paragraph();
		Document document = null;
		try {
			document = getDocument(rectangle, storePath);

			StyleSheet ss = new StyleSheet(); // 样式
			//html标签数据流化
			List htmlList = HTMLWorker.parseToList(new StringReader(htmlContent), ss);
			for (int i = 0; i < htmlList.size(); i++) {
				Element e = (Element) htmlList.get(i);
				context.add(e);
			}
			document.add(context);
			// The RTF content is written out to the file when the document closes.
			closeDocument(document);
		} catch (Exception e) {
			logger.error("HTML-->RTF出错:" + e.fillInStackTrace());
			// document is still null if getDocument failed, and closeDocument allows for that.
			closeDocument(document);
			throw new ServiceException("创建文档出错.");
		}
	}
	/**
	 * 获得文件接口操作
	 * @param rectangle RTF纸张,如果为空,那么自适应A4纸张
	 * @param storePath 存储路径
	 * @return 文件接口操作Document
	 * @throws FileNotFoundException 文件未存在异常
	 */
	private static Document getDocument(Rectangle rectangle, String storePath) throws FileNotFoundException{
		Rectangle defaultRectangel = PageSize.A4;
		if(null != rectangle){
			defaultRectangel = rectangle;
		}
		Document document = new Document(defaultRectangel);
		// FileOutputStream creates or truncates the file at storePath; a missing directory raises
		// FileNotFoundException.
		RtfWriter2.getInstance(document, new FileOutputStream(storePath));
		document.open();
		return document;
	}
	/**
	 * 关闭文档记录(已关闭的不再关闭)
	 * @param document 文档记录
	 */
	private static void closeDocument(Document document) {
		if (null != document && document.isOpen()) {
			document.close();
		}
	}
}
