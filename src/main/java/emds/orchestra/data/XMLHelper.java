package emds.orchestra.data;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Writes nodes as XML.
 */
public class XMLHelper {

	/**
	 * Writes the node as UTF-8 XML to the stream, which stays open.
	 * 
	 * @param out
	 *            the target
	 * @param node
	 *            the node to write
	 * @throws IOException
	 */
	public static void writeNode(OutputStream out, Node node) throws IOException {
		// The stream result only writes to out; closing it stays with the caller.
		transform(node, new StreamResult(out), "UTF-8", false);
	}

	/**
	 * @param node
	 *            the node to write
	 * @param encoding
	 *            the encoding named in the XML declaration
	 * @param indent
	 *            true, if the XML is indented
	 * @return the node as XML text
	 * @throws IOException
	 */
	public static String serialize(Node node, String encoding, boolean indent) throws IOException {
		StringWriter writer = new StringWriter();
		// With a writer the declaration still names the encoding, but no bytes are produced; the
		// caller chooses them when encoding the string.
		transform(node, new StreamResult(writer), encoding, indent);
		return writer.toString();
	}

	private static void transform(Node node, Result result, String encoding, boolean indent)
			throws IOException {
		try {
			// A new transformer per call, since one Transformer must not be shared between
			// threads.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			// The XML declaration is still written, which is why the test checks only how the text
			// ends.
			transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
			transformer.transform(new DOMSource(node), result);
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
