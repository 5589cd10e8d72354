/*
 * Holds one public, non-final static string whose value is "background".
 */
package com.dralarel.common.util;

public class Constants {
	public static String BACKGROUND = "background";
}
