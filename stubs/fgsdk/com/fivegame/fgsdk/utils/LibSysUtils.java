// FG SDK stand-in, the small text helpers (outside code).
package com.fivegame.fgsdk.utils;

public class LibSysUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static float toFloat(String text) {
		try {
			return Float.parseFloat(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Puts the n-th argument in place of "{n}". */
	public static String FormatString(String pattern, Object... args) {
		for (int i = 0; i < args.length; i++) {
			pattern = pattern.replace("{" + (i + 1) + "}", String.valueOf(args[i]));
		}
		return pattern;
	}
}
