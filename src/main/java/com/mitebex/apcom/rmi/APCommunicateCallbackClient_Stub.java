/*
 * Client-side proxy for a remote callback client: each of its five methods forwards the call
 * through the inherited RemoteRef to the exported object and returns what comes back. A static
 * initializer resolves one Method per operation when the class loads, caching the needed Class
 * objects in static fields, and every call passes that Method, its arguments and a fixed long to
 * ref.invoke. RuntimeException and RemoteException reach the caller unchanged, disconnect also
 * lets its declared APCommunicateCallbackException through, and any other checked exception is
 * wrapped in UnexpectedException.
 */
package com.mitebex.apcom.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Being both a RemoteStub and the client interface, it can be handed to code that expects the
 * interface while the work is done by ref.invoke.
 */
public final class APCommunicateCallbackClient_Stub
    extends RemoteStub
    implements APCommunicateCallbackClientInterface, Remote {
    private static final long serialVersionUID = 2;
    /**
     * Set only by the static initializer below; each forwarding method passes its own Method to
     * ref.invoke.
     */
    private static Method $method_callbackRemoved_0;
    private static Method $method_disconnect_1;
    private static Method $method_heartbeat_2;
    private static Method $method_shutdownNotification_3;
    private static Method $method_submitMessage_4;
    
    static {
        try {
            // Each lookup reuses the cached Class if an earlier line loaded it, otherwise loads
            // and stores it, so the common interface is loaded once for the four methods it
            // declares and the client interface once for disconnect; the parameter arrays must
            // match the declared signatures, such as int.class for callbackRemoved.
            $method_callbackRemoved_0 = ((APCommunicateCallbackClient_Stub.commonInterfaceClass != null) ? APCommunicateCallbackClient_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {int.class});
            $method_disconnect_1 = ((APCommunicateCallbackClient_Stub.clientInterfaceClass != null) ? APCommunicateCallbackClient_Stub.clientInterfaceClass :
                (clientInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_heartbeat_2 = ((APCommunicateCallbackClient_Stub.commonInterfaceClass != null) ? APCommunicateCallbackClient_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_shutdownNotification_3 = ((APCommunicateCallbackClient_Stub.commonInterfaceClass != null) ? APCommunicateCallbackClient_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_submitMessage_4 = ((APCommunicateCallbackClient_Stub.commonInterfaceClass != null) ? APCommunicateCallbackClient_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {
                    (APCommunicateCallbackClient_Stub.stringClass != null) ? APCommunicateCallbackClient_Stub.stringClass : (stringClass = classForName(decodeString("")))});
        } catch (NoSuchMethodException e) {
            // Turning a missing method into an Error makes class initialization fail, so the stub
            // is unusable from the start rather than failing on a later call.
            throw new NoSuchMethodError(decodeString(""));
        }
    }
    
    public APCommunicateCallbackClient_Stub(RemoteRef ref) {
        super(ref);
    }
    
    public void callbackRemoved(int paramInt) throws RemoteException {
        try {
            // The int is boxed into the argument array; the long passed here is the same value the
            // other callback stub passes for callbackRemoved.
            ref.invoke(this, $method_callbackRemoved_0, new Object[] {new Integer(paramInt)}, -3199355404767440696L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    static Class commonInterfaceClass;
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so the static
     * initializer can call it inline.
     */
    static Class classForName(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }
    
    public void disconnect() throws APCommunicateCallbackException, RemoteException {
        try {
            ref.invoke(this, $method_disconnect_1, null, 306233591116227310L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (APCommunicateCallbackException e) {
            // This branch must stay before the Exception branch, or the declared exception would
            // be wrapped in UnexpectedException instead of reaching the caller as thrown.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    static Class clientInterfaceClass;
    
    public boolean heartbeat() throws RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_heartbeat_2, null, -5935789832879653254L);
            // A null result would throw NullPointerException and a non-Boolean one
            // ClassCastException; both are unchecked and leave through the RuntimeException branch
            // unchanged.
            return ((Boolean) localObject).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    public void shutdownNotification() throws RemoteException {
        try {
            ref.invoke(this, $method_shutdownNotification_3, null, 2257922168617834889L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    static Class stringClass;
    
    public void submitMessage(String paramString) throws RemoteException {
        try {
            ref.invoke(this, $method_submitMessage_4, new Object[] {paramString}, -1682315879291452106L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }

// Decodes an obfuscated string constant.
private static String decodeString(String s) {
char[] data = s.toCharArray();
int len = data.length;
// Each character is XORed with one of five keys picked by its index modulo 5; index 7, for
// example, uses the third key because 7 % 5 = 2.
if(len > 1) {
for(int i = 0; i < len; i += 1) {
switch(i % 5) {
case 0:
data[i] = (char)(data[i] ^ (int)(92));
break;
case 1:
data[i] = (char)(data[i] ^ (int)(4));
break;
case 2:
data[i] = (char)(data[i] ^ (int)(2));
break;
case 3:
data[i] = (char)(data[i] ^ (int)(24));
break;
default:
data[i] = (char)(data[i] ^ (int)(117));
}
}
return new String(data);
}
 else {
// A one-character input is XORed with the first key only.
data[0] = (char)(data[0] ^ (int)(92));
return new String(data);
}
}

}
