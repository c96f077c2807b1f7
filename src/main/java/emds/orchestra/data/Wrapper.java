package emds.orchestra.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Turns root objects into messages and back.
 */
public class Wrapper {

	/**
	 * @param object
	 *            the object to encode
	 * @return the message: the XML text of the object's document
	 * @throws IOException
	 */
	public static String encodeMessage(OrchestraRootObject object) throws IOException {
		// Not indented, so the message holds no whitespace text that decoding would turn into
		// extra nodes.
		return XMLHelper.serialize(object.getDocument(), "UTF-8", false);
	}

	/**
	 * @param message
	 *            a message from encodeMessage
	 * @return a new object parsed from the message
	 * @throws IOException
	 *             if the message is not XML
	 */
	public static OrchestraRootObject decodeMessage(String message) throws IOException {
		// Turned back into UTF-8 bytes, matching the encoding named in the declaration that
		// encodeMessage writes.
		return OrchestraObjectFactory.createObject(false,
				new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)));
	}
}
