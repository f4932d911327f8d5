/*
 * Runtime-retained method annotation holding a scheduling expression for a timed job, plus
 * optional job name, group and description, each defaulting to an empty string.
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
 * 描述:用于定时任务解析
 * &lt;/p&gt;
 */
@Target ( {ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Schedule {

  String expression ();
  String name() default "";//对应的job名称
  String group() default "";//对应的group名称
  String desc() default "";//描述
	
}
