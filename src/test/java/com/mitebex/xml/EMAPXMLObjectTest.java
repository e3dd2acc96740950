/*
 * Builds enhanced-message elements through EMElementFactory, always naming a context class
 * (EMAPXMLObject for top-level tags, the list class for list children). Then checks what
 * EMAPXMLObject reports through its getters, token map, validation and XML. One test hands an
 * object to APMessage and checks that the copy it returns shares no element with the source.
 */
package com.mitebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.apcom.APMessage;
import com.mitebex.xml.emelement.DurationEMElement;
import com.mitebex.xml.emelement.EMElement;
import com.mitebex.xml.emelement.EMElementFactory;
import com.mitebex.xml.emelement.FillCountEMElement;
import com.mitebex.xml.emelement.ListEMElement;
import com.mitebex.xml.emelement.ModuleNameEMElement;
import com.mitebex.xml.emelement.RecipientListEMElement;
import com.mitebex.xml.emelement.ResponseListEMElement;
import com.mitebex.xml.emelement.ResponseRequiredEMElement;
import com.mitebex.xml.emelement.TestModeEMElement;
import com.mitebex.xml.emelement.YesNoEMElement;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * The enhanced-message elements, read back through EMAPXMLObject.
 */
public class EMAPXMLObjectTest {

	/**
	 * An unknown tag and context pairing comes back as APXMLException, which the factory test
	 * relies on.
	 */
	private static EMElement element(String tag, Class context, String value) throws APXMLException {
		EMElement element = EMElementFactory.getInstance().makeElement(tag, context);
		element.setValue(value);
		return element;
	}

	/**
	 * The copy and iterator tests depend on this order and count: alice, then bob, under one
	 * recipient list.
	 */
	private static EMAPXMLObject message() throws APXMLException {
		EMAPXMLObject em = new EMAPXMLObject();
		EMElement recipients = element(RecipientListEMElement.getTag(), EMAPXMLObject.class, "");
		recipients.addElement(element("Recipient", RecipientListEMElement.class, "alice"));
		recipients.addElement(element("Recipient", RecipientListEMElement.class, "bob"));
		em.addElement(recipients);
		em.addElement(element(ModuleNameEMElement.getTag(), EMAPXMLObject.class, "escalation"));
		return em;
	}

	@Test
	public void elementsAreReadBackThroughTheGetters() throws Exception {
		EMAPXMLObject em = message();
		// With no required or fill-count element present, both getters answer false rather than
		// throwing.
		assertFalse(em.responseRequired());
		assertFalse(em.hasFillCount());

		ResponseRequiredEMElement required = new ResponseRequiredEMElement();
		required.set(true);
		em.addElement(required);
		EMElement fill = element(FillCountEMElement.getTag(), EMAPXMLObject.class, "3");
		em.addElement(fill);

		assertTrue(em.responseRequired());
		assertTrue(em.hasFillCount());
		// A plain count of 3 without the use attribute counts as a fill count but not as the all
		// form.
		assertFalse(em.hasAllFillCount());
		assertEquals(3, em.getFillCount());
		assertEquals("escalation", em.getModuleName());
		Iterator recipients = em.getRecipientIterator();
		assertEquals("alice", ((EMElement)recipients.next()).getValue());
		assertEquals("bob", ((EMElement)recipients.next()).getValue());
		assertFalse(recipients.hasNext());
	}

	@Test
	public void fillCountUseAllIsOnWithoutANumber() throws Exception {
		EMAPXMLObject em = new EMAPXMLObject();
		EMElement fill = element(FillCountEMElement.getTag(), EMAPXMLObject.class, "");
		// With use="all" and an empty value, hasFillCount stays true and getFillCount gives 0.
		fill.addAttribute(FillCountEMElement.getUseAttributeTag(), "all");
		em.addElement(fill);
		assertTrue(em.hasAllFillCount());
		assertTrue(em.hasFillCount());
		assertEquals(0, em.getFillCount());
	}

	@Test
	public void longDurationDoesNotOverflow() throws Exception {
		EMAPXMLObject em = new EMAPXMLObject();
		em.addElement(element(DurationEMElement.getTag(), EMAPXMLObject.class, "40000"));
		// 40000 minutes is 40000 * 60000 = 2,400,000,000 ms, above the int maximum of
		// 2,147,483,647, so this passes only if the value is carried as a long.
		assertEquals(40000L * 60 * 1000, em.getDurationMilliSecs());
	}

	@Test
	public void setTestModeCreatesOrChangesTheElement() throws Exception {
		EMAPXMLObject em = new EMAPXMLObject();
		// The first call has no test-mode element to change and must create one; the second call
		// changes that element.
		em.setTestMode(true);
		assertTrue(((YesNoEMElement)em.getElement(TestModeEMElement.getTag())).isTrue());
		em.setTestMode(false);
		assertFalse(((YesNoEMElement)em.getElement(TestModeEMElement.getTag())).isTrue());
		assertEquals(YesNoEMElement.getNo(), em.getTestMode());
	}

	@Test
	public void tokensHoldEachElementAndTheListChildren() throws Exception {
		EMAPXMLObject em = new EMAPXMLObject();
		EMElement responses = element(ResponseListEMElement.getTag(), EMAPXMLObject.class, "");
		responses.addElement(element("Response", ResponseListEMElement.class, "accept"));
		em.addElement(responses);
		em.addElement(element(ModuleNameEMElement.getTag(), EMAPXMLObject.class, "escalation"));

		Map tokens = em.getAPXMLTokens();
		// Two entries, not three: the response list adds its child under the name Response and has
		// no entry of its own.
		assertEquals(2, tokens.size());
		assertEquals("escalation", tokens.get("ModuleName"));
		assertEquals("accept", tokens.get("Response"));
	}

	@Test
	public void emDataIsCopiedWithoutSharingElements() throws Exception {
		EMAPXMLObject em = message();
		APMessage apMessage = new APMessage();
		// Neither the added recipient nor the changed value may reach em, which keeps alice and
		// bob, or a later getEMData, which still lists two recipients.
		apMessage.setEMData(em);

		EMAPXMLInterface copy = apMessage.getEMData();
		ListEMElement copiedList = (ListEMElement)copy.getElement(RecipientListEMElement.getTag());
		assertNotSame(em.getElement(RecipientListEMElement.getTag()), copiedList);
		copiedList.addElement(element("Recipient", RecipientListEMElement.class, "carol"));
		((EMElement)copiedList.getList().get(0)).setValue("mallory");

		assertEquals(2, em.getRecipients().size());
		assertEquals("alice", ((EMElement)em.getRecipients().get(0)).getValue());
		assertEquals(2, ((EMAPXMLObject)apMessage.getEMData()).getRecipients().size());
	}

	@Test
	public void factoryKnowsChildrenOnlyUnderTheirParent() throws Exception {
		assertEquals("Recipient", element("Recipient", RecipientListEMElement.class, "").getName());
		try {
			// Recipient is known only under RecipientListEMElement, so asking for it at the top
			// level throws.
			element("Recipient", EMAPXMLObject.class, "");
			fail("a list child at the top level");
		} catch (APXMLException expected) {
		}
		try {
			// ModuleName is a plain element, so adding any child to it throws.
			element("ModuleName", EMAPXMLObject.class, "").addElement(element("Recipient", RecipientListEMElement.class, ""));
			fail("a plain element takes no children");
		} catch (APXMLException expected) {
		}
	}

	@Test
	public void valuesAreValidatedByKind() throws Exception {
		element(FillCountEMElement.getTag(), EMAPXMLObject.class, "").validate();
		element(ResponseRequiredEMElement.getTag(), EMAPXMLObject.class, "Yes").validate();
		try {
			// setValue accepted these values; only validate() rejects a non-numeric duration and a
			// yes/no value outside yes and no.
			element(DurationEMElement.getTag(), EMAPXMLObject.class, "ten").validate();
			fail("not a number");
		} catch (APXMLException expected) {
		}
		try {
			element(TestModeEMElement.getTag(), EMAPXMLObject.class, "maybe").validate();
			fail("neither yes nor no");
		} catch (APXMLException expected) {
		}
	}

	@Test
	public void elementXMLIsEscaped() throws Exception {
		EMElement module = element(ModuleNameEMElement.getTag(), EMAPXMLObject.class, "a<b & c");
		module.addAttribute("note", "\"x\"");
		// The quotes in the attribute and the < and & in the text all become entities.
		assertEquals("<ModuleName note=\"&quot;x&quot;\">a&lt;b &amp; c</ModuleName>", module.toXML("", ""));
	}

}
