/*
 * Loads config.properties from the classpath once, into a singleton, and serves its values by key.
 * A missing file or a read error is only logged, leaving the properties empty so every lookup
 * returns null.
 */
package com.rentenor.core.rao.configuration.property;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统配置文件(classpath:config.properties)读取工具，单例
 */
public final class ConfigPropertyUtil {
	protected static Logger logger = LoggerFactory.getLogger(ConfigPropertyUtil.class);

	/** 配置文件名 */
	public static final String CONFIG_FILE = "config.properties";

	/**
	 * Built during class initialisation, so the file is read once, before getInstance can return.
	 */
	private static final ConfigPropertyUtil instance = new ConfigPropertyUtil();

	private final Properties properties = new Properties();

	private ConfigPropertyUtil() {
		InputStream in = ConfigPropertyUtil.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
		try {
			if (in != null) {
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} else {
				logger.warn("找不到配置文件：" + CONFIG_FILE);
			}
		} catch (IOException e) {
			logger.error("读取配置文件" + CONFIG_FILE + "出错", e);
		}
	}

	public static ConfigPropertyUtil getInstance() {
		return instance;
	}

	/**
	 * 获取配置值
	 * @param key 属性名
	 * @return 属性值，不存在时为null
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
