package com.mitebex.apcom.rmi;

import java.rmi.RemoteException;

/**
 * Remote communication interface adding data map messages.
 *
 */
public interface APACommunicateInterface extends APCommunicateInterface {
	/**
	 * Queue a data map message.
	 * @param messageType	 The code of the message in the client's data map.
	 * @param parameters	 The client's data tag followed by the message parameters.
	 * @return			     Error messages, if any.
	 */
	public String queueDataMapMessage(int messageType, String[] parameters) throws RemoteException;
}
