/*
 * Base class for request handlers that render to XML and read request variables from a Hashtable
 * mapping each name to a String array. getVariableValue uses only the first element, trimmed and
 * character-entity decoded, while getVariableList returns the whole array.
 */
package com.mitebex.servlet.handler;

import com.mitebex.xml.APARuntime;
import com.mitebex.xml.APXMLObject;
import com.mitebex.xml.XMLable;

import java.util.Hashtable;

public abstract class Handler implements XMLable {
	protected Hashtable variables;

	protected Handler() {
	}

	protected Handler(Hashtable hshVariables) {
		setVariables(hshVariables);
	}

	public abstract String toXML();

	protected Hashtable getVariables() {
		// The table is created lazily, so the no-argument constructor and a null table both leave
		// lookups working against an empty table.
		if (variables == null)
			variables = new Hashtable();
		return variables;
	}

	private void setVariables(Hashtable variables) {
		this.variables = variables;
	}

	public String getVariableValue(String name) {
		final boolean flagP = APARuntime.flagP;
		String value = null;
		// A missing name, a null first element or a first element that is blank after trimming all
		// yield null.
		String[] params = (String[]) getVariables().get(name);
		if (params == null || params[0] == null
				|| params[0].trim().length() <= 0)
			value = null;
		else
			value = APXMLObject.characterEntityDecode(params[0].trim());
		if (flagP)
			APARuntime.flagH = !APARuntime.flagH;
		return value;
	}

	public String[] getVariableList(String name) {
		return (String[]) getVariables().get(name);
	}

}
