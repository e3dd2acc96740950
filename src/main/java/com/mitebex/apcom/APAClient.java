/*
 * Holds the agent's state for one client. That state is a FIFO queue of messages waiting while no
 * callback is registered, an optional remote callback that messages are pushed to, the client's
 * script maps, data mapper and filter, and its creation and last-activity times. Messages arrive
 * through addMessage, which either submits them to the callback or queues them. getMessage polls
 * the queue, and registerCallback may drain the queue into the new callback. Queue and callback
 * access is synchronized on the client, and a failed remote call drops the callback and puts the
 * message back in the queue.
 */
package com.mitebex.apcom;

import com.mitebex.APAConstants;
import com.mitebex.apcom.rmi.APCommunicateCallbackInterface;
import com.mitebex.util.APADataMapper;
import com.mitebex.util.filter.FilterSequence;
import com.mitebex.xml.APAConfiguration;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

/**
 * One client of the agent, known by its data tag: the messages queued for it,
 * or its callback, its action scripts, data map and message filter.
 */
public class APAClient {

	private String datatag;
	private Map inputScripts;
	private Map responseScripts;
	private APADataMapper dataMap;
	private FilterSequence messageFilter;

	/**
	 * When set, the queued messages go to a callback as soon as it is registered.
	 */
	private boolean flush;

	/**
	 * When set, the messages handed out are kept in the backup queue.
	 */
	private boolean debug;

	/**
	 * queue holds APMessage objects in arrival order, while backup holds only their toString text,
	 * capped at APAConstants.APMESSAGE_POOL_SIZE entries.
	 */
	private LinkedList queue = new LinkedList();
	private LinkedList backup = new LinkedList();
	private APCommunicateCallbackInterface callback = null;

	private Date creationDate = new Date();
	/**
	 * Starts equal to the creation time and is moved forward by getMessage, registerCallback and
	 * addMessage, but not by removeCallback or notifyShutdown.
	 */
	private Date lastActiveDate = creationDate;

	public APAClient(String datatag, Map inputScripts, Map responseScripts, APADataMapper dataMap,
			FilterSequence messageFilter, boolean flush, boolean debug) {
		this.datatag = datatag;
		this.inputScripts = inputScripts;
		this.responseScripts = responseScripts;
		this.dataMap = dataMap;
		this.messageFilter = messageFilter;
		this.flush = flush;
		this.debug = debug;
	}

	public synchronized int getQueueSize() {
		return queue.size();
	}

	public synchronized int getQueueBackupSize() {
		return backup.size();
	}

	/**
	 * Takes the first queued message.
	 * @return the message, or null when none is queued
	 */
	public synchronized APMessage getMessage() {
		// The activity time moves even when the queue is empty, so polling alone keeps the client
		// counted as active.
		lastActiveDate = new Date();
		if (queue.isEmpty())
			return null;
		APMessage message = (APMessage)queue.removeFirst();
		if (debug) {
			// Only the message text goes into the backup. Once it grows past the pool size the
			// oldest entry is dropped, so it never holds more than APMESSAGE_POOL_SIZE entries.
			backup.addLast(message.toString());
			if (backup.size() > APAConstants.APMESSAGE_POOL_SIZE)
				backup.removeFirst();
		}
		return message;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public synchronized Date getLastActiveDate() {
		return lastActiveDate;
	}

	public boolean hasInputActionScript(String method, String subclass) {
		return getActionScript(APAConstants.SCRIPT_TYPE_IAS, method, subclass) != null;
	}

	public boolean hasDataMap() {
		return dataMap != null;
	}

	public APADataMapper getDataMap() {
		return dataMap;
	}

	/**
	 * Sets the callback that takes this client's messages from now on.
	 */
	public synchronized void registerCallback(APCommunicateCallbackInterface callback) {
		lastActiveDate = new Date();
		this.callback = callback;
		// When the remote call fails, submit clears callback and puts the message back at the
		// tail, so the null check ends the loop instead of retrying the same message. With flush
		// off, queued messages stay for getMessage.
		while (flush && this.callback != null && !queue.isEmpty())
			submit((APMessage)queue.removeFirst());
	}

	/**
	 * @return true when a callback was set
	 */
	public synchronized boolean removeCallback() {
		boolean removed = callback != null;
		callback = null;
		return removed;
	}

	/**
	 * Tells the callback that the agent shuts down.
	 */
	public synchronized void notifyShutdown() {
		if (callback != null) {
			try {
				callback.shutdownNotification();
			} catch (RemoteException e) {
				callback = null;
			}
		}
	}

	/**
	 * Hands a message to the callback, or queues it when there is none.
	 */
	synchronized void addMessage(APMessage message) {
		lastActiveDate = new Date();
		if (callback != null)
			submit(message);
		else
			queue.addLast(message);
	}

	/**
	 * @param scriptType APAConstants.SCRIPT_TYPE_IAS or SCRIPT_TYPE_RAS
	 * @return the command of the script for the method and subclass, or null
	 */
	String getActionScript(int scriptType, String method, String subclass) {
		Map scripts = (scriptType == APAConstants.SCRIPT_TYPE_IAS) ? inputScripts : responseScripts;
		// Scripts are stored under the same APAConfiguration.getScriptKey key, so the method and
		// subclass match without regard to letter case.
		return (scripts == null) ? null : (String)scripts.get(APAConfiguration.getScriptKey(method, subclass));
	}

	/**
	 * Submits the message to the callback; a callback that fails is dropped
	 * and the message queued.
	 */
	private void submit(APMessage message) {
		try {
			callback.submitMessage(message.toString());
			// The message is recycled only after a successful submit; on failure it stays alive in
			// the queue. This is called only from synchronized methods, which keeps callback and
			// queue consistent.
			message.recycle();
		} catch (RemoteException e) {
			callback = null;
			queue.addLast(message);
		}
	}

}
