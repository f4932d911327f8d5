/*
 * Serializable Lombok bean describing one property-to-column mapping, including query parameter
 * data and the property's annotations.
 */
package com.rentenor.core.beans;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;

import lombok.Data;

/**
 * &lt;p&gt;
 * 描述:列配置对象
 * &lt;/p&gt;
 */
@Data
public class ColumnInfo implements Serializable {
	private String inputName;//表单输入名称
	private String propertyName;//属性名
	private String propertyTableName;//属性对应的sql表名
	private String propertyNameForHql;//页面输入的sql语句
	private String columnName;//属性名/别名
	private Class  propertyType;//属性对应的类型 如:java.lang.String,boolean
	private Class  targetEntityType;//属性对应的目标实体类型，适用于代理目标的情况
	private String paramKey;//对应的sql.pm参数
	private Object paramValue;//pm参数值
	private List<Annotation> annotationList;//属性注解
	/**
	 * 获取有效类型(排除List,Set父类)
	 * @return propertyType,List代理目标类型
	 */
	@SuppressWarnings("unchecked")
	public Class getEntityType(){
		// An explicitly set targetEntityType wins; otherwise the type is worked out from
		// propertyType.
		if(targetEntityType == null){
			try {
				// List and Set are matched by simple name only; for them a public field named
				// propertyName is looked up on the collection type and the runtime class of its
				// generic Type object is returned.
				if("List".equals(propertyType.getSimpleName())||
						"Set".equals(propertyType.getSimpleName())){
					return propertyType.getField(propertyName).getGenericType().getClass();
				}else{
					return propertyType;
				}
			} catch (NoSuchFieldException e) {
				// After the trace is printed, execution falls through and returns
				// targetEntityType, which is null here.
				e.printStackTrace();
			}	
		}
		return targetEntityType;
	}

}
