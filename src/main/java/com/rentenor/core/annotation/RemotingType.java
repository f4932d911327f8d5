package com.rentenor.core.annotation;

/**
 * &lt;p&gt;
 * 描述:远程调用类型:HttpInvoker;RMI
 * &lt;/p&gt;
 */
public enum RemotingType {
	
	/**
	 * HTTPINVOKER is the default executor declared in Remoting.
	 */
	HTTPINVOKER,
	RMI;

}
