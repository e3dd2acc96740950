/*
 * Checks that PortInputVerifier accepts port text in range and, for any other text, fails
 * verification and puts its default port back into the field.
 */
package com.mitebex.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

public class PortInputVerifierTest {

	@Test
	public void portInRangePassesAndOtherTextFallsBackToTheDefault() {
		PortInputVerifier verifier = new PortInputVerifier(2009);
		JTextField field = new JTextField("65535");
		assertTrue(verifier.verify(field));
		assertEquals("65535", field.getText());

		// 0 and 65536 lie just outside the range whose top, 65535, passed above; negative,
		// non-numeric and empty text fail too, and each one resets the field to 2009.
		String[] wrong = { "0", "65536", "-80", "port", "" };
		for (int i = 0; i < wrong.length; i++) {
			field.setText(wrong[i]);
			assertFalse(wrong[i], verifier.verify(field));
			assertEquals("2009", field.getText());
		}
	}

}
