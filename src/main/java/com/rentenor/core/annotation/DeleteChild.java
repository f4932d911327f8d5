/*
 * Marks a field whose related child-table records are deleted together with the parent; readable
 * by reflection at runtime and inherited by subclasses.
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
 * 描述:自定义Annotation,标记属性对应的关联子表在删除时需级联删除;<br/>
 * deleteable 为是否允许删除
 * &lt;/p&gt;
 */
@Target ( {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface DeleteChild {

	// Defaults to true, so a bare @DeleteChild allows the cascade.
	boolean deleteable()default true;
	
}
