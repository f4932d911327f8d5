/*
 * Unchecked exception for the web layer, carrying a message and, optionally, the underlying cause.
 */
package com.rentenor.core.exception;

/**
 * &lt;p&gt;
 * 描述:Web层异常类
 * &lt;/p&gt;
 */
public class WebException extends RuntimeException {

	private static final long serialVersionUID = -6370236478231920734L;

	public WebException(String msg){
		super(msg);
	}
	
	public WebException(String msg,Throwable t){
		super(msg,t);
	}
	
}
