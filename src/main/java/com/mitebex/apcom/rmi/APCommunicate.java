/*
 * Connects over Java RMI to a remote service found by host, port and service name, then keeps the
 * link alive from its own thread, which sends a heartbeat about every 30 seconds and reports each
 * stage to the status listener. If a monitor listener is given, a StatusMonitor thread also polls
 * the remote status at the monitor interval and passes each reply on as an APMessage. transmit,
 * retrieve and the callback methods call the remote directly; a RemoteException in any of them, or
 * in either thread, reports failure once under lock and failureReported, then requests shutdown.
 * shutdown only sets a flag and wakes the heartbeat thread, which stops the monitor, clears remote
 * and reports Not Connected.
 */
package com.mitebex.apcom.rmi;

import com.mitebex.apcom.APMessage;
import com.mitebex.xml.APARuntime;
import com.mitebex.xml.APXMLException;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.AccessControlException;

public class APCommunicate
    implements Runnable
{
    /**
     * Background poller that starts itself in its constructor and reads the owner's fields on
     * every pass, so changes to monitorEnabled, monitorInterval or shutdownRequested take effect
     * on the next loop.
     */
    static private class StatusMonitor extends Thread
    {

        StatusMonitor(APCommunicate parent)
        {
            owner = parent;
            start();
        }

        /**
         * Each pass may fetch the status, then waits in 500 ms steps until monitorInterval steps
         * have passed or shutdown is requested; the default of 60 steps gives 30 seconds.
         */
        public void run()
        {
            // a non-zero instance count changes the order of the checks below
            int count = APACommunicate.instanceCount;

            int sleepMillis = 500;
            int waitCount = 0;
            APMessage msg = null;

            // With a zero count the shutdown flag is checked before the first poll; otherwise the
            // first pass polls anyway, and the check starts on the second pass once checkShutdown
            // is set below.
            boolean checkShutdown = count == 0;
            while(true)
            {
                if(checkShutdown && owner.shutdownRequested) {
                    return;
                }

                if(owner.monitorEnabled)
                {
                    try
                    {
                        msg = APMessage.allocate();
                        // The parsed status goes to the listener, and msg is cleared instead of
                        // recycled, so the listener keeps the message.
                        msg.init(owner.remote.getStatus(false), decodeString(""));
                        owner.monitorListener.updateRemoteApplicationStatus(msg);
                        msg = null;
                    }
                    catch(RemoteException e)
                    {
                        // The owner's lock makes sure only the first RemoteException, whether from
                        // this thread, the heartbeat thread or a caller, sends the failure status;
                        // the shutdown request then wakes the heartbeat thread, and this loop
                        // returns on its next check.
                        synchronized(owner.lock)
                        {
                            if(!owner.failureReported)
                            {
                                owner.failureReported = true;
                                owner.connected = false;
                                owner.statusListener.updateConnectionStatus(APCommunicate.STATUS_FAILURE);
                            }
                        }
                        owner.shutdownRequested = true;
                        owner.shutdown();
                        msg = null;
                    }
                    catch(APXMLException e)
                    {
                        // A status reply that fails to parse is returned to the pool, and the
                        // listener gets nothing for that pass.
                        msg.recycle();
                        msg = null;
                    }
                    finally
                    {
                        msg = null;
                    }
                }
                try
                {
                    synchronized(this)
                    {
                        // wake() only cuts the current 500 ms wait short; the loop ends early only
                        // if shutdown has been requested, otherwise the wake counts as one step.
                        // With a non-zero count at least one wait happens even after shutdown.
                        boolean waitFirst = count != 0;
                        while(waitFirst || (!owner.shutdownRequested && waitCount < owner.monitorInterval))
                        {
                            wait(sleepMillis);
                            waitCount++;
                            waitFirst = false;
                        }
                        waitCount = 0;
                    }
                }
                catch(InterruptedException ignored)
                {
                }
                checkShutdown = true;
            }

        }

        /**
         * Called by the heartbeat thread during shutdown so the monitor sees shutdownRequested
         * without waiting out a full step.
         */
        synchronized void wake()
        {
            notify();
        }

        private final APCommunicate owner;

        /**
         * XORs each character with a key chosen by its position mod 5; the key set differs from
         * the outer class's decodeString.
         */
        static private String decodeString(String text)
        {
            char chars[] = text.toCharArray();
            int n = chars.length;
            int i = 0;
            do {
                chars[i] ^= ((i%5)==0)?22:((i%5)==1)?26:((i%5)==2)?31:((i%5)==3)?33:31;
                i++;
            } while (i < n);
            return new String(chars);
        }
    }


    /**
     * Checks host, statusListener, port > 0 and serviceName in that order, then does the lookup on
     * the caller's thread. A null monitorListener is allowed and means no StatusMonitor. If the
     * lookup fails, the listener sees Connecting, Failure, then Not Connected, the exception is
     * rethrown and no thread is started.
     */
    public APCommunicate(String hostAddress, int portNo, String applicationName, APCommunicateStatusInterface statusListener,
            APCommunicateStatusMonitorInterface monitorListener) throws APCommunicateException
    {
        // 60 half-second steps, which is 30 seconds between status polls.
        monitorEnabled = true;
        monitorInterval = 60;
        // Shared by both threads and the public calls, so a failure status is sent at most once.
        lock = new Object();

        int count = APACommunicate.instanceCount;

        host = hostAddress;
        port = portNo;
        serviceName = applicationName;
        this.statusListener = statusListener;
        this.monitorListener = monitorListener;

        if(host == null) {
            throw new APCommunicateException(decodeString(""));
        }

        if(this.statusListener == null) {
            throw new APCommunicateException(decodeString(""));
        }

        if(port <= 0) {
            throw new APCommunicateException(decodeString(""));
        }

        if(serviceName == null) {
            throw new APCommunicateException(decodeString(""));
        }

        this.statusListener.updateConnectionStatus(STATUS_CONNECTING);
        connected = true;

        try
        {
            connect();
        }
        catch(APCommunicateException e)
        {
            connected = false;
            this.statusListener.updateConnectionStatus(STATUS_NOT_CONNECTED);
            throw e;
        }

        thread = new Thread(this);
        thread.start();

        // With a non-zero instance count, each construction toggles APARuntime.flagH.
        if(count != 0) APARuntime.flagH = !APARuntime.flagH;
    }

    /**
     * Heartbeat loop. Each pass sends Heartbeat, pauses 250 ms, calls remote.heartbeat(), sends
     * Response, pauses 250 ms, sends Success, then waits in 500 ms steps. It returns only through
     * the shutdown branch.
     */
    public void run()
    {
        // a non-zero instance count changes the order of the checks below
        int count = APACommunicate.instanceCount;

        int sleepMillis = 500;
        int timeoutCount = 0;
        // 30 * (1000 / 500) = 60 steps of 500 ms, so 30 seconds of waiting plus the 500 ms of
        // pauses between heartbeats.
        int maxTimeoutCount = 30 * (1000 / sleepMillis);

        statusListener.updateConnectionStatus(STATUS_CONNECTED);
        connected = true;

        boolean checkShutdown = true;
        if(monitorListener != null)
        {
            monitor = new StatusMonitor(this);
            // Without a monitor the shutdown check always runs; with one and a non-zero count, the
            // first pass skips it.
            checkShutdown = count == 0;
        }

        while(true)
        {
            if(checkShutdown && shutdownRequested)
            {
                statusListener.updateConnectionStatus(STATUS_DISCONNECTING);

                // A 1000 ms shutdown budget. Each wake-and-sleep round while the monitor is alive
                // takes 100 ms off, never going below 0, and whatever is left is slept afterward.
                // For example, if the monitor ends after 3 rounds, i is 700 and the thread sleeps
                // 700 ms more. Waiting for the monitor itself has no limit.
                int i = 1000;
                if(monitor != null)
                {
                    boolean wakeFirst = count != 0;
                    while(wakeFirst || monitor.isAlive())
                    {
                        wakeFirst = false;
                        monitor.wake();
                        try
                        {
                            Thread.sleep(100L);
                            i -= 100;
                            if(i <= 0)
                            {
                                i = 0;
                            }
                        }
                        catch(InterruptedException ignored)
                        {
                        }
                    }

                }
                if(i > 0)
                {
                    try
                    {
                        Thread.sleep(i);
                    }
                    catch(InterruptedException ignored) { }
                }
                // With remote cleared, later transmit, retrieve and callback calls throw Not
                // Connected.
                monitor = null;
                remote = null;
                connected = false;
                statusListener.updateConnectionStatus(STATUS_NOT_CONNECTED);
                return;
            }

            try
            {
                statusListener.updateConnectionStatus(STATUS_HEARTBEAT);
                try
                {
                    Thread.sleep(250L);
                }
                catch(InterruptedException ignored) { }
                remote.heartbeat();
                statusListener.updateConnectionStatus(STATUS_HEARTBEAT_RESPONSE);
                try
                {
                    Thread.sleep(250L);
                }
                catch(InterruptedException ignored) { }
                statusListener.updateConnectionStatus(STATUS_HEARTBEAT_SUCCESS);
                // Waits on this object so the notify in the synchronized shutdown() ends the wait
                // at once.
                synchronized(this)
                {
                    boolean waitFirst = count != 0;
                    while(waitFirst || (!shutdownRequested && timeoutCount < maxTimeoutCount))
                    {
                        wait(sleepMillis);
                        timeoutCount++;
                        waitFirst = false;
                    }
                    timeoutCount = 0;
                }
            }
            catch(RemoteException e)
            {
                // A failed heartbeat is reported as Heartbeat Failure, unless another thread
                // already reported a failure. The flag is set without notify because this thread
                // acts on it itself: checkShutdown is set below, so the next pass takes the
                // shutdown branch.
                synchronized(lock)
                {
                    if(!failureReported)
                    {
                        failureReported = true;
                        connected = false;
                        statusListener.updateConnectionStatus(STATUS_HEARTBEAT_FAILURE);
                    }
                }
                shutdownRequested = true;
            }
            catch(InterruptedException ignored)
            {
            }
            checkShutdown = true;
        }
    }

    public void setMonitorEnabled(boolean status)
    {
        monitorEnabled = status;
    }

    public boolean getMonitorStatus()
    {
        return monitorEnabled;
    }

    /**
     * Takes seconds and stores half-second steps, e.g. 10 becomes 20 steps of 500 ms; zero or
     * negative values are ignored.
     */
    public void setMonitorInterval(int delay)
    {
        if(delay > 0) {
            monitorInterval = delay * 2;
        }
    }

    /**
     * Halves the stored steps back to seconds, e.g. 20 steps gives 10.
     */
    public int getMonitorInterval()
    {
        return monitorInterval / 2;
    }

    /**
     * Sends msg.toString() through queueMessage. A null reply returns null; otherwise the reply is
     * parsed into a pooled APMessage that the caller owns. If parsing fails, the message is
     * recycled and the parse exception is rethrown. A RemoteException reports failure once,
     * requests shutdown and is wrapped in APCommunicateException.
     */
    public APMessage transmit(APMessage msg) throws APCommunicateException, APXMLException
    {
        APMessage retVal = null;
        String retData = null;

        if(remote == null) {
            throw new APCommunicateException(STATUS_NOT_CONNECTED);
        }

        try
        {
            retData = remote.queueMessage(msg.toString());
        }
        catch(RemoteException e)
        {
            synchronized(lock)
            {
                if(!failureReported)
                {
                    failureReported = true;
                    connected = false;
                    statusListener.updateConnectionStatus(STATUS_FAILURE);
                }
            }
            shutdown();
            throw new APCommunicateException(e.toString());
        }

        if(retData != null)
        {
            try
            {
                retVal = APMessage.allocate();
                retVal.init(retData, decodeString(""));
            }
            catch(APXMLException e)
            {
                retVal.recycle();
                retVal = null;
                throw e;
            }
        }

        return retVal;
    }

    /**
     * Same path as transmit, but it fetches the reply stored under datatag with getResponse.
     */
    public APMessage retrieve(String datatag) throws APCommunicateException, APXMLException
    {
        APMessage retVal = null;
        String retData = null;

        if(remote == null) {
            throw new APCommunicateException(STATUS_NOT_CONNECTED);
        }

        try
        {
            retData = remote.getResponse(datatag);
        }
        catch(RemoteException e)
        {
            synchronized(lock)
            {
                if(!failureReported)
                {
                    failureReported = true;
                    connected = false;
                    statusListener.updateConnectionStatus(STATUS_FAILURE);
                }
            }
            shutdown();
            throw new APCommunicateException(e.toString());
        }

        if(retData != null)
        {
            try
            {
                retVal = APMessage.allocate();
                retVal.init(retData, decodeString(""));
            }
            catch(APXMLException e)
            {
                retVal.recycle();
                retVal = null;
                throw e;
            }
        }
        return retVal;
    }

    /**
     * On a RemoteException this path sends the failure status but leaves connected unchanged;
     * connected becomes false later, when the heartbeat thread runs its shutdown branch.
     */
    public void registerClientCallback(APCommunicateCallbackInterface callbackReference) throws APCommunicateException
    {
        if(remote == null) {
            throw new APCommunicateException(STATUS_NOT_CONNECTED);
        }

        try
        {
            remote.registerCallback(callbackReference);
        }
        catch(RemoteException e)
        {
            synchronized(lock)
            {
                if(!failureReported)
                {
                    failureReported = true;
                    statusListener.updateConnectionStatus(STATUS_FAILURE);
                }
            }
            shutdown();
            throw new APCommunicateException(e.toString());
        }
    }

    /**
     * Returns the remote's result; errors are handled as in registerClientCallback.
     */
    public boolean removeClientCallback(APCommunicateCallbackInterface callbackReference) throws APCommunicateException
    {
        if(remote == null) {
            throw new APCommunicateException(STATUS_NOT_CONNECTED);
        }

        try
        {
            return remote.removeCallback(callbackReference);
        }
        catch(RemoteException e)
        {
            synchronized(lock)
            {
                if(!failureReported)
                {
                    failureReported = true;
                    statusListener.updateConnectionStatus(STATUS_FAILURE);
                }
            }
            shutdown();
            throw new APCommunicateException(e.toString());
        }
    }

    /**
     * Synchronized so notify() wakes the heartbeat thread waiting on this object. It returns at
     * once, and teardown happens on that thread.
     */
    synchronized public void shutdown()
    {
        shutdownRequested = true;
        notify();
    }

    public boolean isConnected()
    {
        return connected;
    }

    /**
     * Installs an RMI security manager if none is set, builds a URL of a prefix plus
     * host:port/serviceName, and looks up the remote. Each of the four failure types clears
     * connected, reports Failure and is wrapped in APCommunicateException.
     */
    private void connect() throws APCommunicateException
    {
        if(System.getSecurityManager() == null)
        {
            System.setSecurityManager(new RMISecurityManager());
        }

        try
        {
            String url = new StringBuffer().append(decodeString("")).append(host).append(":").append(port).append("/").append(serviceName).toString();
            remote = (APCommunicateInterface)Naming.lookup(url);
        }
        catch(NotBoundException e)
        {
            connected = false;
            statusListener.updateConnectionStatus(STATUS_FAILURE);
            throw new APCommunicateException(e.toString());
        }
        catch(RemoteException e)
        {
            connected = false;
            statusListener.updateConnectionStatus(STATUS_FAILURE);
            throw new APCommunicateException(e.toString());
        }
        catch(MalformedURLException e)
        {
            connected = false;
            statusListener.updateConnectionStatus(STATUS_FAILURE);
            throw new APCommunicateException(e.toString());
        }
        catch(AccessControlException e)
        {
            connected = false;
            statusListener.updateConnectionStatus(STATUS_FAILURE);
            throw new APCommunicateException(e.toString());
        }
    }

    /**
     * Null until connect succeeds and again after shutdown finishes; transmit, retrieve and the
     * callback methods test it first.
     */
    private APCommunicateInterface remote;
    static private final String EMPTY = "";
    private String host;
    private int port = 0;
    private String serviceName;
    private APCommunicateStatusInterface statusListener;
    private APCommunicateStatusMonitorInterface monitorListener;
    private static APMessage sharedMessage = null;
    private Thread thread;
    private StatusMonitor monitor;
    private boolean monitorEnabled;
    private int monitorInterval;
    private Object lock;
    private boolean failureReported;
    /**
     * Sent to statusListener to report each stage; STATUS_NOT_CONNECTED is also the exception
     * message when remote is null.
     */
    static public String STATUS_NOT_CONNECTED = "Not Connected";
    static public String STATUS_CONNECTING = "Connecting...";
    static public String STATUS_CONNECTED = "Connected";
    static public String STATUS_TRANSMISSION = "Transmitting Message...";
    static public String STATUS_HEARTBEAT = "Heartbeat";
    static public String STATUS_HEARTBEAT_RESPONSE = "Heartbeat Response Received...";
    static public String STATUS_HEARTBEAT_SUCCESS = "Heartbeat Successful";
    static public String STATUS_HEARTBEAT_FAILURE = "Heartbeat Failure...";
    static public String STATUS_FAILURE = "Communications Failure...";
    static public String STATUS_DISCONNECTING = "Disconnecting...";
    private boolean connected;
    private boolean shutdownRequested;

    /**
     * XORs each character with a key chosen by its position mod 5.
     */
    static private String decodeString(String text)
    {
        char chars[] = text.toCharArray();
        int n = chars.length;
        int i = 0;
        do {
            chars[i] ^= ((i%5)==0)?74:((i%5)==1)?23:((i%5)==2)?20:((i%5)==3)?44:38;
            i++;
        } while (i < n);
        return new String(chars);
    }
}
