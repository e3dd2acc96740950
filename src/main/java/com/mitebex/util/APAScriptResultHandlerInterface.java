/*
 * Callback that takes a script's result string and returns a processed string.
 */
package com.mitebex.util;

public interface APAScriptResultHandlerInterface {
	public String handleScriptResult(String strResult);
}
