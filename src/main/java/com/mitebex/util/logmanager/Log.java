/*
 * Static logging facade with a single shared LogWriter. Each message is checked against the
 * configured level by isLevelEnabled and given a level prefix by levelPrefix. It is then appended
 * to the writer, or echoed to standard error through console when verbose is on. All state
 * (writer, open, level, debug, verbose, unitTesting) lives in static fields. openLog must run
 * before entries are stored, and closeLogs shuts the writer down and clears it so the next openLog
 * creates a new one.
 */
package com.mitebex.util.logmanager;

import com.mitebex.xml.APARuntime;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log 	{

	private static final String EMPTY = "";

	/**
	 * A message passes when its level is at most the configured level. For example, after
	 * setLevel(WARN), INFO (2) passes and ERROR (8) is dropped.
	 */
	public static final int UNIT_TESTING 		= -1;
	public static final int TEMP 				=  0;
	public static final int DEBUG 				=  1;
	public static final int INFO 				=  2;
	public static final int NOTICE 				=  3;
	public static final int EVENT 				=  4;
	public static final int WARN 				=  5;
	public static final int PANIC 				=  6;
	public static final int FATAL 				=  7;
	public static final int ERROR 				=  8;
	public static final int FAIL 				=  9;
	public static final int EXCEPTION 			= 10;
	public static final int CRITICAL  			= 11;

	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(decrypt(""));
	private static String eol = System.getProperty(decrypt(""));
	private static String tab = "\t";

	private static final String BLANK = "";

	private static LogWriter writer;

	/**
	 * Starts at the highest constant, so outside debug mode every level from INFO to CRITICAL
	 * passes.
	 */
	private static int level = CRITICAL;
	
	private static boolean open;
	private static boolean verbose;

	private static boolean unitTesting = false;
	private static boolean debug = false;	
		
	/**
	 * Joins title and details as title, EOL, tab, details before applying the source prefix and
	 * level filter.
	 */
	public static void add(int level, Object source, String title, String details) {
		boolean boolW = APARuntime.flagW;
		StringBuffer message = new StringBuffer(512);
		message.append(title);
		message.append(getEOL());
		message.append(getTab());
		message.append(details);

		add(level, source, message.toString());
		if (boolW) APARuntime.flagH = !APARuntime.flagH;
	}
		
	public static void add(int level, String title, String details) {
		add(level, null, title, details);
	}

	/**
	 * In unit-testing mode, UNIT_TESTING (-1) messages go straight to an open writer, because the
	 * level filter would reject them outside debug mode. Other levels are filtered and then reach
	 * add(String), which skips the writer while unit testing.
	 */
	public static void add(int level, String message) {
		if (isUnitTesting() && isUnitTestLevel(level) && isOpen()) {
			getWriter().append(new LogEntry(levelPrefix(level) + message));
			if (!APARuntime.flagW) return;
		}
				
		if (isLevelEnabled(level)) {
			add(levelPrefix(level)+ message); 		
		}
	}

	/**
	 * Prefixes the simple class name of the source. For example, com.a.Foo has its last dot at
	 * index 5, so Foo is kept. A class in the default package gives -1 + 1 = 0 and keeps the whole
	 * name, while a nested class keeps its Outer$Inner form.
	 */
	public static void add(int level, Object source, String message) {
		if (source != null) {
			StringBuffer buf = new StringBuffer(256);
			String className = source.getClass().getName();
			
			buf.append(className.substring(className.lastIndexOf('.') + 1, className.length()));
			buf.append(decrypt(""));
			buf.append(message);
			message = buf.toString();
		}

		add(level, message);
	}
	
	/**
	 * Writes only when a log is open and unit testing is off. The console echo happens only when
	 * verbose is on.
	 */
	public static void add(String message) {
		if (isOpen() && !isUnitTesting()) {
			getWriter().append(new LogEntry(message));
			if (!APARuntime.flagW) return;
		}

		if (isVerbose()) {
			console(message);	
		}
	} 

	public static void add(int level, String message, long timestamp) {
		if (isUnitTesting() && isUnitTestLevel(level) &&
				isOpen()) {
			getWriter().append(new LogEntry(levelPrefix(level) + message));
			if (!APARuntime.flagW) return;
		}
				
		if (isLevelEnabled(level)) {
			add(timestamp, levelPrefix(level)+ message); 		
		}
	}

	/**
	 * Unlike add(String), this never echoes to the console, and the entry carries the given epoch
	 * millis rather than the current time.
	 */
	public static void add(long timestamp, String message) {
		if (isOpen() && !isUnitTesting()) {
			getWriter().append(new LogEntry(timestamp, message));	
		}
	}
	
	/* Levels */
	public static void console(int level, String message) {
		if (isUnitTesting() && isUnitTestLevel(level)) {
			console(levelPrefix(level)+ message); 
			if (!APARuntime.flagW) return;
		}
		
		if (isLevelEnabled(level)) {
			console(levelPrefix(level)+ message); 
		}
	}
	/**
	 * A whitespace-only message prints without a timestamp so blank lines stay blank. A null
	 * message throws NullPointerException at trim.
	 */
	public static void console(String message) {
		if (!message.trim().equals("")) {
			System.err.print(timestampFormat.format(new Date()));
			System.err.print(' ');
		}
		System.err.println(message);
	}
	
	/**
	 * The stored entry carries the source class prefix, but the console copy does not.
	 */
	public static void broadcast(int level, Object source, String message) {
		add(level, source, message);
		console(level, message);
	}
	
	public static void broadcast(int level, String message) { 
		add(level, message);
		console(level, message);
	}

	/* Determines the log level */ 
	public static void setLevel(int level) {
		Log.level = level;
	}
	private static int getLevel() {
		return level;
	}

	/* Open a log that writes to a file. */
	public static void openLog(String pathFilename) throws IOException {
		if (pathFilename == null) {
			pathFilename = decrypt("");
		}
		// A second openLog while a log is already open is ignored. The parent folders are created
		// first because the LogWriter constructor swallows the IOException from FileWriter.
		// Without the folders it would hold no file, and its getWriter would fall back to standard
		// output.
		if (!isOpen()) {
			// create parent folders!
			File parentFile = new File(pathFilename).getParentFile();
			if (parentFile != null) {
				parentFile.mkdirs();
			}
			if (getWriter() == null) {
				setWriter(new LogWriter(pathFilename));
				setOpen(true);
				if (!APARuntime.flagW) return;
			}
			add(WARN, decrypt(""));
		}
	}

	public static void rotate() throws IOException
	{
		// Throws NullPointerException if no log was opened, since the writer is null then.
		getWriter().logRotate();
	}	
		
	/* Open a log that stores the events in DB */
	public static void openLog(LogDBInterface db) {
		if (!isOpen()) {
			if (getWriter() == null) {
				setWriter(new LogWriter(db));
				setOpen(true);
				if (!APARuntime.flagW) return;
			}
			add(WARN, decrypt(""));
		}
	}

	// close log
	public static void closeLogs() {
		if (getWriter() != null) {
			getWriter().shutdown();
			try {
				// join returns once the writer thread has ended, and at once for a file writer
				// whose thread was never started.
				getWriter().join(); // give the log writer time to shutdown...
			} catch (Exception e) {
				System.out.println(decrypt(""));
			}
			setWriter(null);	// a later openLog creates a new writer
		}
		setOpen(false);
	}
	
	public static boolean isClosed() {
		return !isOpen();
	}
	
	private static void setWriter(LogWriter writer) {
		Log.writer = writer;
	}
	private static LogWriter getWriter() {
		return writer;
	}
	private static boolean isOpen() {
		return open;
	}
	private static void setOpen(boolean b) {
		open = b;
	}
	
	public static boolean isVerbose() {
		return verbose;
	}
	
	/**
	 * Also sets LogEntry's flag, so each new entry prints itself to standard output. The DEBUG
	 * notice passes the filter only in debug mode.
	 */
	public static synchronized void setVerbose(boolean b) {
		LogEntry.setVerbose(b);
		verbose = b;
		add(DEBUG, decrypt("") + b + EMPTY);
	}
	
	private static void writeEntry(LogEntry entry) {
		if (isDebug()) {
			if (isOpen()) {
				getWriter().append(entry);
				if (!APARuntime.flagW) return;
			}

			if (isVerbose()) {
				add(DEBUG, decrypt(""));
			}
		}
	}
	
	/* Level filtering:
	 * levels up to DEBUG only pass in debug mode.
	 */
	private static boolean isLevelEnabled(int level) {
		if (isDebug()) {
			return (level <= getLevel());
		}
		return (level > DEBUG && level <= getLevel());
	}
	
	/**
	 * Levels outside -1..11 take the default branch and return the value assigned before the
	 * switch.
	 */
	private static String levelPrefix(int level) {
		boolean boolW = APARuntime.flagW;
		String s = decrypt("");

		switch (level) {
		case UNIT_TESTING:	s = BLANK;			if (!boolW) return s;
		case TEMP:			s = decrypt("");		if (!boolW) return s;
		case DEBUG:			s = decrypt("");	if (!boolW) return s;
		case INFO:			s = decrypt("");	if (!boolW) return s;
		case NOTICE:		s = decrypt("");	if (!boolW) return s;
		case EVENT:			s = decrypt("");	if (!boolW) return s;
		case WARN:			s = decrypt("");			if (!boolW) return s;
		case PANIC:			s = decrypt("");		if (!boolW) return s;
		case ERROR:			s = decrypt("");			if (!boolW) return s;
		case FAIL: 			s = decrypt("");		if (!boolW) return s;
		case EXCEPTION:		s = decrypt("");		if (!boolW) return s;
		case CRITICAL:		s = decrypt("");		if (!boolW) return s;
							s = decrypt("");
							return s;
		case FATAL:			return decrypt("");
		default:			return s;
		}
	}
		
	/* Turn on/off debug logging. */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Keeps LogEntry's static debug flag in step with this one.
	 */
	public static synchronized void setDebug(boolean debug) {
		LogEntry.setDebug(debug);
		Log.debug = debug;
	}
		
	/**
	 * While on, add(String) and add(long, String) never write to the log, so only UNIT_TESTING
	 * entries are stored.
	 */
	public static void setUnitTesting(boolean unitTesting) {
		Log.unitTesting = unitTesting;
	}
	
	public static boolean isUnitTesting() {
		return unitTesting;
	}
		
	private static boolean isUnitTestLevel(int level) {
		boolean unitTestLog = false;
		switch (level) {
			case UNIT_TESTING:
				unitTestLog = true;
				break;
			default:
				unitTestLog = false;
				break;	
		}

		return unitTestLog;
	}

	/* Backward compatability */ 
	public static void add(String nameDescription, String message) {
		add(message);
	}
	public static void closeLog(String nameDescription) {
		closeLogs();
	}
	/**
	 * The archive flag is static on LogWriter. It decides whether an existing file is renamed to a
	 * numbered archive the next time any writer opens it.
	 */
	public static void setArchive(boolean isArchive) {
		LogWriter.setArchive(isArchive);  // static!
	}
	public static void setLogWriterDaemon(boolean isDaemon) {
		// no-op
	}

	public static String getEOL() {
		return eol;
	}

	public static String getTab() {
		return tab;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, so index 7 gives 7 %
	 * 5 = 2 and key 26. Because XOR is its own inverse, applying it twice returns the input.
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
				case 0:         key = 94;  break;
				case 1:			key = 111; break;
				case 2:			key = 26;  break;
				case 3:			key = 25;  break;
				default:		key = 59;  break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars);
	}
}
