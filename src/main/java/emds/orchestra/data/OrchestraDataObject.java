package emds.orchestra.data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A data object: an element of the document, whose child elements are its simple fields and its
 * nested objects.
 */
public class OrchestraDataObject {

	/**
	 * the element this object stands for
	 */
	protected Element element;

	/**
	 * Constructor
	 * 
	 * @param element
	 *            the element this object stands for
	 */
	public OrchestraDataObject(Element element) {
		this.element = element;
	}

	/**
	 * Gets the simple field of that name, adding it when the object has none yet.
	 * 
	 * @param name
	 *            the name of the field
	 * @return the field of the first child element of that name
	 */
	public OrchestraSimpleField getSimpleField(String name) {
		// Only direct children count, so a deeper element of that name is not found; with several
		// matches the first wins.
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && child.getNodeName().equals(name))
				return new OrchestraSimpleField((Element) child);
		}
		// Appended last, so a new field comes after any nested objects already added.
		return new OrchestraSimpleField((Element) element.appendChild(element.getOwnerDocument()
				.createElement(name)));
	}

	/**
	 * Gets the collection of the nested objects of that name.
	 * 
	 * @param name
	 *            the element name of the entries
	 * @return the collection
	 */
	public OrchestraCollection getCollection(String name) {
		// The collection keeps no state of its own: entries added through it go into this element
		// at once.
		return new OrchestraCollection(element, name);
	}

	/**
	 * @return the element's name, then its fields as name=value and its nested objects in the
	 *         same form, e.g. <code>Person[Name=Mustermann, Adresse[Ort=Musterstadt]]</code>
	 */
	public String toString() {
		StringBuilder text = new StringBuilder(element.getNodeName()).append('[');
		String separator = "";
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Text, comment and whitespace nodes are skipped and take no separator.
			if (!(child instanceof Element))
				continue;
			text.append(separator);
			separator = ", ";
			// A child with elements of its own is a nested object, any other a simple field.
			if (((Element) child).getElementsByTagName("*").getLength() > 0)
				text.append(new OrchestraDataObject((Element) child));
			else
				text.append(child.getNodeName()).append('=').append(child.getTextContent());
		}
		return text.append(']').toString();
	}
}
