package com.rentenor.core.support.remoting;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

/**
 * 功能说明：远程服务 HttpInvoker 导出器，由 HttpinvokerRemoteServiceFactory 按 @Remoting 注册<br>
 */
public class ExHttpInvokerServiceExporter extends HttpInvokerServiceExporter {

}
