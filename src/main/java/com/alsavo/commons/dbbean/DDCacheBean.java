/*
 * Row of a cache table: a url, the data last fetched for it, and when it was saved. The
 * two-argument constructor stamps savetime as local "MM-dd HH:mm" text, so the stored time has no
 * year. The no-argument constructor leaves every field unset.
 */
package com.alsavo.commons.dbbean;

import com.alsavo.base.db.annotation.Id;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数据缓存（数据库表）：地址 → 上次取得的数据与保存时间
 */
public class DDCacheBean {
	@Id
	private int _id;
	private String url;
	private String data;
	private String savetime;

	public DDCacheBean() {
	}

	public DDCacheBean(String url, String data) {
		this.url = url;
		this.data = data;
		this.savetime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}
}
