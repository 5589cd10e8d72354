/*
 * Accepts exactly eleven digits whose first digit is 1; anything else fails.
 */
package com.dralarel.common.util;

import java.util.regex.Pattern;

public class PhoneValidator {

	public static boolean isValidPhone(CharSequence phoneNumber) {
		Pattern p = Pattern
				.compile("^((1[0-9]))\\d{9}$");
		return p.matcher(phoneNumber).matches();
	}

}
