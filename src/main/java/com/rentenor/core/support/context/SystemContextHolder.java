/*
 * Reads the web application root from the xy.root system property and makes sure it ends with a
 * path separator.
 */
package com.rentenor.core.support.context;

import java.io.File;

/**
 * 系统上下文：web应用根目录由系统属性 xy.root 提供(Spring WebAppRootListener, webAppRootKey=xy.root)
 */
public final class SystemContextHolder {

	/** web应用根目录的系统属性名 */
	public static final String WEB_APP_ROOT_KEY = "xy.root";

	private SystemContextHolder() {}

	/**
	 * 获取web应用根目录，以路径分隔符结尾；未设置时为""(当前目录)
	 * @return
	 */
	public static String getAppRootPath() {
		String root = System.getProperty(WEB_APP_ROOT_KEY, "");
		// An unset property stays empty instead of becoming a bare separator.
		return root.length() == 0 || root.endsWith("/") || root.endsWith(File.separator) ? root : root + File.separator;
	}
}
