/*
 * Renders the paging controls of a JSP page by filling a FreeMarker template with a Page and the
 * tag's attributes and writing the result to the page output. The container sets the attributes
 * through the setters. doStartTag then picks a template by pageType, builds the data model and
 * processes it. Both of its return paths skip the tag body.
 */
package com.rentenor.extend.taglib.page;

import com.rentenor.core.foundation.template.FreeMarkerConfig;
import com.rentenor.core.rao.dao.helper.Page;
import com.rentenor.extend.taglib.BaseTagSupport;

import freemarker.template.ObjectWrapper;
import freemarker.template.SimpleHash;
import freemarker.template.Template;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分页标签<br/>
 * 用于jsp页面上生成分页链接<br/>
 */
public class PageTag extends BaseTagSupport {

	private static final long serialVersionUID = -9218823737680856684L;
	/**
	 * This static logger hides the instance logger inherited from BaseTagSupport, so errors here
	 * are logged under PageTag.
	 */
	private static Logger logger = LoggerFactory.getLogger(PageTag.class);
	/**
	 * Page and condition are transient, so they are left out when the tag handler is serialised.
	 */
	private transient Page page;
	private String goPageUrl;
	private String pageType="sys";
	private String targetType="navTab";//上下文类型：navTab,dialog
	private String localArea = "";//局部刷新DIV区域ID
	/**
	 * Handed to the templates as a string.
	 */
	private String pageNumShown="10";
	private String isShowPageSelector="Y"; //是否显示跳转控件
	private String beforeForm="";
	private String postBeforeForm = "N";
	private transient Map<String,Object> condition;
	@Override
	public int doStartTag() throws JspException {
		// Without a page nothing is written, and the body is skipped.
		if(page==null){
			return super.doStartTag();
		}
		try {
			Template template=null;
			Map root = new HashMap();
			PageInfo pi=PageInfo.getByPage(page);
			// pageType must be one of these seven values. For any other value template stays null,
			// the process call below fails, and the catch rethrows the failure as a JspException.
			if("sys".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page.ftl");
			}else if("other".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page1.ftl");
			}else if("bbs".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page2.ftl");
			}else if("sp_graduate".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page3.ftl");
			}else if("mini".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page4.ftl");
			}else if("resource".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page5.ftl");
			}else if("sp_degree".equals(pageType)){
				template=FreeMarkerConfig.getDefaultTemplate("system"+File.separator+"page6.ftl");
			}
			root.put("baseUrl", getBaseUrl());
			root.put("goPageUrl", goPageUrl);
			root.put("beforeForm", beforeForm);
			root.put("postBeforeForm", postBeforeForm);
			root.put("targetType", targetType);
			root.put("localArea", localArea);
			root.put("pageNumShown", pageNumShown);
			root.put("isShowPageSelector", isShowPageSelector);
			if(null != condition){
				// Keys are converted with toString and values are wrapped by FreeMarker's default
				// object wrapper, so templates can read each condition entry by name. The
				// condition entry is left out when no condition was set.
				SimpleHash hashMap=new SimpleHash(ObjectWrapper.DEFAULT_WRAPPER);
				Iterator it=condition.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry=(Map.Entry) it.next();
					hashMap.put(entry.getKey().toString(), entry.getValue());
				}
				root.put("condition", hashMap);
			}
			root.put("pageInfo", pi);
			template.process(root, super.pageContext.getOut());
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new JspException(e);
		}
		// TagSupport's default returns SKIP_BODY, so content between the tag's start and end is
		// not rendered.
		return super.doStartTag();
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getGoPageUrl() {
		return goPageUrl;
	}

	public void setGoPageUrl(String goPageUrl) {
		this.goPageUrl = goPageUrl;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public Map getCondition() {
		return condition;
	}

	public void setCondition(Map<String,Object> condition) {
		this.condition = condition;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getPageNumShown() {
		return pageNumShown;
	}

	public void setPageNumShown(String pageNumShown) {
		this.pageNumShown = pageNumShown;
	}

	public String getLocalArea() {
		return localArea;
	}

	public void setLocalArea(String localArea) {
		this.localArea = localArea;
	}

	public String getIsShowPageSelector() {
		return isShowPageSelector;
	}

	public void setIsShowPageSelector(String isShowPageSelector) {
		this.isShowPageSelector = isShowPageSelector;
	}

	public String getBeforeForm() {
		return beforeForm;
	}

	public void setBeforeForm(String beforeForm) {
		this.beforeForm = beforeForm;
	}

	public String getPostBeforeForm() {
		return postBeforeForm;
	}

	public void setPostBeforeForm(String postBeforeForm) {
		this.postBeforeForm = postBeforeForm;
	}

	
	
}
