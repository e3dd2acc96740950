/*
 * Holds one log line: a timestamp, either the creation time or given epoch millis, and a message.
 * toString renders it as timestamp, space, optional marker, space, message, and whitespace-only
 * messages render as an empty string. The verbose, debug and marker fields are static and shared
 * by every entry. When verbose is on, each entry prints itself to standard output as soon as it is
 * constructed.
 */
package com.mitebex.util.logmanager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogEntry implements Serializable {

	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(decrypt(""));
	private static Character marker;

	/* entry */
	private Date timestamp;
	private String message;

	private static boolean verbose = false;
	private static boolean debug = false;

	/**
	 * The constructors are package-private, so entries are created only by Log and LogWriter.
	 */
	LogEntry(String message) {
		this.timestamp = new Date();
		this.message = message;
		if (verbose) print();
	}

	LogEntry(long timestamp, String message) {
		this.timestamp = new Date(timestamp);
		this.message   = message;
		if (verbose) print();
	}

	/**
	 * This is an instance method, but it sets the static marker that every entry uses.
	 */
	synchronized void setMarker(Character marker) {
		LogEntry.marker = marker;
	}

	void print() {
		System.out.println(this.toString());
	}

	public String toString() {
		String entry = "";

		if (!message.trim().equals("")) {		// no completely whitespace lines.
			StringBuffer line = new StringBuffer(256);
			line.append(timestampFormat.format(timestamp));
			line.append(' ');

			// Without a marker the timestamp and message are separated by two spaces.
			if (marker != null) {
				line.append(marker);
			}
			line.append(' ');
			line.append(message);

			entry = line.toString();
		}

		return entry;
	}

	static boolean isVerbose() {
		return verbose;
	}
	static synchronized void setVerbose(boolean b) {
		verbose = b;
	}

	static boolean isDebug()
	{
		return debug;
	}

	static synchronized void setDebug(boolean debug)
	{
		LogEntry.debug = debug;
	}

	/**
	 * Uses the same index-modulo-5 XOR scheme as Log, but with its own five keys.
	 */
	private static String decrypt(String input)
	{
		int key;
		char c;
		char[] chars = input.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			c = chars[i];
			switch (i % 5)
			{
				case 0:         key = 116; break;
				case 1:			key = 32;  break;
				case 2:			key = 82;  break;
				case 3:			key = 50;  break;
				default:		key = 70;  break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars);
	}

}
