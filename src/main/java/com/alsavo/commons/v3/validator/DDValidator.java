/*
 * Walks the config's class and each superclass up to Object. For each instance field carrying a
 * validator annotation, it writes that annotation's default by reflection.
 */
package com.alsavo.commons.v3.validator;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 配置项校验：把字段上校验注解的缺省值写入配置对象（本类及各父类的字段）。
 * DDViewConfig 构造时调用，Gson 随后只写入 JSON 中给出的项，所以配置里没写的项取缺省值，写了的（含 false、0）保持原样。
 */
public class DDValidator {

	public static void applyDefaults(Object config) {
		// config must not be null; subclass fields are visited before inherited ones.
		for (Class<?> clazz = config.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				Object value = getDefaultValue(field);
				// Static fields are skipped so defaults land only on this instance.
				if (value == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					// int 缺省值可写入 float 等更宽的数值字段；类型不符（如文本缺省值标在颜色或视图字段上）时不写入
					field.set(config, value);
				} catch (IllegalArgumentException | IllegalAccessException e) {
					// 保持字段原值
				}
			}
		}
	}

	/**
	 * Only the first annotation in this order counts: integer, boolean, string, color, margin.
	 * Color and margin defaults are new objects on each call, so configs never share one.
	 */
	private static Object getDefaultValue(Field field) {
		if (field.isAnnotationPresent(DDIntegerValidator.class)) {
			return field.getAnnotation(DDIntegerValidator.class).defaultValue();
		} else if (field.isAnnotationPresent(DDBooleanValidator.class)) {
			return field.getAnnotation(DDBooleanValidator.class).defaultValue();
		} else if (field.isAnnotationPresent(DDStringValidator.class)) {
			return field.getAnnotation(DDStringValidator.class).defaultValue();
		} else if (field.isAnnotationPresent(DDColorValidator.class)) {
			return new DDColor(field.getAnnotation(DDColorValidator.class).defaultValue());
		} else if (field.isAnnotationPresent(DDMarginValidator.class)) {
			DDMarginValidator m = field.getAnnotation(DDMarginValidator.class);
			return new DDMargins(m.defaultLeftValue(), m.defaultTopValue(), m.defaultRightValue(), m.defaultBottomValue());
		}
		return null;
	}
}
