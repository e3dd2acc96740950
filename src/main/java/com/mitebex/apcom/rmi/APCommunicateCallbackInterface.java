package com.mitebex.apcom.rmi;

import java.rmi.RemoteException;

/**
* Defines the RMI interface for an APCommunicate callback.
*/
public interface APCommunicateCallbackInterface extends APCommunicateCallbackCommonInterface
{

	/**
	* Get the application ID for the callback.
	*
	* @return The application ID string for the callback.
	* @exception RemoteException Thrown upon error.
	*/
	public String getApplicationId()
		throws RemoteException;

	/**
	* Get the callback ID for the callback.
	*
	* @return - The callback ID string for the callback.
	* @exception RemoteException Thrown upon error.
	*/
	public String getCallbackId()
		throws RemoteException;

	/**
	* Get the instance ID for the callback.
	*
	* @return - The instance ID string for the callback.
	* @exception RemoteException Thrown upon error.
	*/
	public String getInstanceId()
		throws RemoteException;

}
