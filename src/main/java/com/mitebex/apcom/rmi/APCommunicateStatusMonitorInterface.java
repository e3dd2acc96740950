package com.mitebex.apcom.rmi;

import com.mitebex.apcom.APMessage;

/**
* Define the status monitor interface.
*/
public interface APCommunicateStatusMonitorInterface
{
	/**
	 * Update the status monitor interface with new data
	 */
	public void updateRemoteApplicationStatus(APMessage message);
}
