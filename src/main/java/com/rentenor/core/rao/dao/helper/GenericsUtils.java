/*
 * Finds the first type argument of a field's declared generic type, such as the element class of a
 * collection field.
 */
package com.rentenor.core.rao.dao.helper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类
 */
public class GenericsUtils {

	/**
	 * 获取泛型集合字段的元素类型，如 Set&lt;Child&gt; 返回 Child，无泛型时返回 Object
	 * @param field 字段
	 * @return
	 */
	public static Class getFieldGenericType(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			// Raw types, wildcards, type variables and nested generics all fall back to
			// Object.class.
			if (args.length > 0 && args[0] instanceof Class) {
				return (Class) args[0];
			}
		}
		return Object.class;
	}
}
