package emds.orchestra.data;

import org.w3c.dom.Element;

/**
 * A simple field of a data object: an element holding only text.
 */
public class OrchestraSimpleField {

	/**
	 * the element of the field
	 */
	private Element element;

	/**
	 * Constructor
	 * 
	 * @param element
	 *            the element of the field
	 */
	public OrchestraSimpleField(Element element) {
		this.element = element;
	}

	/**
	 * Sets the value as the element's text.
	 * 
	 * @param value
	 *            the new value
	 */
	public void setValue(String value) {
		// Replaces every child, nested elements included, with one text node; null or empty leaves
		// the element empty.
		element.setTextContent(value);
	}
}
