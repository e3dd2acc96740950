package com.mitebex.servlet;

import com.mitebex.servlet.handler.DefaultHandler;
import com.mitebex.servlet.handler.Handler;
import com.mitebex.util.XMLHashtable;
import com.mitebex.util.XMLOrderedListHashtable;
import com.mitebex.util.logmanager.Log;
import com.mitebex.xml.XMLException;
import com.mitebex.xml.XMLable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

//------------------------ Abstract: Servlet ----------------------

public abstract class Servlet extends HttpServlet implements XMLable {

	//------------------------- Class Constants -------------------------

	private static final String contextAttributeName = "";
	private static final String fallbackText = "";
	private static final String lookupKey = "";
	protected static final String FS = System.getProperty(decode(""));
	private static final String emptyText = "";

	//------------------------- Instance Attributes -------------------------

	private HttpServletRequest httpRequest;
	private HttpServletResponse httpResponse;
	private Stylesheet stylesheet;
	private XMLOrderedListHashtable variables;
	private Writer responseWriter;
	private Handler handler;

	//------------------------- Instance Access -------------------------

	//-- Converter --
	@Override
	public String toXML() {
		String handlerXML = decode("");

		try {
			handlerXML = getHandler().toXML();
		}
		catch (Exception ex) {
			if (ex instanceof XMLException)
				handlerXML = ((XMLException)ex).toXML();
			else {
				handlerXML = decode("") + ex.toString() + decode("");
				ex.printStackTrace();
			}
		}

		String varsXML = getVariables().toXML();

		String contextAttribute = getContextAttribute();
		StringBuffer buffer = new StringBuffer(handlerXML.length() +
			varsXML.length() + contextAttribute.length() + 128);
		synchronized(buffer) {
			buffer.append(decode(""));
			buffer.append(getServletName());
			buffer.append(decode(""));
			buffer.append(decode(""));
			buffer.append(varsXML);
			buffer.append(decode(""));
			buffer.append(contextAttribute);
			buffer.append(decode(""));
			buffer.append(handlerXML);
			buffer.append(decode(""));
			buffer.append(decode(""));
		}
		
		return buffer.toString();
	}

	//-- Context Attribute --
	private String getContextAttribute() {
		Object attribute = getServletContext().getAttribute(decode(""));
		return (attribute == null) ? (emptyText) : ((String)attribute);
	}

	//-- Handler Creation --
	protected Handler createHandler() throws ClassNotFoundException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException, SecurityException,
			NoSuchMethodException {
		Class clazz = Class.forName(getHandlerName());

		Class[] types = new Class[] { hashtableClass == null ? (hashtableClass 
				= classForName(decode(""))) : hashtableClass };
		Constructor constructor =  clazz.getConstructor(types);
			
		Object[] args = new Object[] { getVariables() };
		return (Handler)constructor.newInstance(args);
	}

	//-- Post --
	// One request at a time: the request, response, variables and handler are kept in this instance.
	protected synchronized void doPost(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {

		setVariables(httpRequest, httpResponse);
		setStylesheet(null);	// Reset stylesheet on each request

		try {
			setHandler(createHandler());
			send();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			try {
				Default defaultServlet = new Default();
				defaultServlet.init(getServletConfig());
				defaultServlet.setVariables(httpRequest, httpResponse);
				defaultServlet.setException(ex);
				defaultServlet.send();
			}
			catch (Exception exx) {
				exx.printStackTrace();
			}
		}
	}

	//-- Get --
	protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
		doPost(httpRequest, httpResponse);
	}

	//-- DefaultHandler --
	// Override this if you don't like the default
	protected Handler getDefaultHandler() {
		return new DefaultHandler(getVariables());
	}

	//-- Send --
	protected void send() throws FileNotFoundException, IOException,
			TransformerException, TransformerConfigurationException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		StringReader stringReader = new StringReader(toXML());
		PrintWriter writer = getResponseWriter();
		getHttpResponse().setContentType(decode(""));
		getStylesheet().transform(stringReader, writer);
		writer.println();
		writer.print("\n");
		writer.close();
	}

	//-------------------------- HandlerName -------------------------

	//-- HandlerName ---------------
	//# Return the name of the domain handler which processes the request for this servlet:
	//# the handler package, the servlet's class name, the value of the action variable
	//# (if present) and the handler suffix.  The HandlerName is calculated every time the
	//# Servlet is run and may be overridden.
	protected String getHandlerName() {
		String action = getVariable(getActionVariable());

		StringBuffer buffer = new StringBuffer(64);
		synchronized(buffer) {
			buffer.append(getHandlerPackageName());
			buffer.append('.');
			buffer.append(getClassName());
			if (action != null) buffer.append(action);
			buffer.append(getHandlerSuffix());
		}
		return buffer.toString();
	}

	//-------------------------- Package --------------------------

	protected Package getPackage() {
		return getClass().getPackage();
	}

	//---------------------- HandlerPackageName --------------------------

	//# Override this to place the handlers in a different package
	protected String getHandlerPackageName() {
		return getPackage().getName() + decode("");
	}

	//-------------------------- HandlerSuffix -------------------------

	// Use this method to add a suffix to all handlers
	protected String getHandlerSuffix() {
		return decode("");
	}

	//-------------------------- Locale ---------------------------

	//# Subclasses may override this to choose the locale used in the stylesheet path
	protected String getDefaultLocale() {
		return decode("");
	}

	//----------------------- Stylesheet -------------------------

	//-- root --
	protected String getStylesheetRoot() {
		return decode("") + FS + decode("");
	}

	//-- suffix --
	//# Override this to by-pass any locale-specific questions upfront
	protected String getStylesheetSuffix() {
		return decode("") + FS + getDefaultLocale();
	}

	//# Override this to change the stylesheet naming conventions
	protected String getStylesheetPath() {
		return getStylesheetRoot()
				+ FS
				+ getStylesheetSuffix()
				+ FS
				+ getClassName();
	}

	//# Override this to change the error stylesheet naming conventions
	protected String getErrorStylesheetPath() {
		return getStylesheetRoot()
				+ FS
				+ getStylesheetSuffix()
				+ FS
				+ decode("");
	}

	//# Use the 'getStylesheetSuffix()' method to change the default lookup conventions.
	//# Falls back to the error stylesheet when the servlet's stylesheet file is missing.
	private Stylesheet getStylesheet() {

		if (hasStylesheetOverride())
			setStylesheet(new Stylesheet(getStylesheetRoot() + FS + decode("")));

		if (stylesheet == null) {
			String stylesheetPath = getStylesheetPath();
			File testFile = new File(stylesheetPath + decode(""));
			if (!testFile.exists() || !testFile.isFile()) {
				Log.add(Log.ERROR, decode("") + stylesheetPath + decode(""));
				stylesheetPath = getErrorStylesheetPath();
			} 
			setStylesheet(new Stylesheet(stylesheetPath));
		}

		return stylesheet;
	}

	private void setStylesheet(Stylesheet stylesheet) {
		this.stylesheet = stylesheet;
	}

	//#  TRUE:				if the override variable is set, use the override stylesheet
	//#  FALSE:			otherwise, use the naming conventions	
	private boolean hasStylesheetOverride() {
		return (getVariable(decode("")) != null);
	}

	//-------------------------- Variables -------------------------

	// Combination of cookies/formFields/other stuff from request -- all in a single
	// Hashtable.  This is called "Variables" instead of "Headers" since "Headers"
	// has special meaning when talking about HTTP headers vs. form fields.
	protected XMLHashtable getVariables() {
		if (variables == null)
			variables = new XMLOrderedListHashtable(64);
		return variables;
	}

	//-- Variables --
	//# Override if the relevant variables need to be processed differently
	protected void setVariables(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
		setHttpRequest(httpRequest);
		setHttpResponse(httpResponse);
		initVariables();
	}

	private void initVariables() {
		clearVariables();
		copyParameters();
		copyCookies();
		copyHeaders();
	}

	private void clearVariables() {
		getVariables().clear();
	}

	//-- Parameters --
	private void copyParameters() {
		Hashtable variables = getVariables();
		ServletRequest httpRequest = getHttpRequest();
		Enumeration names = httpRequest.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();				
			String[] values = httpRequest.getParameterValues(name);
			if (values != null)
				variables.put(name, values);
		}
	}
	
	//-- Cookies --
	private void copyCookies() {
		Hashtable variables = getVariables();

		Cookie[] cookies = getHttpRequest().getCookies();
		if (cookies != null) {
			for (int i = cookies.length - 1; i >= 0; i--) {
				Cookie cookie = cookies[i];
				variables.put(cookie.getName(), cookie);
			}
		}
	}

	//-- Headers ---	
	private void copyHeaders() {
		Hashtable variables = getVariables();
		HttpServletRequest httpRequest = getHttpRequest();
		Enumeration names = httpRequest.getHeaderNames();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			String value = httpRequest.getHeader(name);
			if (value != null)
				variables.put(name, value);
		}
	}

	//-- Variable --
	//# Retrieve the *first* value only of any request parameters that have the same 'name'.
	private String getVariable(String name) {
		Object variable = getVariables().get(name);
		return ( (variable instanceof String[]) ? ((String[])variable)[0] : null);
	}

	//------------------------- Utility Support -------------------------
	
	protected String getActionVariable() {
		return decode("");
	}

	//-- ResponseWriter --
	private PrintWriter getResponseWriter() throws IOException {
		return getHttpResponse().getWriter();
	}

	//-- HttpRequest --
	private void setHttpRequest(HttpServletRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	protected HttpServletRequest getHttpRequest() {
		return httpRequest;
	}

	//-- HttpResponse --
	private void setHttpResponse(HttpServletResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

	protected HttpServletResponse getHttpResponse() {
		return httpResponse;
	}

	//-- Handler --
	protected void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected Handler getHandler() {
		return handler;
	}

	//------------------------ Class Name -------------------------

	protected String getClassName() {
		String name = getClass().getName();
		int delimiter = name.lastIndexOf('.') + 1;
		if (delimiter > 0) name = name.substring(delimiter);
		return name;
	}

	static Class hashtableClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Decodes an encoded string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}

}
