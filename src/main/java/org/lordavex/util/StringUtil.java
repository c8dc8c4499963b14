/*
 * Formatting helper. csv_list writes null items as "null" through String.valueOf and turns an
 * empty list into an empty string.
 */
package org.lordavex.util;

import java.util.List;
import java.util.stream.Collectors;

public class StringUtil {

	/**
	 * The items' toString() joined with ", ".
	 */
	public static String csv_list(List<?> items) {
		return items.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}

}
