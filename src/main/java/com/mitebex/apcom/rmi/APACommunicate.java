package com.mitebex.apcom.rmi;

import com.mitebex.apcom.APARouter;
import com.mitebex.util.APAScriptResultHandlerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * APACommunicate, an implementation of the APACommunicateInterface which
 * forwards remote calls to an APARouter.
 * 
 */
public class APACommunicate extends UnicastRemoteObject
implements APACommunicateInterface, APAScriptResultHandlerInterface {
	public static int instanceCount = 0;
 	
 	private APARouter router = null;
 	


	/**
	 * Create a new APACommunicate instance exported on the given port.
	 */
	public APACommunicate(APARouter router, int port) throws RemoteException {
		super(port);
		this.router = router;
	}


	/**
	 * Handle a message to be queued.
	 * @param message The message string to queue.
	 * @return        The queue result, or the error text if queuing failed.
	 */
	public String handleScriptResult(String message) {
		String result = null;
		
		try {
			result = queueMessage(message);
		}
		catch(RemoteException re) {
			result = re.toString();
		}
		
		return result;
	}


	/*
	 * Put a message on the queue.
	 * @param message The message string to queue.
	 * @return        Error messages, if any.
	 */
	public String queueMessage(String message) throws RemoteException {
		return router.queueMessage(message);
	}


	public String getResponse(String datatag) throws RemoteException {
		return router.getResponse(datatag);
	}


	public String getStatus(boolean brief) throws RemoteException {
		return router.getStatus(brief);
	}


	public String getStatus(String detailLevel) throws RemoteException {
		return router.getStatus(detailLevel);
	}


	public void registerCallback(APCommunicateCallbackInterface callback) throws RemoteException {

		if (!router.registerCallback(callback)) {
			throw new RemoteException(xorDecode(""));
		}
	}


	public boolean removeCallback(APCommunicateCallbackInterface callback) throws RemoteException {
		return router.removeCallback(callback);
	}


	public boolean heartbeat() throws RemoteException {
		return true;
	}


	public Object shutdown(Object password) throws RemoteException {
		return router.shutdown(password);
	}

	public String queueDataMapMessage(int messageType, String[] parameters) throws RemoteException {
		return router.queueDataMapMessage(messageType, parameters);
	}
	
	public void logRotate() throws RemoteException {
		router.logRotate();
	}
	
	private static String xorDecode(String s) {
		char xorCodes[] = { 0x28, 0x63, 0x62, 0x2b, 0x6c };
		char c[] = s.toCharArray();
		int xorCodeIdx = 0;
		for (int i = 0; i < c.length; i++) {
			c[i] ^= xorCodes[xorCodeIdx++];
			xorCodeIdx %= 5;
		}
		return new String(c);
	}
}
