/*
 * isAlphanumericMixed is true only for a string with at least one letter, at least one digit, and
 * nothing but ASCII letters and digits. For example, "abc123" passes, while "abc", "123" and
 * "ab1!" fail. isAllChinese requires a non-empty string whose every character lies in U+4E00 to
 * U+9FA5. A null argument throws in both methods.
 */
package com.dralarel.common.util;

public class StringValidator {
	public static boolean isAlphanumericMixed(String str) {
		boolean isAlphanumericMixed = false;
		boolean isAlphabetic = false;
		boolean isDigital = false;
		boolean isAlphanumeric = false;

		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				isDigital = true;
			}
			if (Character.isLetter(str.charAt(i))) {
				isAlphabetic = true;
			}
		}
		if (isAlphabetic && isDigital) {
			isAlphanumeric = str.matches("^[a-zA-Z0-9]+$");
		}

		if (isAlphabetic && isDigital && isAlphanumeric) {
			isAlphanumericMixed = true;
		}

		return isAlphanumericMixed;
	}
	
	public static boolean isAllChinese(String str){
		return str.matches("^[\u4e00-\u9fa5]+$");
		
	}
}
