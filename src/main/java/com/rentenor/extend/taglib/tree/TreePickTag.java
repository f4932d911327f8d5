/*
 * Writes the markup around a tree-picking popup by rendering one FreeMarker template before the
 * tag body and another after it. doStartTag fills the shared root map with the tag's attributes
 * and includes the body. doEndTag then renders the end template with that same map, so both halves
 * see identical values.
 */
package com.rentenor.extend.taglib.tree;

import com.rentenor.core.foundation.template.FreeMarkerConfig;

import freemarker.template.Template;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 树形结构选取标签<br/>
 * 用于弹出层中选取树形结构中的元素
 */
public class TreePickTag extends BodyTagSupport {

	private String pickType;
	private String treeId;
	private Boolean isSingle;
	private String callBackFun;
	
	
	
	private static final long serialVersionUID = 6763998697122058971L;
	
	/**
	 * Kept as a field rather than a local so doEndTag can reuse the model built in doStartTag.
	 */
	private Map root = new HashMap();

	@Override
	public int doStartTag() throws JspException {
		try {

			Template template = FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"treePickTag_start.ftl");
			root.put("pickType", pickType);
			root.put("treeId", treeId);
			// id is the field inherited from TagSupport, set by the tag's id attribute.
			root.put("id",id);
			root.put("isSingle",isSingle);
			root.put("callBackFun",callBackFun);
			template.process(root,super.pageContext.getOut());
		} catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e);
		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			Template template = FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"treePickTag_end.ftl");
			template.process(root,super.pageContext.getOut());
		} catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	public void setPickType(String pickType) {
		this.pickType = pickType;
	}

	public void setTreeId(String treeId) {
		this.treeId = treeId;
	}

	public void setIsSingle(Boolean isSingle) {
		this.isSingle = isSingle;
	}

	public void setCallBackFun(String callBackFun) {
		this.callBackFun = callBackFun;
	}

	
	
}
