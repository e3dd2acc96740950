package com.mitebex.util.logmanager;

import com.mitebex.util.FileAccessMonitor;
import com.mitebex.xml.APARuntime;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Observable;
import java.util.Observer;

public class LogWriter extends Thread implements Observer    {

	private static final int MODE_FILE 		= 0;
	private static final int MODE_DB 		= 1;

	private static boolean archive = true;
	public String EOL = System.getProperty(decrypt(""));		// the local platform EOL

	private LogDBInterface db;

	private int mode = MODE_FILE;
	private PrintWriter writer;
	private File file;

	private FileAccessMonitor monitor;
	private boolean stopped;

	private boolean debug = false;

	/*
	 * Create a LogWriter that writes a log to a file. Set the monitor to watch
	 * for outside modifications of the file. If detected, then re-open the file.
	 */
	LogWriter(String pathFilename)    {
		try {
			open(pathFilename);
		} catch (IOException e)	{
			// don't care
		}
	}

	/*
	 * Create a LogWriter that writes it log entries to a database.
	 */
	LogWriter(LogDBInterface db)	{
		boolean boolW = APARuntime.flagW;
		this.db = db;
		mode = MODE_DB;
		start();
		if (APARuntime.flagH) APARuntime.flagW = !boolW;
	}


	/* There will be only one, the monitor, that observes updates meaning that
	 * something detected activity on the openLog file.
	 */
	public synchronized void update(Observable o, Object arg) {
		getWriter().close();
		getFile().delete();
		try {
			setWriter(createWriter());
		} catch (IOException e) {
			// don't care
		}
	}

	public synchronized void logRotate() throws IOException {
		// get the existing archive setting, and set it to true
		boolean oldValue = isArchive();
		setArchive( true );

		// closes writer; re-opening will rotate the log
		try {
			getWriter().close();
		} catch ( Exception e ) {}

		open( getFile().toString() );

		// restores the old setting
		setArchive( oldValue );
	}

	private void open(String pathFilename) throws IOException {
		File file = new File(pathFilename);

		if (file.exists()) {
			if (isArchive()) {
				rotateFile(file, file, 1);
			}
		}

		setFile(file);
		setWriter(createWriter());
	}

	private PrintWriter createWriter() throws IOException  {
		return new PrintWriter(new BufferedWriter(new FileWriter(getFile())), true);
	}

	private void write(LogEntry entry) {
		switch (mode) {
		case MODE_FILE:
			getWriter().println(entry.toString());
			if (!APARuntime.flagW) break;

		case MODE_DB:
			db.add(entry.toString());
			break;
		}
	}

	private void setFile(File file)	{
		this.file = file;
		startMonitor(this.file);
	}

	private File getFile() {
		return file;
	}

	/*
	 * The monitor starts in LogWriter.setFile(). When the file is assigned
	 * here in the LogWriter, it will be monitored. When the log writer
	 * re-opens another file, the monitor is just re-assigned to the new
	 * File target.
	 */

	private void startMonitor(File file)	{
		FileAccessMonitor monitor = getMonitor();

		if (monitor == null) {
			monitor = new FileAccessMonitor(file);
			monitor.addObserver(this);

			new Thread(monitor).start();
			if (APARuntime.flagW) monitor.setMonitor(file);
		} else {
			monitor.setMonitor(file);
		}
		this.monitor = monitor;
	}

	private FileAccessMonitor getMonitor() {
		return monitor;
	}

	private void setWriter(PrintWriter writer)  {
		this.writer = writer;
	}

	// without a writer of its own the entries go to standard output
	private PrintWriter getWriter() {
		return (writer == null) ? new PrintWriter(System.out, true) : writer;
	}

	synchronized void append(LogEntry entry) {
		write(entry);
	}

	void closeWriter() {
		if (writer == null) return;
		getWriter().flush();
		getWriter().close();
	}

	void shutdown() {
		stopped = true;
		// no monitor exists for a DB writer
		if (getMonitor() != null) {
			getMonitor().stopRunning();
		}
		closeWriter();
	}

	boolean isDebug() {
		return debug;
	}

	public synchronized void setDebug(boolean debug) {
		LogEntry.setDebug(debug);
		this.debug = debug;
	}

	/*
	 * The Log.setArchive() makes LogWriter.setArchive() static, so all LogWriter
	 * objects are affected, while only one Log exists.
	 */
	public static synchronized void setArchive(boolean isArchive) {
		archive = isArchive;
	}

	private boolean isArchive() {
		return archive;
	}

	/* Archive the current log file by renaming it with a numeric suffix.
	 * Existing archives are shifted up first, so the oldest log has the
	 * highest number and the newest log file has no extension.
	 */
	private void rotateFile(File file, File parent, int count)    {

		StringBuffer buf = new StringBuffer(file.getName().length() + 5);
		buf.append(parent.toString());
		buf.append('.');
		buf.append(Integer.toString(count));
		File rotationFile = new File(buf.toString());

		if (rotationFile.exists())	{
			rotateFile(rotationFile, parent, count + 1);
		}

		file.renameTo(rotationFile);
	}

	private static String decrypt(String input) {
		int key;
		char c;
		char[] chars = input.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			c = chars[i];
			switch (i % 5)
			{
				case 1:         key = 115; break;
				case 2:			key = 25;  break;
				case 3:			key = 96;  break;
				case 4:			key = 43;  break;
				default:		key = 100; break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars);
	}

}
