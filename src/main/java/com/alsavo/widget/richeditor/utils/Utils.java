/*
 * Stateless static helpers; each set or map result is a new HashSet or HashMap, with no guaranteed
 * order.
 */
package com.alsavo.widget.richeditor.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 编辑器回调参数的拆分与比较，HTML 内容的转义
 */
public class Utils {

	/**
	 * 按分隔符拆成集合（空串不计）。如 "bold~italic" 得 {bold, italic}
	 */
	public static Set<String> splitDelimitedString(String string, String delimiter) {
		Set<String> set = new HashSet<String>();
		if (string == null || string.isEmpty()) {
			return set;
		}
		int start = 0;
		while (true) {
			// Each pass takes the text up to the next delimiter, or the rest when none remains.
			// For example, "a~~b" gives {a, b}, because the empty piece between the delimiters is
			// skipped.
			int index = string.indexOf(delimiter, start);
			String part = index < 0 ? string.substring(start) : string.substring(start, index);
			if (!part.isEmpty()) {
				set.add(part);
			}
			if (index < 0) {
				break;
			}
			// Steps over the whole delimiter, so multi-character delimiters work.
			start = index + delimiter.length();
		}
		return set;
	}

	/**
	 * 两个集合的差异：新增的项为 true，去掉的项为 false，未变的不列出
	 */
	public static Map<String, Boolean> getChangeMapFromSets(Set<String> oldSet, Set<String> newSet) {
		Map<String, Boolean> changeMap = new HashMap<String, Boolean>();
		// Old {bold} and new {italic, bold} give {italic=true}; old {bold} and new {} give
		// {bold=false}.
		for (String s : newSet) {
			if (!oldSet.contains(s)) {
				changeMap.put(s, true);
			}
		}
		for (String s : oldSet) {
			if (!newSet.contains(s)) {
				changeMap.put(s, false);
			}
		}
		return changeMap;
	}

	/**
	 * "key=value" 项组成 Map（值里可再含 '='，没有 '=' 的项值为空串）
	 */
	public static Map<String, String> buildMapFromKeyValuePairs(Set<String> keyValueSet) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : keyValueSet) {
			// Splits at the first '=', so "href=a=b" maps href to "a=b".
			int index = pair.indexOf('=');
			if (index < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}

	/**
	 * 放进编辑器前的 HTML：JavaScript 字符串里会断行的字符（U+2028/U+2029）换成 HTML 实体，其余不变
	 */
	public static String escapeHtml(String html) {
		if (html == null) {
			return null;
		}
		return html.replace("\u2028", "&#8232;").replace("\u2029", "&#8233;");
	}
}
