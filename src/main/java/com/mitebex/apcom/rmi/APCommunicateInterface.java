package com.mitebex.apcom.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* Defines the interface for communication with an APCommunicate RMI server.
*/
public interface APCommunicateInterface extends Remote
{
	/**
	* Add a message to the queue.
	*
	* @param message The message to add to the queue.
	*
	* @return message id to be used to send response back to client.
	*
	* @exception RemoteException Handles remote messaging errors.
	*/
	public String queueMessage(String message)
		 throws RemoteException;

	/**
	* Get the next message queued for a client.
	*
	* @param datatag The data tag of the client.
	*
	* @return The next message queued for the client, or the short status when none is queued.
	*
	* @exception RemoteException Handles remote messaging errors.
	*/
	public String getResponse(String datatag)
		throws RemoteException;
	
	/**
	* Gets a status message for an application.
	*
	* @param app_id Application ID to check status for.
	*
	* @return Status message.
	*/
	public String getStatus(String app_id)
		throws RemoteException;

	/**
	* Gets a status message.
	*
	* @param brief flag if the short status should be returned.
	*
	* @return Status message.
	*/
	public String getStatus(boolean brief)
		throws RemoteException;
	
	/**
	* Register a callback interface with the server.
	*
	* @param callback Callback interface to register.
	*
	* @exception RemoteException Handles remote messaging errors.
	*/
	public void registerCallback(APCommunicateCallbackInterface callback)
		throws RemoteException;

	/**
	 * Removes a registered callback interface
	 * @param callback Callback object to remove.
	 * @returns true, if it was removed, false otherwise
	 * @exception RemoteException Handles remote messaging errors.
	 */
	public boolean removeCallback(APCommunicateCallbackInterface callback)
		throws RemoteException;

	/**
	 * Heartbeat interface to ensure connection is still available.
	 */
	public boolean heartbeat()
		throws RemoteException;

	/**
	 * Shuts down the server.
	 */
	public Object shutdown(Object password)
		throws RemoteException;

	/**
	* Rotates the server log.
	*
	* @exception RemoteException Handles remote messaging errors.
	*/
	public void logRotate()
		throws RemoteException;

}
