package com.mitebex.util;

import com.mitebex.xml.APARuntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Class used to detect if the application has been obfuscated, by comparing
 * the CRC32 checksum of a system resource against a known value.
 */
public class ObfuscateStatus {

	public ObfuscateStatus() {
	}

	public static boolean isObfuscated() throws IOException {
		final boolean flagU = APARuntime.flagU;
		boolean obfuscated = true;
		InputStream is = ClassLoader.getSystemResourceAsStream(decodeString(""));
		if (is != null) {
			CRC32 crc = new CRC32();
			int ch = 0;
			boolean readNext = !flagU;
			while (true) {
				if (readNext) {
					if ((ch = is.read()) == -1) {
						if (crc.getValue() == 4236485355L)
							obfuscated = false;
						if (flagU)
							break;
						return obfuscated;
					}
					readNext = false;
				} else {
					crc.update(ch);
					readNext = true;
				}
			}
		}
		throw new IOException(decodeString(""));
	}

	public static void main(String[] args) {
		try {
			if (isObfuscated()) {
				System.out.println(decodeString(""));
				if (!APARuntime.flagU)
					return;
			}
			System.out.println(decodeString(""));
		} catch (IOException e) {
			System.out.println(e.toString());
		}
	}

	// Reverses the XOR string encoding with a five-value key
	private static String decodeString(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 45 : i % 5 == 1 ? 48 : i % 5 == 2 ? 118 : i % 5 == 3 ? 41 : 19));
		return new String(chars);
	}
}
