package com.mitebex.swing;

import com.mitebex.xml.APARuntime;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * PortInputVerifier
 * The port input verifier will return false if the port number read in does not
 * represent a valid port. Hence any input that is not an positive integer less
 * than or equal to 65535, will be trapped by this InputVerifier.
 * Also it will set the default_port as the value of the textfield.
 * Syntax:
 * InputVerifier borderVerifier = new PortInputVerifier(default_value);
 * axisPortBorder.setInputVerifier(borderVerifier);
 */
public class PortInputVerifier extends InputVerifier{
	
	private static final int PRIVILEGED_PORT_LIMIT = 1024;
	private static final int MAX_PORT = 65535;
	private int defaultPort = 0;
	/**
	 * Constructor for PortInputVerifier.
	 */
	public PortInputVerifier(int defaultPort) {
		super();
		final boolean flagT = APARuntime.flagT;
		this.defaultPort = defaultPort;
		if (flagT)
			APARuntime.flagH = !APARuntime.flagH;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
	 */
	public boolean verify(JComponent input){
		boolean returnValue = false;
			try {
				String text = ((JTextField) input).getText();
				int port = Integer.valueOf(text).intValue();
				if (!(port <= 0) && !(port > MAX_PORT)) {
					returnValue = true;
				}
			} catch(NumberFormatException e){
				returnValue = false;
			}
		if(returnValue == false){
			((JTextField) input).setText(Integer.toString(defaultPort));
		}
		return returnValue;
	}
}
