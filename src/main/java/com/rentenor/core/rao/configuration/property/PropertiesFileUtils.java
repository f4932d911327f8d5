/*
 * Reads and rewrites Java properties files by file path, and reads class-path resource bundles by
 * base name. Each file method opens its own stream, loads a fresh Properties object and closes the
 * stream in a finally block. File errors are logged and turned into a default result instead of
 * being thrown. The writer first loads the existing file, overlays the given entries, then stores
 * the merged set back to the same path.
 */
package com.rentenor.core.rao.configuration.property;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class PropertiesFileUtils {
	protected static Logger logger = LoggerFactory.getLogger(PropertiesFileUtils.class);

    /**
     * 取属性文件（Properties）中对应属性的值
     * @param propertiesFileName 属性文件目录+属性文件名
     * @param propertyName 属性名
     * @return 属性值
     */
    public static String getValueByPropertyName(String propertiesFileName, String propertyName) {
        // Stays the empty string when opening or loading fails, since the catch below leaves it
        // untouched.
        String s = "";
        Properties p = new Properties();
        try {
            FileInputStream in = new FileInputStream(propertiesFileName);
            try {
				p.load(in);
				// A key absent from the file makes getProperty return null, so callers can get
				// null here rather than "".
				s = p.getProperty(propertyName);
			} finally {
				if (in != null) {
					in.close();
				}
			}
        } catch (Exception e) {
        	 logger.error("获取属性文件" + propertiesFileName + "-->" + propertyName + "出错：" + e.fillInStackTrace());
        }
        return s;
    }

    /**
     * 取所有属性文件(properties)中的键/值
     * @param propertiesFileName 属性文件目录+属性文件名
     * @return 所有属性文件中的键/值集合
     */
    public static Map<String, Object> getAllValue(String propertiesFileName) {
        Properties p = new Properties();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        try {
        	FileInputStream in = new FileInputStream(propertiesFileName);
    		try {
    			p.load(in);
				Set set = p.entrySet();
                // Map order follows the Properties entry set, not necessarily the line order in
                // the file.
                for (Map.Entry entry : (Set<Map.Entry>) set) {   
                   map.put((String) entry.getKey(), entry.getValue()); 
                }  
			} finally {
				if (in != null) {
					in.close();
				}
			}
            
        } catch (Exception e) {
        	logger.error("获取属性文件" + propertiesFileName + "的键值出错：" + e.fillInStackTrace());
        }
        return map;
    }
    
    /**
     * 通过ResourceBundle取属性文件中对应属性的值
     * @param propertiesFileNameWithoutPostfix 属性文件目录+属性文件名（不要后缀“.properties”）
     * @param propertyName 属性名
     * @return 属性值
     */
    public static String getValueByPropertyNameOnResourceBundle(String propertiesFileNameWithoutPostfix, String propertyName) {
        String s = "";
        // The name is resolved on the class path, not the file system. A missing bundle or key
        // throws MissingResourceException, which is not caught here.
        ResourceBundle bundel = ResourceBundle.getBundle(propertiesFileNameWithoutPostfix);
        s = bundel.getString(propertyName);
        return s;
    }

    /**
     * 按给定的键值更改属性文件并写回
     * @param propertiesFileName 属性文件目录+属性文件名
     * @param proMap 要更改的键/值
     * @return 是否写入成功
     */
    public static boolean changeValueByPropertyName(String propertiesFileName, Map proMap) {
        // Only the catch below sets this to false.
        boolean writeOK = true;
        Properties p = new Properties();
        try {
            FileInputStream in = new FileInputStream(propertiesFileName);
            try {
            	p.load(in);
                Set set = proMap.entrySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // A null key or value in proMap throws NullPointerException here, so the
                    // method returns false before anything is written back.
                    p.setProperty(entry.getKey().toString(), entry.getValue().toString());
                }
                // Opened only after loading and merging succeed. The whole merged set is
                // rewritten, including keys not in proMap.
                FileOutputStream out = new FileOutputStream(propertiesFileName);
                try {
                	p.store(out, "greenhome config");
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
        } catch (Exception e) {
        	writeOK = false;
        	logger.error("更改属性文件" + propertiesFileName + "键值出错：" + e.fillInStackTrace());
        }
        return writeOK;
    }
    
    /**
     * 取得操作系统相关的环境变量及变量值 
     * @return
     */
    public static Map getEnv(){
    	// Returns the process environment map as given by System.getenv, which cannot be modified.
    	return System.getenv();
    }
    
	/**
	 * Prints each environment variable as "name - value", one per line.
	 */
	public static void main(String[] args) {			
		
		Map map = PropertiesFileUtils.getEnv();
		for(Object o:map.keySet()){
			System.out.println(o.toString()+" - "+map.get(o));
		}
	}

}
