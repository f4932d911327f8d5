package com.rentenor.core.foundation.template;

import lombok.Data;

/**
 * <code>TemplateParam</code>
 * <p>
 * 描述：根据模板生成文件的参数
 * </p>
 */
@Data
public class TemplateParam {
	private String templatePath;//classpath下的模板路径
	private String saveDirectory;//生成文件的保存目录
	/**
	 * Includes the leading dot; the test's ".txt" yields TemplateParam.txt.
	 */
	private String filePostfix;//生成文件的后缀，如 .java
}
