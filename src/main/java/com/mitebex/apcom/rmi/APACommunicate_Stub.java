/*
 * Each remote method of APACommunicateInterface is turned into an RMI call through the RemoteRef
 * held by the RemoteStub superclass. When the class loads, the static initializer looks up one
 * Method object per remote method by reflection. Each stub method then packs its arguments into an
 * Object array, boxing primitives, and passes that array to ref.invoke together with the Method
 * and a fixed long hash, then casts the result back. RuntimeException and RemoteException pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.mitebex.apcom.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/*
** RMI client stub for APACommunicateInterface.
**
** Each call is identified by a method hash; if the interface changes,
** the hashes change and this stub has to be regenerated.
*/


public final class APACommunicate_Stub
extends RemoteStub
implements APACommunicateInterface, Remote {
    /**
     * A declared serialVersionUID replaces the value Java would otherwise compute from the class
     * shape, so serialized stubs check compatibility against this fixed number.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * These Method handles are set once by the static initializer and never reassigned; each stub
     * method hands its own handle to ref.invoke.
     */
    private static Method $method_getResponse_0;
    private static Method $method_getStatus_1;
    private static Method $method_getStatus_2;
    private static Method $method_heartbeat_3;
    private static Method $method_logRotate_4;	
    private static Method $method_queueDataMapMessage_5;	
    private static Method $method_queueMessage_6;
    private static Method $method_registerCallback_7;
    private static Method $method_removeCallback_8;
    private static Method $method_shutdown_9;


    /**
     * These Class handles are filled lazily: each ternary in the static initializer loads a class
     * only while its field is still null, then reuses it for the later lookups.
     */
    static java.lang.Class remoteInterfaceClass; 
    static java.lang.Class stringClass;
    static java.lang.Class apaInterfaceClass;
    static java.lang.Class stringArrayClass;
    static java.lang.Class callbackInterfaceClass;
    static java.lang.Class objectClass;
	


    public static boolean initialized = false;
    

    
    
    static {
	// Every lookup has to succeed while the class loads, because each stub method assumes its
	// Method field is non-null.
	try {
			$method_getResponse_0 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass(xorDecode(""))))});
			$method_getStatus_1 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass(xorDecode(""))))});
			// Looking up with the primitive boolean.class rather than stringClass is what
			// separates this getStatus overload from the String one on the line above.
			$method_getStatus_2 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {boolean.class});
			$method_heartbeat_3 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {});
			$method_logRotate_4 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {});
			// This is the only lookup that goes through apaInterfaceClass, and its parameter list
			// is an int followed by a String array class.
			$method_queueDataMapMessage_5 = (apaInterfaceClass != null ? apaInterfaceClass : (apaInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] { int.class, (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass(xorDecode(""))))});	
			$method_queueMessage_6 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass(xorDecode(""))))});
			$method_registerCallback_7 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {(callbackInterfaceClass != null ? callbackInterfaceClass : (callbackInterfaceClass = loadClass(xorDecode(""))))});
			$method_removeCallback_8 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {(callbackInterfaceClass != null ? callbackInterfaceClass : (callbackInterfaceClass = loadClass(xorDecode(""))))});
			$method_shutdown_9 = (remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass(xorDecode("")))).getMethod(xorDecode(""), new Class[] {(objectClass != null ? objectClass : (objectClass = loadClass(xorDecode(""))))});

		} catch (NoSuchMethodException e) {
	    	// A missing method becomes a NoSuchMethodError, so a stub that does not match the
	    	// interface fails when the class initializes instead of on its first call.
	    	throw new NoSuchMethodError(xorDecode(""));
		}
    }
    
     /**
      * RemoteStub keeps this reference in the inherited ref field, which every method below calls
      * invoke on.
      */
     public APACommunicate_Stub(RemoteRef ref){
	super(ref);
       }

    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError so this method can be
     * used inside initializer expressions without its own try; the initializer catches only
     * NoSuchMethodException, so this error is not caught there.
     */
    static Class loadClass(String className){
	try{
	    return java.lang.Class.forName(className);
	  }catch(ClassNotFoundException e){
	    throw new NoClassDefFoundError(e.getMessage());
	  }
	}
		
	
	// implementation of getResponse(String)
    public  String getResponse(java.lang.String $param_stringMsg_1)
    throws  RemoteException
    {
		try {
	    		// The long constant travels with the call to identify the target method, and the
	    		// argument array has to follow the parameter order of the Method passed alongside
	    		// it.
	    		Object  $result = ref.invoke(this, $method_getResponse_0, new Object[] {$param_stringMsg_1}, -759489879180494230L);
	    		return ((String)$result);
		} catch (RuntimeException e) {
	    		throw e;
		} catch (RemoteException e) {
	    		throw e;
		} catch (Exception e) {
	    		// ref.invoke declares Exception, but this method may only throw RemoteException,
	    		// so any other checked exception is wrapped; runtime and remote exceptions are
	    		// caught first so they are never wrapped.
	    		throw new UnexpectedException(xorDecode(""), e);
		}
       } 


	// implementation of getStatus(String)
   public  String getStatus(java.lang.String $param_stringDetailLevel_1) 
    throws  RemoteException
    {
    	try {
	    	Object  $result = ref.invoke(this, $method_getStatus_1, new Object[] {$param_stringDetailLevel_1},-6196225113709580999L);
	    	return ((String)$result);
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }
		
	// implementation of getStatus(boolean)
   public  String getStatus(boolean $param_boolean_1) 
    throws  RemoteException
    {
    	try {
	    	// invoke takes Object arguments only, so the primitive flag is boxed into a Boolean
	    	// before it is sent.
	    	Object  $result = ref.invoke(this, $method_getStatus_2, new Object[] { new Boolean ($param_boolean_1)},-1242127075729672928L);
	    	return ((String)$result);
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }
   
    //implementation of heartbeat()
   public  boolean heartbeat() 
    throws  RemoteException
    {
    	try {
	    	// Passing null instead of an argument array is how a call with no parameters is made.
	    	Object  $result = ref.invoke(this, $method_heartbeat_3, null, -5935789832879653254L);
	    	// The remote result comes back as a boxed Boolean and is unboxed here into the
	    	// declared primitive return type.
	    	return ((Boolean)$result).booleanValue();
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }

	// implementation of logRotate()
	public  void logRotate()
	throws  RemoteException
	{
		try {
			// logRotate returns nothing, so whatever invoke returns is ignored and only exceptions
			// reach the caller.
			ref.invoke(this, $method_logRotate_4, null, -7211564988964290361L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(xorDecode(""), e);
		}
	}


	public String queueDataMapMessage(int messageType, String[] parameters) 
	throws  RemoteException
	{
		try {
			// The int is boxed into an Integer and the array is passed as a single element, which
			// makes the Object array two entries long, matching the two-parameter Method.
			Object  $result = ref.invoke(this, $method_queueDataMapMessage_5, new Object[] {new Integer(messageType), parameters},879619096260174681L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(xorDecode(""), e);
		}
	}	
	
	
	// implementation of queueMessage
   public  String queueMessage(java.lang.String $param_stringMsg_1) 
    throws  RemoteException
    {
    	try {
	    	Object  $result = ref.invoke(this, $method_queueMessage_6, new Object[] {$param_stringMsg_1},5003010495602477925L);
	    	return ((String)$result);
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }

	// implementation of registerCallback(APCommunicateCallbackInterface)
   public  void registerCallback(com.mitebex.apcom.rmi.APCommunicateCallbackInterface $param_APCommunicateCallbackInterface_1) 
    throws  RemoteException
    {
    	try {
	    	// In standard RMI a RemoteException thrown on the server reaches the client wrapped in
	    	// a ServerException, which is a RemoteException subclass. A refused registration
	    	// therefore reaches the caller through the second catch.
	    	ref.invoke(this, $method_registerCallback_7, new Object[] {$param_APCommunicateCallbackInterface_1},-6410761309969634042L);
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }
		
	
	// implementation of removeCallback(APCommunicateCallbackInterface)
   public  boolean removeCallback(com.mitebex.apcom.rmi.APCommunicateCallbackInterface $param_APCommunicateCallbackInterface_1) 
    throws  RemoteException
    {
    	try {
	    	Object  $result = ref.invoke(this, $method_removeCallback_8, new Object[] {$param_APCommunicateCallbackInterface_1},3059789928505541598L);
	    	return ((Boolean)$result).booleanValue();
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }

	
	// implementation of shutdown(Object)
	public  java.lang.Object shutdown(java.lang.Object $param_Object_1) 
    throws  RemoteException
    {
    	try {
	    	// shutdown declares Object as its return type, so the result is returned without a
	    	// cast.
	    	Object  $result = ref.invoke(this, $method_shutdown_9, new Object[] {$param_Object_1},206110038980417499L);
	    	return $result;
		} catch (RuntimeException e) {
	    	throw e;
		} catch (RemoteException e) {
	    	throw e;
		} catch (Exception e) {
	    	throw new UnexpectedException(xorDecode(""), e);
		}
	 }

	
   /**
    * Each character is XORed with one key entry in turn, and the index wraps modulo 5 so the five
    * entries repeat across the whole string. Running it twice with the same key gives back the
    * input.
    */
   private static String xorDecode(String s) {
	   char xorCodes[] ={ 0x12, 0x73, 0x68, 0x0A, 0x02};
		char c[] = s.toCharArray();
		int xorCodeIdx = 0;
		for (int i = 0; i < c.length; i++) {
			c[i] ^= xorCodes[xorCodeIdx++];
			xorCodeIdx %= 5;
		}
		return new String(c);
	}

}
