package emds.orchestra.data;

import emds.orchestra.data.except.OrchestraException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Creates the root objects, new or from XML.
 */
public class OrchestraObjectFactory {

	/**
	 * Creates a new object, whose document has one root element of that name.
	 * 
	 * @param name
	 *            the name of the root element
	 * @return the new object
	 * @throws OrchestraException
	 *             if no parser can be configured or the name is not a valid element name
	 */
	public static OrchestraRootObject createObject(String name) throws OrchestraException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// createElement throws DOMException for a name that is not a valid XML name, e.g. "no
			// name" with its space.
			document.appendChild(document.createElement(name));
			return new OrchestraRootObject(document);
		} catch (ParserConfigurationException | DOMException e) {
			// The DOMException or configuration failure is kept as the cause.
			throw new OrchestraException("Cannot create object " + name, e);
		}
	}

	/**
	 * Parses the XML of the stream into a new object.
	 * 
	 * @param validating
	 *            true, if the parser validates the document
	 * @param in
	 *            the XML source
	 * @return the new object
	 * @throws IOException
	 *             if the stream cannot be read or parsed
	 */
	public static OrchestraRootObject createObject(boolean validating, InputStream in)
			throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Only well-formedness is checked when false; when true, a document is checked against
			// its declared DTD.
			factory.setValidating(validating);
			return new OrchestraRootObject(factory.newDocumentBuilder().parse(in));
		} catch (ParserConfigurationException | SAXException e) {
			// Parser failures become IOException, so callers handle unreadable and malformed input
			// alike.
			throw new IOException(e);
		}
	}
}
