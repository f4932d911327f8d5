package com.rentenor.extend.plugin.web;

import lombok.Data;

/**
 * 模块需要加载的文件
 */
@Data
public class ComponentsFile {
	private String componentCode;//模块代码
	private String fileType;//文件类型
	private String filePath;//文件路径
	private String fileId;//文件ID
}
