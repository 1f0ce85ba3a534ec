/*
 * Plain holder for a model's name and slug, with setters for both and a getter only for slug.
 */
package com.alsavo.commons.v3.config;

import java.io.Serializable;

/**
 * 组件关联的 Model：名称与标识（slug）
 */
public class DDSlugConfig implements Serializable {
	public String name;
	public String slug;

	public void setName(String name) {
		this.name = name;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getSlug() {
		return slug;
	}
}
