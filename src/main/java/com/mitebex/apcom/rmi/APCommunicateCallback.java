/*
 * A Serializable callback whose type matches the parameter of
 * APCommunicate.registerClientCallback. Its heartbeat, callbackRemoved, shutdownNotification and
 * submitMessage calls are forwarded to a client object looked up over RMI in connect. The
 * constructor builds an instance id from a random number and the clock, checks the application and
 * callback ids, then connects. The getters return the values fixed at construction.
 */
package com.mitebex.apcom.rmi;

import com.mitebex.xml.APARuntime;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Random;

public class APCommunicateCallback
    implements APCommunicateCallbackInterface, Serializable
{

    public APCommunicateCallback(String applicationId, String callbackId, String host, int port, String serviceName) throws APCommunicateCallbackException
    {
        int count = APACommunicate.instanceCount;

        // Takes a random value from 0 to 999 seeded by the clock. Lengths 3, 2 and 1 each have
        // their own branch, and padded (set only when count is zero) skips later branches, e.g. 7
        // takes only the last branch.
        String instanceRandom = Integer.toString((new Random(System.currentTimeMillis())).nextInt(1000));
        boolean padded = false;
        if(instanceRandom.length() == 3)
        {
            instanceRandom = new StringBuffer().append("").append(instanceRandom).toString();
            padded = count == 0;
        }
        if(!padded && instanceRandom.length() == 2)
        {
            instanceRandom = new StringBuffer().append(decodeString("")).append(instanceRandom).toString();
            padded = count == 0;
        }
        if(!padded && instanceRandom.length() == 1)
        {
            instanceRandom = new StringBuffer().append(decodeString("")).append(instanceRandom).toString();
        }
        // Random part, then a separator, then the current time in milliseconds in hex; for
        // example, 255 ms becomes "ff".
        instanceId = new StringBuffer().append(instanceRandom).append(decodeString("")).append(Long.toHexString(System.currentTimeMillis())).toString();

        if(applicationId == null) {
            throw new APCommunicateCallbackException(decodeString(""));
        }

        if(applicationId.length() == 0) {
            throw new APCommunicateCallbackException(decodeString(""));
        }
        this.applicationId = applicationId;

        // a non-zero instance count rejects the callback
        if(count != 0) {
            throw new APCommunicateCallbackException(decodeString(""));
        }

        if(callbackId == null) {
            throw new APCommunicateCallbackException(decodeString(""));
        }

        if(callbackId.length() == 0) {
            throw new APCommunicateCallbackException(decodeString(""));
        }
        // host, port and serviceName are not checked here; port is a static field, so each
        // construction changes it for every instance.
        this.callbackId = callbackId;
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
        // The lookup happens before the flag check, so a failed connect leaves the instance count
        // unchanged.
        connect();

        // Reaching this point means count was zero, so when flagH is set the shared instance count
        // becomes 1.
        if (APARuntime.flagH) {
            count++;
            APACommunicate.instanceCount = count;
        }
    }

    /**
     * Forwarded to the client; a remote failure reaches the caller as a RemoteException.
     */
    public boolean heartbeat()
        throws RemoteException
         {
        return client.heartbeat();
    }

    public void callbackRemoved(int reason) throws RemoteException {
        client.callbackRemoved(reason);
    }

    public String getApplicationId() throws RemoteException {
        return applicationId;
    }

    public String getCallbackId() throws RemoteException {
        return callbackId;
    }

    public String getInstanceId() throws RemoteException {
        return instanceId;
    }

    /**
     * Passed on to the client as callbackRemoved with reason 0.
     */
    public void shutdownNotification() throws RemoteException {
        client.callbackRemoved(0);
    }

    public void submitMessage(String message) throws RemoteException {
        client.submitMessage(message);
    }

    /**
     * Same lookup steps as APCommunicate.connect, except that each failure prints its stack trace
     * and is wrapped in APCommunicateCallbackException.
     */
    private void connect()
        throws APCommunicateCallbackException
    {
        if(System.getSecurityManager() == null) {
            System.setSecurityManager(new RMISecurityManager());
        }

        try
        {
            String url = new StringBuffer().append(decodeString("")).append(host).append("").append(port).append("").append(serviceName).toString();

            client = (APCommunicateCallbackClientInterface)Naming.lookup(url);
        }
        catch(NotBoundException e)
        {
            e.printStackTrace();
            throw new APCommunicateCallbackException(e.toString());
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
            throw new APCommunicateCallbackException(e.toString());
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
            throw new APCommunicateCallbackException(e.toString());
        }
        catch(AccessControlException e)
        {
            e.printStackTrace();
            throw new APCommunicateCallbackException(e.toString());
        }
    }

    static final long serialVersionUID = -6022917037268125970L;
    private APCommunicateCallbackClientInterface client;
    static private final String EMPTY = "";
    private String applicationId;
    private String callbackId;
    private String instanceId;
    private String host;
    static private int port = 0;
    private String serviceName;

    /**
     * XORs each character with a key chosen by its position mod 5, using a key set of its own.
     */
    static private String decodeString(String text)
    {
        char chars[] = text.toCharArray();
        int n = chars.length;
        int i = 0;
        do {
            chars[i] ^= ((i%5)==0)?88:((i%5)==1)?71:((i%5)==2)?53:((i%5)==3)?42:28;
            i++;
        } while (i < n);
        return new String(chars);
    }
}
