package com.mitebex.util.logmanager;

/**
 * If you want to use the Log API to add records to your particular DB
 * instead a file...support this interface.
 */
public interface LogDBInterface {

	public void add(String entry);

}
