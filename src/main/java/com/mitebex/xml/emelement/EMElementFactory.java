/*
 * Maps each context class to the tags allowed in it and hands out clones of registered prototypes,
 * so each makeElement call yields a separate element with no shared attributes or children. The
 * constructor registers the fourteen top-level elements under EMAPXMLObject and one child type
 * under each list class, which is why the same tag resolves differently depending on the parent.
 * The single instance is built lazily on the first getInstance call.
 */
package com.mitebex.xml.emelement;

import com.mitebex.xml.APXMLException;
import com.mitebex.xml.EMAPXMLObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the element for a tag. The tags are registered per context: the
 * top-level elements under EMAPXMLObject, the children of a list under the
 * list's class.
 */
public class EMElementFactory {

	/**
	 * ListEMElement items have no tag of their own, so the item names for the two lists are given
	 * here.
	 */
	private static final String RECIPIENT_TAG = "Recipient";
	private static final String ATTRIBUTE_TAG = "Attribute";

	private static EMElementFactory instance = null;

	/**
	 * For each context class, a map from tag to a prototype element.
	 */
	private Map contexts = new HashMap();

	private EMElementFactory() {
		// Each prototype is filed under its own getName, so a second prototype with the same name
		// in the same context would replace the first.
		register(EMAPXMLObject.class, new TestModeEMElement());
		register(EMAPXMLObject.class, new ResponseRequiredEMElement());
		register(EMAPXMLObject.class, new FillCountEMElement());
		register(EMAPXMLObject.class, new DurationEMElement());
		register(EMAPXMLObject.class, new PriorityEMElement());
		register(EMAPXMLObject.class, new InitiatorEMElement());
		register(EMAPXMLObject.class, new ModuleNameEMElement());
		register(EMAPXMLObject.class, new ScenarioNameEMElement());
		register(EMAPXMLObject.class, new MessageEMElement());
		register(EMAPXMLObject.class, new DeviceHandlingEMElement());
		register(EMAPXMLObject.class, new ActionScriptSetEMElement());
		register(EMAPXMLObject.class, new RecipientListEMElement());
		register(EMAPXMLObject.class, new AttributeListEMElement());
		register(EMAPXMLObject.class, new ResponseListEMElement());
		// Recipient and Attribute items are known only inside their own list:
		// makeElement("Recipient", EMAPXMLObject.class) throws, while the same tag with
		// RecipientListEMElement.class returns a ListItemEMElement named Recipient.
		register(RecipientListEMElement.class, new ListItemEMElement(RECIPIENT_TAG));
		register(AttributeListEMElement.class, new ListItemEMElement(ATTRIBUTE_TAG));
		register(ResponseListEMElement.class, new ResponseEMElement());
	}

	/**
	 * synchronized stops two threads that call at the same time from each building an instance on
	 * the first call.
	 */
	public static synchronized EMElementFactory getInstance() {
		if (instance == null)
			instance = new EMElementFactory();
		return instance;
	}

	/**
	 * @param tag the element's tag
	 * @param context the class of the parent: EMAPXMLObject at the top level
	 * @return a new element of the class registered for the tag
	 * @throws APXMLException when the tag is not known in the context
	 */
	public EMElement makeElement(String tag, Class context) throws APXMLException {
		// An unregistered context and an unregistered tag both end in the same exception.
		Map tags = (Map)contexts.get(context);
		EMElement prototype = (tags == null) ? null : (EMElement)tags.get(tag);
		if (prototype == null)
			throw new APXMLException("unknown element " + tag + " in " + context.getName());
		// The prototype itself is never handed out; the clone gives the caller its own copy, and
		// for a list that includes an empty child list.
		return (EMElement)prototype.clone();
	}

	private void register(Class context, EMElement prototype) {
		Map tags = (Map)contexts.get(context);
		// The first registration for a context creates that context's tag map.
		if (tags == null) {
			tags = new HashMap();
			contexts.put(context, tags);
		}
		tags.put(prototype.getName(), prototype);
	}

}
