/*
 * Builds a Person object with one Name field and two Adresse entries, passes it through Wrapper's
 * encode and decode, and checks the decoded copy's XML and toString form, the reuse of an existing
 * field, and two failure cases.
 */
package emds.orchestra.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import emds.orchestra.data.except.OrchestraException;

import java.io.IOException;

import org.junit.Test;

/**
 * The data objects as test.Tester joins them.
 */
public class WrapperTest {

	/**
	 * Each addObject call appends a new Adresse element, so the two Strasse values end up in
	 * separate entries.
	 */
	private static OrchestraRootObject roundTrip() throws Exception {
		OrchestraRootObject data = OrchestraObjectFactory.createObject("Person");
		data.getSimpleField("Name").setValue("Mustermann");
		OrchestraCollection adressen = data.getCollection("Adresse");
		adressen.addObject().getSimpleField("Strasse").setValue("Musterstr.");
		adressen.addObject().getSimpleField("Strasse").setValue("Beispielweg");
		return Wrapper.decodeMessage(Wrapper.encodeMessage(data));
	}

	@Test
	public void personWithTwoAddressesSurvivesTheMessage() throws Exception {
		OrchestraRootObject decoded = roundTrip();
		// The check uses endsWith rather than equals because the serialized text begins with an
		// XML declaration before the Person element.
		assertTrue(XMLHelper.serialize(decoded.getDocument(), "UTF-8", false).endsWith(
				"<Person><Name>Mustermann</Name><Adresse><Strasse>Musterstr.</Strasse></Adresse>"
						+ "<Adresse><Strasse>Beispielweg</Strasse></Adresse></Person>"));
		assertEquals("Person[Name=Mustermann, Adresse[Strasse=Musterstr.], Adresse[Strasse=Beispielweg]]",
				decoded.toString());
	}

	@Test
	public void fieldsAndErrors() throws Exception {
		OrchestraRootObject decoded = roundTrip();
		decoded.getSimpleField("Name").setValue("Muster");
		// getSimpleField finds the existing Name element and only replaces its text, so the count
		// stays at 1.
		assertEquals(1, decoded.getDocument().getElementsByTagName("Name").getLength());
		assertTrue(decoded.toString().startsWith("Person[Name=Muster, Adresse["));

		try {
			// The space makes this an invalid element name, so the DOMException from createElement
			// arrives wrapped, with its cause kept.
			OrchestraObjectFactory.createObject("no name");
			fail("invalid element name accepted");
		} catch (OrchestraException e) {
			assertTrue(e.getCause() != null);
		}
		try {
			Wrapper.decodeMessage("not xml");
			fail("text that is not XML decoded");
		} catch (IOException e) {
			// expected
		}
	}
}
