package com.mitebex.apcom.rmi;

/**
 * Callback interface for clients of the communication service.
 * 
 */

public interface APClientCallbackInterface extends APCommunicateCallbackInterface {}
