/*
 * Writes one parameter of each kind into the zip format, adds a parameter written as a stream,
 * then reads everything back and compares it. It also checks two errors: writing while a stream is
 * still open, and decoding an entry with an unknown type tag.
 */
package emds.orchestra.marshall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import emds.orchestra.data.OrchestraObjectFactory;
import emds.orchestra.data.OrchestraRootObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.Test;

/**
 * Parameters through the zip format and back.
 */
public class DataEncodingTest {

	@Test
	public void everyKindOfParameterSurvivesTheFormat() throws Exception {
		Date date = new Date(1234567890123L);
		Duration duration = BaseTypeTransferFormat.getFactory().newDuration("P1DT2H");
		OrchestraRootObject person = OrchestraObjectFactory.createObject("Person");
		person.getSimpleField("Name").setValue("Mustermann");
		Map<String, Object> sent = new HashMap<String, Object>();
		sent.put("S", "text");
		sent.put("I", 7);
		sent.put("L", 8L);
		sent.put("B", true);
		sent.put("D", 1.5d);
		sent.put("F", 2.5f);
		sent.put("G", date);
		sent.put("U", duration);
		sent.put("BYTES", new byte[] { 1, 2, 3 });
		sent.put("IN", new ByteArrayInputStream(new byte[] { 4, 5 }));
		sent.put("XML", person);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataEncoding encoding = new DataEncoding(bytes);
		encoding.writeObjects(sent);
		OutputStream stream = encoding.writeAsStream("STREAM", "text/plain");
		stream.write(new byte[] { 6, 7, 8 });
		// The stream is closed before finish because errorPaths expects a write to fail while a
		// stream is still open.
		stream.close();
		encoding.finish();

		DataDecoding decoding = new DataDecoding(new ByteArrayInputStream(bytes.toByteArray()));
		Map<String, Object> got = decoding.readObjects();
		decoding.close();
		// The eleven map entries plus STREAM make 12.
		assertEquals(12, got.size());
		// These seven must come back equal and keep their boxed types: 7 must stay an Integer and
		// 8L a Long, because Integer.equals of a Long is false.
		for (String name : new String[] { "S", "I", "L", "B", "D", "F", "U" })
			assertEquals(name, sent.get(name), got.get(name));
		// A Date comes back as an XMLGregorianCalendar, so the test turns it back into a Date to
		// compare the instant.
		assertEquals(date, ((XMLGregorianCalendar) got.get("G")).toGregorianCalendar().getTime());
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) got.get("BYTES"));
		// A byte array and an InputStream both come back as byte arrays, so they are compared by
		// content.
		assertArrayEquals(new byte[] { 4, 5 }, (byte[]) got.get("IN"));
		assertArrayEquals(new byte[] { 6, 7, 8 }, (byte[]) got.get("STREAM"));
		assertEquals("Mustermann", ((OrchestraRootObject) got.get("XML")).getDocument()
				.getElementsByTagName("Name").item(0).getTextContent());
	}

	@Test
	public void errorPaths() throws Exception {
		DataEncoding encoding = new DataEncoding(new ByteArrayOutputStream());
		// The stream is left open on purpose so that the next writeObject runs into it.
		encoding.writeAsStream("OPEN", "text/plain");
		try {
			encoding.writeObject("NEXT", "text");
			fail("parameter written while a stream is open");
		} catch (IOException e) {
			// expected
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Builds by hand an archive with one entry X whose data is only the two bytes writeChar
		// gives for 'X'. The decoder is expected to reject this tag with exactly that message.
		ZipOutputStream zipOut = new ZipOutputStream(bytes);
		zipOut.putNextEntry(new ZipEntry("X"));
		new DataOutputStream(zipOut).writeChar('X');
		zipOut.close();
		try {
			new DataDecoding(new ByteArrayInputStream(bytes.toByteArray())).readObjects();
			fail("unknown type tag decoded");
		} catch (IOException e) {
			assertEquals("Invalid datatype encoding", e.getMessage());
		}
	}
}
