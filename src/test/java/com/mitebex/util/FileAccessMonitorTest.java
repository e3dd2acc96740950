/*
 * Checks that FileAccessMonitor, run on its own thread and observed through java.util.Observer,
 * reports deletion of the watched file, its replacement by rename and its truncation, but not
 * appends to it, and that setMonitor moves the watch to another file. watch writes a first line,
 * starts the monitor and counts every notification. awaitChanges checks the running count, which
 * keeps growing across the steps of a test and is never reset.
 */
package com.mitebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The log file's watcher reports outside changes, not the log's own growth.
 */
public class FileAccessMonitorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FileAccessMonitor monitor;
	/**
	 * Raised on the monitor's thread and read on the test thread; both sides lock the test
	 * instance, since changes() is a synchronized method on it.
	 */
	private int changes = 0;

	@After
	public void stop() {
		monitor.stopRunning();
	}

	private File watch(String name) throws Exception {
		File file = write(folder.newFile(name), "first line\n", false);
		monitor = new FileAccessMonitor(file);
		monitor.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				synchronized (FileAccessMonitorTest.this) {
					changes++;
				}
			}
		});
		new Thread(monitor).start();
		return file;
	}

	private static File write(File file, String text, boolean append) throws Exception {
		FileWriter out = new FileWriter(file, append);
		out.write(text);
		out.close();
		return file;
	}

	private synchronized int changes() {
		return changes;
	}

	private void awaitChanges(int expected) throws Exception {
		for (int i = 0; i < 50 && changes() < expected; i++)
			Thread.sleep(100);
		// Once the expected count is reached, or after about five seconds, a further 1.2 s pause
		// lets late or extra reports arrive, so an excess count also fails; awaitChanges(0)
		// amounts to that pause alone.
		Thread.sleep(1200);
		assertEquals(expected, changes());
	}

	@Test
	public void growthIsNotReported() throws Exception {
		File log = watch("grows.log");
		for (int i = 0; i < 3; i++) {
			// Appends made 300 ms apart grow the file the way a log grows.
			write(log, "another line\n", true);
			Thread.sleep(300);
		}
		awaitChanges(0);
	}

	@Test
	public void removalReplacementAndTruncationAreReported() throws Exception {
		File log = watch("changed.log");
		assertTrue(log.delete());
		awaitChanges(1);

		// Recreating the deleted file brings no new report, so the count stays at 1; replacing the
		// file by rename raises it to 2, and emptying it raises it to 3.
		write(log, "recreated\n", false);
		awaitChanges(1);
		File other = write(folder.newFile("other.log"), "replacement\n", false);
		assertTrue(other.renameTo(log));
		awaitChanges(2);

		write(log, "", false);
		awaitChanges(3);
	}

	@Test
	public void anotherFileIsWatchedAfterSetMonitor() throws Exception {
		File first = watch("first.log");
		File second = write(folder.newFile("second.log"), "line\n", false);
		// After the switch the first file is no longer watched, so deleting it brings no report,
		// while deleting the second file does.
		monitor.setMonitor(second);
		assertTrue(first.delete());
		awaitChanges(0);
		assertTrue(second.delete());
		awaitChanges(1);
	}

}
