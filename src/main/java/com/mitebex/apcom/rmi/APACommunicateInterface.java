package com.mitebex.apcom.rmi;

import java.rmi.RemoteException;

/**
 * Remote communication interface adding data map messages.
 *
 */
public interface APACommunicateInterface extends APCommunicateInterface {
	/**
	 * Queue a set of data map messages.
	 * @param messageType	 The type of the messages.
	 * @param massageSets	 The message sets to queue.
	 * @return			     Error messages, if any.
	 */
	public String queueDataMapMessage(int messageType, String[] massageSets) throws RemoteException;
}
