/*
 * Polls a file every 500 ms on the thread that calls run. Each time it compares the file's key, or
 * its creation time where the system gives no key, and its length with what was last recorded.
 * Observers are notified when the file vanished, was replaced or got shorter. setMonitor switches
 * files and resets the record; stopRunning wakes the wait so the loop ends promptly.
 */
package com.mitebex.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Observable;

/**
 * Watches a file for changes made from outside: the file removed, replaced by
 * another file or cut shorter. Growth of the file, as a log's own appends, is
 * not reported. Each change found is passed to the observers.
 */
public class FileAccessMonitor extends Observable implements Runnable {

	/**
	 * Milliseconds between two looks at the file.
	 */
	private static final long POLL_INTERVAL = 500;

	private File file;

	/**
	 * Identity of the file when last seen, null while it does not exist.
	 */
	private Object fileKey;

	/**
	 * Length of the file when last seen.
	 */
	private long length;

	private boolean running = true;

	/**
	 * @param file the file to watch
	 */
	public FileAccessMonitor(File file) {
		setMonitor(file);
	}

	/**
	 * Watches another file from now on.
	 * @param file the file to watch
	 */
	public synchronized void setMonitor(File file) {
		this.file = file;
		remember();
	}

	/**
	 * Ends the watch; run() returns after its next look.
	 */
	public synchronized void stopRunning() {
		running = false;
		notifyAll();
	}

	public void run() {
		while (isRunning()) {
			if (check()) {
				setChanged();
				notifyObservers();
				// The record is taken again after the observers return, so changes they make, such
				// as recreating the file, are not reported on the next look.
				synchronized (this) {
					// the observers may have opened the file anew
					remember();
				}
			}
			synchronized (this) {
				try {
					if (running)
						wait(POLL_INTERVAL);
				} catch (InterruptedException e) {
					running = false;
				}
			}
		}
	}

	private synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Compares the file with what was last seen of it.
	 * @return true when the file was removed, replaced or shortened
	 */
	private synchronized boolean check() {
		Object oldKey = fileKey;
		long oldLength = length;
		remember();
		// A file that did not exist at the last look is never reported, so creating it is not a
		// change. Example: with the same key, 100 bytes then 40 is reported, while 100 then 150 is
		// not.
		if (oldKey == null)
			return false;
		return fileKey == null || !oldKey.equals(fileKey) || length < oldLength;
	}

	/**
	 * Takes the identity and length of the file as it is now.
	 */
	private void remember() {
		fileKey = null;
		length = 0;
		try {
			BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
			// Where the file system gives no fileKey, the creation time serves as the file's
			// identity.
			fileKey = attributes.fileKey() != null ? attributes.fileKey() : attributes.creationTime();
			length = attributes.size();
		} catch (IOException e) {
			// the file does not exist (yet)
		}
	}

}
