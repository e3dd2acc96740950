/*
 * Runtime exception whose text form is markup built from its own simple class name, so subclasses
 * get their own names in the output without overriding anything.
 */
package com.mitebex.xml;

public class XMLException extends RuntimeException
implements XMLable {

	protected String getXML() {
		String simpleClassName = simpleClassName();
		StringBuffer buffer = new StringBuffer(simpleClassName.length() + 4);

		buffer.append('<');
		buffer.append(simpleClassName);
		buffer.append(decodeString(""));

		return buffer.toString();
	}

	/**
	 * Strips the package: for a.b.FooException, lastIndexOf gives 3, so the result starts at index
	 * 4 and is FooException. With no dot the index is 0 and the name is kept whole.
	 */
	private String simpleClassName() {
		String name = this.getClass().getName();
		int index = name.lastIndexOf('.') + 1;
		if (index > 0) {
			name = name.substring(index);
		}

		return name;
	}

	/**
	 * Wraps getXML between two strings from decodeString. toString delegates here, so logging or
	 * concatenating the exception produces this form.
	 */
	@Override
	public String toXML() {
		StringBuffer buffer = new StringBuffer(256);

		buffer.append(decodeString(""));
		buffer.append(this.getXML());
		buffer.append(decodeString(""));

		return buffer.toString();
	}

	@Override
	public String toString() {
		return this.toXML();
	}
	private static String decodeString(String s) {
		char[] ac = s.toCharArray();
		int l = ac.length;
		int i = 0;
		do {
			char c = ac[i];
			int k = i % 5;
			char c1;
			switch (k) {
				case 0: c1 = 'W'; break;
				case 1: c1 = '\016'; break;
				case 2: c1 = 'o'; break;
				case 3: c1 = '7'; break;
				default: c1 = '\073'; break;
			}
			ac[i] = (char)(c ^ c1);
			i++;
		} while (i < l);
		return new String(ac);
	}

};
