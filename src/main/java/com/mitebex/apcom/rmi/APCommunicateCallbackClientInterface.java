package com.mitebex.apcom.rmi;

import java.rmi.RemoteException;

/**
* Defines the RMI interface for an APCommunicate callback.
*/
public interface APCommunicateCallbackClientInterface extends APCommunicateCallbackCommonInterface
{
	/**
	* Disconnects from the registry.
	*
	* @exception RemoteException Thrown with error occurs.
	* @exception APCommunicateCallbackException Thrown with error occurs.
	*/
	public void disconnect()
		throws RemoteException, APCommunicateCallbackException;

}
