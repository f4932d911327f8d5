/*
 * Unchecked exception for failed remote service calls, built from a message, a cause, or both.
 */
package com.rentenor.core.exception;

/**
 * &lt;p&gt;
 * 描述:远程服务调用方法异常类
 * &lt;/p&gt;
 */
public class RpcServiceException extends RuntimeException {

	private static final long serialVersionUID = -918272347074391142L;

	public  RpcServiceException(String msg){
		super(msg);
	}
	
	public RpcServiceException(Throwable t){
		super(t);
	}
	
	public RpcServiceException(String msg,Throwable t){
		super(msg,t);
	}
	
}
