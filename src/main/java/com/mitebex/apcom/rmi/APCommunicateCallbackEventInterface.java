package com.mitebex.apcom.rmi;

/**
* Handles the events received by a callback client.
*/
public interface APCommunicateCallbackEventInterface
{

	/**
	* Sends a message to the callback client.
	*
	* @param message The message to send.
	*/
	public void submitMessage(String message);

	/**
	* Called when a callback is removed from the server.
	*
	* @param remainingCallbacks The number of remaining callbacks.
	*/
	public void callbackRemoved(int remainingCallbacks);
	
	/**
	* Heartbeat method to allow the remote server to ensure the callback is still available.
	*/	
	public void heartbeat();

}
