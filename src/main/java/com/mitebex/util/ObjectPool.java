/*
 * Keeps a pool of PoolObjectInterface instances built by the factory's create method, with a
 * background thread to maintain it. The constructor creates size objects and starts the thread.
 * allocate removes the head of a synchronized list and creates an object when the list is empty,
 * and recycle resets an item and appends it. Every ten seconds the thread grows a pool that has
 * fallen below a quarter of size, and it disposes surplus objects at most once a minute. shutdown
 * makes the thread dispose every pooled object and exit.
 */
package com.mitebex.util;

import com.mitebex.util.logmanager.Log;
import com.mitebex.xml.APARuntime;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ObjectPool extends Thread {
	private PoolObjectInterface factory;

	private static final int DEFAULT_SIZE = 10;

	/**
	 * Target pool size: prefill creates this many objects, and both the quarter-full check and the
	 * surplus check compare against it.
	 */
	private int size = 0; // Size of pool

	/**
	 * Counts objects added by grow beyond the initial fill. shrink decrements it for each disposed
	 * object, and run only shrinks while it is positive.
	 */
	private int overflow = 0;

	private List objects = Collections.synchronizedList(new LinkedList());

	/**
	 * Time of the last shrink or object creation, guarded by lock. Shrinking waits until a minute
	 * has passed since then.
	 */
	private long lastShrinkTime = 0;

	private Object lock = new Object();

	private boolean shutdownRequested;

	private boolean daemon = true;

	private boolean debug = true;

	public ObjectPool(PoolObjectInterface factory) {
		this(factory, DEFAULT_SIZE, false, false);
	}

	public ObjectPool(PoolObjectInterface factory, int size) {
		this(factory, size, false, false);
	}

	public ObjectPool(PoolObjectInterface factory, int size, boolean daemon,
			boolean debug) {
		this.factory = factory;
		this.size = size;
		this.daemon = daemon;
		this.debug = debug;
		Log.add(Log.DEBUG, this, new StringBuffer().append(this.getPoolClass())
				.append(decodeString("")).toString());
		this.prefill();
		setDaemon(daemon);
		start();
	}

	public void run() {
		final boolean flagU = APARuntime.flagU;
		int count = 0;
		Log.add(Log.DEBUG, this, new StringBuffer().append(this.getPoolClass())
				.append(decodeString("")).toString());
		// With APARuntime.flagU clear, the loop alternates between this shutdown check and the
		// size maintenance below. Once shutdownRequested is set, objects are removed from the head
		// and disposed one at a time until the list is empty, and then the thread returns.
		boolean checkShutdown = !flagU;
		while (true) {
			if (checkShutdown) {
				if (shutdownRequested) {
					// Dispose all pooled objects before the thread ends
					boolean checkEmpty = !flagU;
					while (true) {
						if (checkEmpty) {
							if (objects.isEmpty()) {
								Log.add(Log.DEBUG, this, new StringBuffer().append(
										this.getPoolClass()).append(
										decodeString("")).toString());
								return;
							}
							checkEmpty = false;
							continue;
						}
						((PoolObjectInterface) objects.remove(0)).dispose();
						checkEmpty = true;
					}
				}
				checkShutdown = false;
				continue;
			}

			checkSize: {
				// Example: with size 10, growth starts when fewer than 2 objects remain (10 / 4 is
				// 2 in integer division), and it adds 10 objects, all counted in overflow.
				if (objects.size() < (size / 4)) {
					grow(size);
					if (!flagU)
						break checkSize;
				}

				if (overflow > 0 && objects.size() > size) {
					synchronized (lock) {
						if (System.currentTimeMillis() - lastShrinkTime > 60 * 1000) {
							// Example: with size 10 and 35 idle objects the surplus is 25. Because
							// that exceeds size it is cut to 6 (25 / 4), so a large surplus is
							// trimmed over several minutes.
							count = objects.size() - size;
							if (count > size)
								count = count / 4;
							shrink(count);
							lastShrinkTime = System.currentTimeMillis();
						}
					}
				}
			}

			try {
				synchronized (this) {
					// Waits up to ten seconds per pass. shutdown's notify wakes the thread early,
					// and an interrupt simply starts the next pass.
					wait(10 * 1000);
				}
			} catch (InterruptedException e) {
			}
			checkShutdown = true;
		}
	}

	public PoolObjectInterface allocate() {
		return take();
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized void shutdown() {
		shutdownRequested = true;
		notify();
	}

	public void recycle(PoolObjectInterface item) {
		Log.add(Log.DEBUG, this, new StringBuffer().append(
				decodeString("")).append(
				this.getPoolClass()).append(decodeString("")).toString());
		// The item is reset before it rejoins the list, so the next allocate receives it cleared.
		// The list does not reject duplicates, so an item recycled twice is queued twice.
		item.reset();
		objects.add(item);
	}

	public String getPoolClass() {
		return factory == null ? "" : factory.getClass().getName();
	}

	private void prefill() {
		Log.add(Log.DEBUG, this, new StringBuffer().append(
				decodeString("")).append(
				this.getPoolClass()).append(decodeString("")).toString());
		final boolean flagU = APARuntime.flagU;
		int i = 0;
		boolean check = !flagU;
		while (true) {
			if (check) {
				if (i >= size)
					return;
				check = false;
				continue;
			}
			createObject();
			i++;
			check = true;
		}
	}

	private void grow(int count) {
		Log.add(Log.DEBUG, this, new StringBuffer().append(
				decodeString("")).append(
				this.getPoolClass()).append(decodeString(
				"")).append(objects.size()).append(
				decodeString("")).append(size + overflow).append("")
				.toString());
		final boolean flagU = APARuntime.flagU;
		int success = 0;
		boolean check = !flagU;
		while (true) {
			if (check) {
				if (success >= count)
					break;
				check = false;
				continue;
			}
			createObject();
			overflow++;
			success++;
			check = true;
		}
		Log
				.add(Log.DEBUG, this,
						new StringBuffer().append(this.getPoolClass()).append(
								decodeString(""))
								.append(objects.size())
								.append(decodeString(""))
								.append(size + overflow).append("")
								.toString());
	}

	private synchronized void shrink(int count) {
		Object object = null;
		Log.add(Log.DEBUG, this, new StringBuffer().append(this.getPoolClass()).append(
				decodeString("")).append(objects.size()).append(
				decodeString("")).append(size + overflow).append("")
				.toString());
		// Stops early once the list is empty. If dispose throws, the exception is logged and the
		// loop moves to the next object, with overflow already decremented.
		for (int i = 0; i < count; i++) {
			try {
				if (objects.size() > 0) {
					object = objects.remove(0);
					overflow--;
					((PoolObjectInterface) object).dispose();
					object = null;
				} else
					break;
			} catch (Exception e) {
				Log.add(Log.DEBUG, this, new StringBuffer().append(
						decodeString("")).append(
						this.getPoolClass()).append(decodeString(""))
						.append(e.toString()).toString());
			}
		}
		System.gc();
		Log
				.add(Log.DEBUG, this,
						new StringBuffer().append(this.getPoolClass()).append(
								decodeString(""))
								.append(objects.size())
								.append(decodeString(""))
								.append(size + overflow).append("")
								.toString());
	}

	private void createObject() {
		Log.add(Log.DEBUG, this, new StringBuffer().append(
				decodeString("")).append(
				this.getPoolClass()).append(decodeString("")).toString());
		try {
			// Only OutOfMemoryError is caught, so a failed create leaves the list unchanged, and
			// take detects this by finding the list still empty.
			objects.add(factory.create(this));
			synchronized (lock) {
				lastShrinkTime = System.currentTimeMillis();
			}
		} catch (OutOfMemoryError e) {
			Log.add(Log.FATAL, this, new StringBuffer().append(
					decodeString("")).append(
					this.getPoolClass()).append(decodeString(""))
					.append(e.toString()).toString());
		}
	}

	private synchronized PoolObjectInterface take() {
		PoolObjectInterface object = null;
		boolean gotObject = false;
		Log.add(Log.DEBUG, this, new StringBuffer().append(
				decodeString("")).append(
				this.getPoolClass()).append(decodeString("")).toString());
		final boolean flagU = APARuntime.flagU;
		// With APARuntime.flagU clear, a non-empty list hands over its head at once. Otherwise one
		// object is created and the loop retries. An empty list after creation raises
		// OutOfMemoryError, which is an Error and so escapes the catch below.
		while (!gotObject) {
			if (objects.size() > 0) {
				object = (PoolObjectInterface) objects.remove(0);
				gotObject = true;
				if (!flagU)
					continue;
			}
			try {
				synchronized (this) {
					Log.add(Log.DEBUG, this, new StringBuffer().append(
							this.getPoolClass()).append(decodeString(""))
							.toString());
					createObject();
					if (objects.isEmpty())
						throw new OutOfMemoryError(getPoolClass());
					notify();
				}
			} catch (Exception e) {
				Log.add(Log.DEBUG, this, new StringBuffer().append(
						this.getPoolClass()).append(decodeString(""))
						.append(e.toString()).toString());
			}
		}
		return object;
	}

	// Reverses the XOR string encoding with a five-value key
	private static String decodeString(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 39 : i % 5 == 1 ? 79 : i % 5 == 2 ? 83 : i % 5 == 3 ? 56 : 82));
		return new String(chars);
	}
}
