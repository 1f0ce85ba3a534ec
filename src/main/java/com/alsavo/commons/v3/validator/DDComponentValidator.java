/*
 * Runtime annotation on a class: name is required, description defaults to empty; DDValidator does
 * not read it.
 */
package com.alsavo.commons.v3.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组件校验：标明组件（视图类）的名称与说明
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DDComponentValidator {
	String name();

	String description() default "";
}
