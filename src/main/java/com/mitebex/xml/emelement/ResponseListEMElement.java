/*
 * Names the ResponseList element and answers whether any of its Response children counts towards
 * the fill count.
 */
package com.mitebex.xml.emelement;

import java.util.Iterator;

/**
 * The ResponseList element, which holds Response elements.
 */
public class ResponseListEMElement extends ListEMElement {

	private static final String TAG = "ResponseList";

	public ResponseListEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * @return true when one of the responses affects the fill count
	 */
	public boolean hasAffectsFill() {
		for (Iterator it = getList().iterator(); it.hasNext();) {
			Object child = it.next();
			// Children of any other type are skipped. An empty list gives false, and the loop
			// stops at the first match.
			if (child instanceof ResponseEMElement && ((ResponseEMElement)child).affectsFill())
				return true;
		}
		return false;
	}

}
