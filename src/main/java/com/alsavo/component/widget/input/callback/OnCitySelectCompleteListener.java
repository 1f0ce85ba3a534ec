/*
 * Callback that receives the selected city's name when picking finishes.
 */
package com.alsavo.component.widget.input.callback;

/**
 * 城市选择完成
 */
public interface OnCitySelectCompleteListener {
	void onCitySelectComplete(String cityName);
}
