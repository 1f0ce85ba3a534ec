/*
 * DDValidator writes defaultValue, empty unless given, into the field; a non-text field keeps its
 * value.
 */
package com.alsavo.commons.v3.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置项校验：标明字段的缺省值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DDStringValidator {
	String defaultValue() default "";
}
