/*
 * Client-side proxy for a remote callback that also reports its application, callback and instance
 * IDs. A static initializer resolves one Method per remote operation when the class loads, using
 * the common interface for the four shared operations and the callback interface for the three ID
 * getters, and caches those Class objects in static fields. Each of the seven methods passes its
 * Method, its arguments and a fixed long to ref.invoke, casts any result back to the declared
 * type, and lets RuntimeException and RemoteException through while wrapping any other checked
 * exception in UnexpectedException.
 */
package com.mitebex.apcom.rmi;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements only the callback interface, which itself extends Remote through the common
 * interface, so no separate Remote clause is needed.
 */
public final class APCommunicateCallback_Stub
    extends RemoteStub
    implements APCommunicateCallbackInterface {
    private static final long serialVersionUID = 2;
    
    /**
     * Each Method field is written once in the static initializer and read by the matching
     * forwarding method.
     */
    private static Method $method_callbackRemoved_0;
    
    private static Method $method_getApplicationId_1;
    
    private static Method $method_getCallbackId_2;
    
    private static Method $method_getInstanceId_3;
    
    private static Method $method_heartbeat_4;
    
    private static Method $method_shutdownNotification_5;
    
    private static Method $method_submitMessage_6;
    
    static {
        try {
            $method_callbackRemoved_0 = ((APCommunicateCallback_Stub.commonInterfaceClass != null) ? APCommunicateCallback_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {int.class});
            // The three ID getters share callbackInterfaceClass: the first lookup loads and caches
            // it, and the next two find it non-null and reuse it, as the other four lookups do
            // with commonInterfaceClass.
            $method_getApplicationId_1 = ((APCommunicateCallback_Stub.callbackInterfaceClass != null) ? APCommunicateCallback_Stub.callbackInterfaceClass :
                (callbackInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_getCallbackId_2 = ((APCommunicateCallback_Stub.callbackInterfaceClass != null) ? APCommunicateCallback_Stub.callbackInterfaceClass :
                (callbackInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_getInstanceId_3 = ((APCommunicateCallback_Stub.callbackInterfaceClass != null) ? APCommunicateCallback_Stub.callbackInterfaceClass :
                (callbackInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_heartbeat_4 = ((APCommunicateCallback_Stub.commonInterfaceClass != null) ? APCommunicateCallback_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_shutdownNotification_5 = ((APCommunicateCallback_Stub.commonInterfaceClass != null) ? APCommunicateCallback_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {});
            $method_submitMessage_6 = ((APCommunicateCallback_Stub.commonInterfaceClass != null) ? APCommunicateCallback_Stub.commonInterfaceClass :
                (commonInterfaceClass = classForName(decodeString("")))).getMethod(decodeString(""), new Class[] {
                    (APCommunicateCallback_Stub.stringClass != null) ? APCommunicateCallback_Stub.stringClass : (stringClass = classForName(decodeString("")))});
        } catch (NoSuchMethodException e) {
            // A NoSuchMethodException becomes an Error, so a signature mismatch stops class
            // initialization instead of surfacing on a later call.
            throw new NoSuchMethodError(decodeString(""));
        }
    }
    
    /**
     * The RemoteRef is kept by RemoteStub and read as ref in every forwarding method.
     */
    public APCommunicateCallback_Stub(RemoteRef ref) {
        super(ref);
    }
    
    public void callbackRemoved(int paramInt) throws RemoteException {
        try {
            // The int argument is boxed because invoke takes an Object array.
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
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer, which cannot
     * throw checked exceptions, can call it directly.
     */
    static Class classForName(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }
    
    public String getApplicationId() throws RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_getApplicationId_1, null, -3971230078451057533L);
            // The result is cast to String; a non-String result throws ClassCastException, which
            // the RuntimeException branch rethrows as is, while null passes through as a null ID.
            return (String) localObject;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    /**
     * Shared only by the three ID getters' lookups, and null until the first of them runs.
     */
    static Class callbackInterfaceClass;
    
    public String getCallbackId() throws RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_getCallbackId_2, null, -5381590699315854534L);
            return (String) localObject;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    public String getInstanceId() throws RemoteException {
        try {
            // No arguments are sent, so null stands in for the argument array, as in every other
            // no-argument call here.
            Object localObject = ref.invoke(this, $method_getInstanceId_3, null, -8627454540882530924L);
            return (String) localObject;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException(decodeString(""), e);
        }
    }
    
    public boolean heartbeat() throws RemoteException {
        try {
            // The Object result is cast to Boolean and unboxed; a null result throws
            // NullPointerException, which leaves unchanged through the RuntimeException branch.
            Object localObject = ref.invoke(this, $method_heartbeat_4, null, -5935789832879653254L);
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
            // Nothing is returned, so only an exception tells the caller that the notification
            // failed.
            ref.invoke(this, $method_shutdownNotification_5, null, 2257922168617834889L);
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
            // The string goes in the argument array as is, so a null message is passed on as null.
            ref.invoke(this, $method_submitMessage_6, new Object[] {paramString}, -1682315879291452106L);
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
// Characters are XORed with five keys that repeat by index modulo 5, so indexes 0 and 5 share the
// first key.
if(len > 1) {
for(int i = 0; i < len; i += 1) {
switch(i % 5) {
case 0:
data[i] = (char)(data[i] ^ (int)(52));
break;
case 1:
data[i] = (char)(data[i] ^ (int)(8));
break;
case 2:
data[i] = (char)(data[i] ^ (int)(94));
break;
case 3:
data[i] = (char)(data[i] ^ (int)(99));
break;
default:
data[i] = (char)(data[i] ^ (int)(22));
}
}
return new String(data);
}
 else {
// A single-character input uses only the first key.
data[0] = (char)(data[0] ^ (int)(52));
return new String(data);
}
}

}
