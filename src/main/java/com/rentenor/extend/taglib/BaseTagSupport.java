/*
 * Base class for JSP tag handlers that gives access to the current page's request and response,
 * cast to their HTTP types, and builds absolute URLs from the request.
 */
package com.rentenor.extend.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 继承自TagSupport的标签基类
 */
public class BaseTagSupport extends TagSupport{

	private static final long serialVersionUID = 5604202780544434071L;

	/**
	 * Created from getClass(), so each subclass logs under its own class name.
	 */
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	public BaseTagSupport() {
		super();
	}

	public HttpServletRequest getrequest() {
		return (HttpServletRequest) super.pageContext.getRequest();
	}

	public HttpServletResponse getResponse() {
		return (HttpServletResponse) super.pageContext.getResponse();
	}

	public String getRootUrl() {

		return getrequest().getScheme() + "://" + getrequest().getServerName() + ":" + getrequest().getServerPort();
	}
	
	public String getBaseUrl() {

		return getrequest().getScheme() + "://" + getrequest().getServerName() + ":" + getrequest().getServerPort() + getrequest().getContextPath();
	}

}
