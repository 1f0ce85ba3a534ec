/*
 * Selectable reference entry with an id and title, plus static helpers that count the selected
 * entries in a list and fetch the n-th selected one.
 */
package com.alsavo.component.widget.input.bean;

import android.text.TextUtils;

import com.alsavo.commons.v2.bean.DDBaseBean;

import java.util.List;

public class DDInputReferenceBean extends DDBaseBean {

	private String id;
	private String title;
	private boolean isSelect = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public boolean equals(Object o) {
		// Two beans are equal when id and title both match; TextUtils.equals treats two nulls as
		// equal.
		if (o instanceof DDInputReferenceBean) {
			return TextUtils.equals(((DDInputReferenceBean) o).id, this.id)
					&& TextUtils.equals(((DDInputReferenceBean) o).title, this.title);
		}

		return super.equals(o);
	}

	public static int getSelectSize(List<DDInputReferenceBean> referenceBeanList) {
		int selectCount = 0;
		if (referenceBeanList != null) {
			for (DDInputReferenceBean referenceBean : referenceBeanList) {
				if (referenceBean.isSelect()) {
					selectCount ++;
				}
			}
		}
		return selectCount;
	}

	/**
	 * index counts selected entries only: for [A selected, B not, C selected], index 1 returns C,
	 * and an index at or past the selected count returns null.
	 */
	public static DDInputReferenceBean getSelectReferenceBean(List<DDInputReferenceBean> referenceBeanList, int index) {
		DDInputReferenceBean bean = null;

		int selectCount = 0;
		for (DDInputReferenceBean referenceBean : referenceBeanList) {
			if (referenceBean.isSelect()) {
				if (selectCount == index) {
					bean = referenceBean;
					break;
				}
				selectCount ++;
			}
		}

		return bean;
	}
}
