/*
 * Copies a string map into a TreeMap sorted in natural string order; null or empty input gives
 * null, not an empty map.
 */
package com.dralarel.common.util;

import java.util.Map;
import java.util.TreeMap;

public class MapSorter {
	public static Map<String, String> sortedCopy(Map<String, String> content) {
		if (content == null || content.isEmpty()) {
			return null;
		}
		Map<String, String> parameters = new TreeMap<String, String>(new StringComparator());
		parameters.putAll(content);
		return parameters;
	}
}
