package com.mitebex.apcom.rmi;

/**
* The apcommunicate status information interface.
*/
public interface APCommunicateStatusInterface
{
	/**
	* The status change notification for the apcommunicate library.
	*
	* @param status Status message for the change.
	*/
	public void updateConnectionStatus(String status);
}
