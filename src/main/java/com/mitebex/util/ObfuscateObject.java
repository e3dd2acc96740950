package com.mitebex.util;

import java.io.Serializable;

public class ObfuscateObject implements Serializable {
	private static String label = decodeString("");

	// Reverses the XOR string encoding with a five-value key
	private static String decodeString(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 123 : i % 5 == 1 ? 11 : i % 5 == 2 ? 31 : i % 5 == 3 ? 38 : 90));
		return new String(chars);
	}
}
