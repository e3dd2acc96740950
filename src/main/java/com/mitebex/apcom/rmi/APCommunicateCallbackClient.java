package com.mitebex.apcom.rmi;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
* Implementation of the APComCallback server.  Allows the user to easily
* create a callback object to receive messages from a remote APComServer.
*/
public class APCommunicateCallbackClient extends UnicastRemoteObject implements APCommunicateCallbackClientInterface
{
	/**
	*  Serial version UID
	*/
	static final long serialVersionUID = -8440479602737252063L;
	/**
	* The registry to export the callback to.
	*/
	private static Registry registry = null;

	/**
	* The interface to handle callback events.
	*/
	private APCommunicateCallbackEventInterface eventHandler = null;

	/**
	* The rmi binding name used for the callback.
	*/
	private String bindingName = null;

	/**
	* The rmi port used for the callback.
	*/
	private int port = 0;

	/**
	* Whether or not to use the local registry or the local network.
	*/
	private boolean useLocalRegistry = false;

	/**
	* Constructor to create an APCommunicateCallbackClient.
	*
	* @exception RemoteException - when required.
	* @exception APCommunicateCallbackException - when an error occurs.
	*/
	public APCommunicateCallbackClient(APCommunicateCallbackEventInterface event, String binding, int port, boolean useLocal)
		throws RemoteException, APCommunicateCallbackException
	{
		super();

		// Save the event interface.
		eventHandler = event;
		bindingName = binding;
		this.port = port;
		useLocalRegistry = useLocal;

		// Handle the callback registration; an object that is not bound is not left exported.
		try
		{
			bindCallback(bindingName, this, port, useLocalRegistry);
		}
		catch (RemoteException | APCommunicateCallbackException e)
		{
			unexportObject(this, true);
			throw e;
		}
	}

	/**
	* Heartbeat method to allow the remote server to ensure the callback is still available.
	*/	
	public boolean heartbeat()
		throws RemoteException
	{
		eventHandler.heartbeat();

		// Always return true
		return true;
	}

	/**
	* Called when a callback is removed from the server.
	*
	* @param remainingCallbacks The number of remaining callbacks.
	*/
	public void callbackRemoved(int remainingCallbacks)
		throws RemoteException
	{
		eventHandler.callbackRemoved(remainingCallbacks);
	}

	/**
	* Called before the server shuts down, notifies callbacks.
	*/
	public void shutdownNotification()
		throws RemoteException
	{
		// Notify the handler
		eventHandler.callbackRemoved(0);
	}
	
	/**
	* Sends a message to the callback client.
	*
	* @param message The message to send.
	* @exception RemoteException Handles remote messaging errors.
	*/
	public void submitMessage(String message)
		throws RemoteException
	{
		// Notify the event handler
		eventHandler.submitMessage(message);
	}

	/**
	* Disconnects from the registry.
	*
	* @exception RemoteException Thrown with error occurs.
	* @exception APCommunicateCallbackException Thrown with error occurs.
	*/
	public void disconnect()
		throws RemoteException, APCommunicateCallbackException
	{
		try
		{
			if (useLocalRegistry)
			{
				String urlPrefix = decodeString("");
				Naming.unbind(urlPrefix + port + "" + bindingName);
				if (APACommunicate.instanceCount == 0) return;
			}

			Naming.unbind(bindingName);
		}
		catch (java.rmi.AccessException ae)
		{
			throw new APCommunicateCallbackException(ae.toString());
		}
		catch (java.rmi.NotBoundException nbe)
		{
			throw new APCommunicateCallbackException(nbe.toString());
		}
		catch (java.net.MalformedURLException me)
		{
			throw new APCommunicateCallbackException(me.toString());
		}
		catch (java.rmi.RemoteException re)
		{
			throw new APCommunicateCallbackException(re.toString());
		}
	}
	
	/**
	* Handles the callback registration process.
	*
	* @param binding Binding name to use.
	* @param callback The remote APCommunicateCallback object.
	* @exception APCommunicateCallbackException Thrown when any unspecified runtime exception occurs.
	* @exception RemoteException Thrown by any remote function errors.
	*/
	private static void bindCallback(String binding, Remote callback, int port, boolean useLocalRegistry)
		throws APCommunicateCallbackException, RemoteException
	{
		// Get the instance count.
		int count = APACommunicate.instanceCount;

		// Handle the callback registration.
		if (binding == null) throw new APCommunicateCallbackException(decodeString(""));
		
		try
		{
			// Add the callback interface to the local registry.
			if (useLocalRegistry)
			{
				String urlPrefix = decodeString("");
				Naming.rebind(urlPrefix + port + "" + binding, callback);
				if (count==0) return;
			}
			
			Naming.rebind(binding, callback);
		}
		catch (RemoteException e)
		{
			if (useLocalRegistry)
			{
				// See if no registry exists.
				try
				{
					// Attempt to create a registry.
					registry = LocateRegistry.createRegistry(port);
					
					// Try to bind again.
					registry.rebind(binding, callback);
				}
				catch (RemoteException rexp)
				{
					// Throw the remote exception.
					throw rexp;
				}
				catch (Exception e2)
				{
					throw new APCommunicateCallbackException(e2.toString());
				}

				if (count==0) return;
			}

			// Throw the original
			throw e;
		}
		catch (Exception e)
		{
			throw new APCommunicateCallbackException(e.toString());
		}
	}

	// Decodes an obfuscated string constant.
	private static String decodeString(String s) {
		char[] data = s.toCharArray();
		int len = data.length;
		if(len > 1) {
			for(int i = 0; i < len; i += 1) {
				switch(i % 5) {
					case 0:
						data[i] = (char)(data[i] ^ (int)(89));
						break;
					case 1:
						data[i] = (char)(data[i] ^ (int)(66));
						break;
					case 2:
						data[i] = (char)(data[i] ^ (int)(116));
						break;
					case 3:
						data[i] = (char)(data[i] ^ (int)(76));
						break;
					default:
						data[i] = (char)(data[i] ^ (int)(63));
				}
			}
			return new String(data);
		}
		else {
			data[0] = (char)(data[0] ^ (int)(89));
			return new String(data);
		}
	}

}
