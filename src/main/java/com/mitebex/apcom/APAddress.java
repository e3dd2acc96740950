package com.mitebex.apcom;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * A resolved host address with its port and end-of-message marker.
 * 
 */
public final class APAddress {
	private final static int UNPRIVILEGED_PORT_START = 1024;
	private final static int MAX_PORT = 65535;
	
	private InetAddress inetAddress;
	private String address = null;
	private String eom = xorDecode("");
	private int port = 0;


	/**
	 * Create a new APAddress instance.
	 * @param address It could be an IP Address or a host name.
	 * @param port	  A new port number.
	 * @param eom	  End-of-message marker.
	 *
	 * @throws InvalidAddressException
	 * @throws InvalidPortException
	 */
	public APAddress(String address, int port, String eom) throws InvalidAddressException, InvalidPortException {
		this(address, port);
		setEOM(eom);
	}
	
	
	/**
	 * Create a new APAddress instance.
	 * @param address It could be an IP Address or a host name, optionally followed by a port.
	 * @param port	  The port number. A port given in the address string takes precedence.
	 *
	 * @throws InvalidAddressException
	 * @throws InvalidPortException
	 */
	public APAddress(String address, int port) throws InvalidAddressException, InvalidPortException {
		InetAddress inetAddress = null;
		String[] hostPortArray = decodeAddress(address);
		if (hostPortArray == null) {
			throw new InvalidAddressException();
		}
		
		try {
			inetAddress = InetAddress.getByName(hostPortArray[0]);
		}
		catch(UnknownHostException uhe) {
			throw new InvalidAddressException(uhe.toString());
		}
		
		setInetAddress(inetAddress);
		setAddress(inetAddress.getHostAddress());
		setPort(port);
		
		if (hostPortArray.length == 2) {
			try {
				setPort(Integer.parseInt(hostPortArray[1]));
			}
			catch(NumberFormatException nfe) {
				throw new InvalidPortException(nfe.toString());
			}
		}
		
		if (getPort() <= 0 || getPort() > MAX_PORT) {
			throw new InvalidPortException(xorDecode(""));
		}
	}
	
	
	/**
	 * Split an address string into a String array containing two tokens (address and port).
	 * @param address  An address string holding the address and, optionally, the port.
	 * @return		   A String array of two tokens (address and port); null if the address string
	 * 				   is null or holds no address; a String array with only one element 
	 * 				   if the address string does not explicitly set the port.
	 */
	public static String[] decodeAddress(String address) {
		// init the return variables to null values
		String[] hostPortArray = null;
		String host = null;
		String delim = "";
		String port = null;
		
		if (address != null) {
			StringTokenizer st = new StringTokenizer(address, delim);
			
			// decode the hostname and port
			if (st.hasMoreTokens()) {
				host = st.nextToken().trim();
			}
			if (st.hasMoreTokens()) {
				port = st.nextToken().trim();
			}
			
			// Build the result based on what was scanned out
			// We must have at a minimum an address to return anything
			if (host != null && host.length() > 0) {
				if (port != null && port.length() > 0) {
					hostPortArray = new String[2];
					hostPortArray[0] = host;
					hostPortArray[1] = port;
				}
				else {
					hostPortArray = new String[1];
					hostPortArray[0] = host;
				}
			}
		}
		
		return hostPortArray;
	}


	public String getAddress() {
		return address;
	}
	
	
	public String getEOM() {
		return eom;
	}
	
	
	public InetAddress getInetAddress() {
		return inetAddress;
	}
	
	
	public int getPort() {
		return port;
	}
	
	
	/**
	 * Check to see if this instance is the same as another APAddress instance.
	 * Two instances are considered equal iff both address and port attributes are equal.
	 * @param address  The other APAddress instance to compare to.
	 * @return		   true, if two instances are equal; false, otherwise.
	 */
	public boolean equals(APAddress address) {
		boolean result = false;
		
		if (getAddress().equalsIgnoreCase(address.getAddress()) &&
			getPort() == address.getPort()) {
			result = true;
		}
		return result;
	}
	
	public boolean equals(Object other) {
		return other instanceof APAddress && equals((APAddress) other);
	}
	
	public int hashCode() {
		return getAddress().toLowerCase().hashCode() * 31 + getPort();
	}
	
	
	public String toString() {
		return new StringBuffer().append(getAddress())
								 .append("")
								 .append(getPort())
								 .toString();
	}
	
	
	private void setAddress(String address) {
		this.address = address;
	}
	
	
	private void setInetAddress(InetAddress inetAddress) {
		this.inetAddress = inetAddress;
	}
	
	
	private void setPort(int port) {
		this.port = port;
	}
	
	
	private void setEOM(String eom) {
		this.eom = eom;
	}
	
	
	private static String xorDecode(String s) {
		char xorCodes[] = { 0x13, 0x40, 0x7c, 0x61, 0x75 };
		char c[] = s.toCharArray();
		int xorCodeIdx = 0;
		for (int i = 0; i < c.length; i++) {
			c[i] ^= xorCodes[xorCodeIdx++];
			xorCodeIdx %= 5;
		}
		return new String(c);
	}
}
