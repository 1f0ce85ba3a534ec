package com.alsavo.app.mcbase.common;

/**
 * Callbacks for list and section loading; each reports success, an error message and the loaded
 * data.
 */
public interface OnDataLoaded {

	/**
	 * 列表数据刷新完成
	 * @param success 是否刷新成功
	 * @param msg 错误信息
	 * @param data 列表数据加载成功后刷新ui
	 */
	public void onListDataLoaded(boolean success, String msg, Object data);

	/**
	 * 版块列表刷新完成
	 * @param success 是否刷新成功
	 * @param msg 错误信息
	 * @param data 版块数据加载成功后刷新ui
	 */
	public void onSectionLoaded(boolean success, String msg, Object data);
	
}
