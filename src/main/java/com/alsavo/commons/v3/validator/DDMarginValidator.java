/*
 * DDValidator builds a new DDMargins from these four values, in left, top, right, bottom order,
 * for the annotated field.
 */
package com.alsavo.commons.v3.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置项校验：边距字段各边的缺省值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DDMarginValidator {
	int defaultLeftValue() default 0;

	int defaultTopValue() default 0;

	int defaultRightValue() default 0;

	int defaultBottomValue() default 0;
}
