package com.rentenor.extend.plugin.dbf;

import java.io.IOException;

/**
 * <p>
 * File：DBFException.java
 * </p>
 * <p>
 * Title:DBF文件读写异常
 * </p>
 */
public class DBFException extends IOException{
	/**
	 * 构造
	 */
	public DBFException(){
		
	}
	/**
	 * 构造
	 * @param msg
	 */
	public DBFException(String msg){
		// Extends IOException, so callers catching IOException also catch DBF errors.
		super(msg);
	}
}
