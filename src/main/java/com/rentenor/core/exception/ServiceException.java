/*
 * Unchecked exception for the business service layer, built from a message alone or from a message
 * plus its cause.
 */
package com.rentenor.core.exception;

/**
 * &lt;p&gt;
 * 描述:业务服务层异常类
 * &lt;/p&gt;
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = -3126839214417283551L;

	public ServiceException(String msg){
		super(msg);
	}
	
	public ServiceException(String msg,Throwable t){
		super(msg,t);
	}
	
}
