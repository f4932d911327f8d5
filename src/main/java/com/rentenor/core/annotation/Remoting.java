/*
 * Runtime-retained type annotation giving a remotely callable class its service name, served
 * interface, URL path and invoker type.
 */
package com.rentenor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * &lt;p&gt;
 * 描述:自定义Annotation用于标识某个类能用于远程方法调用(RMI,HttpInvoker)
 * &lt;/p&gt;
 */
@Target ( {ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Remoting {

	String servicename();//服务(方法)名
	Class<?> serviceInterface();//接口
	String urlMapping();//URL请求路径
	// HttpInvoker unless set otherwise.
	RemotingType executor()default RemotingType.HTTPINVOKER;//请求类型
	// The default is a one-element array holding an empty string, not an empty array.
	String[] methods() default "";

}
