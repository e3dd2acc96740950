package com.mitebex.apcom.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* Defines the RMI interface for an APCommunicate callback.
*/
public interface APCommunicateCallbackCommonInterface extends Remote
{
	/**
	* Sends a message to the callback client.
	*
	* @param message The message to send.
	* @exception RemoteException Handles remote messaging errors.
	*/
	public void submitMessage(String message)
		throws RemoteException;

	/**
	* Called when a callback is removed from the server.
	*
	* @param remainingCallbacks The number of remaining callbacks.
	*/
	public void callbackRemoved(int remainingCallbacks)
		throws RemoteException;

	/**
	* Called before the server shuts down, notifies callbacks.
	*/
	public void shutdownNotification()
		throws RemoteException;

	/**
	* Heartbeat method to allow the remote server to ensure the callback is still available.
	*
	* @exception RemoteException on error not specified.
	*/	
	public boolean heartbeat()
		throws RemoteException;
}
