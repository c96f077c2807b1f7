package emds.orchestra.data;

import org.w3c.dom.Element;

/**
 * The nested objects of one name in a data object.
 */
public class OrchestraCollection {

	/**
	 * the element holding the entries
	 */
	private Element parent;
	/**
	 * the element name of the entries
	 */
	private String name;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the element holding the entries
	 * @param name
	 *            the element name of the entries
	 */
	public OrchestraCollection(Element parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	/**
	 * Appends a new entry to the collection.
	 * 
	 * @return the new entry
	 */
	public OrchestraDataObject addObject() {
		// Each call appends a fresh element after the parent's other children, so entries keep
		// insertion order and none is reused.
		return new OrchestraDataObject((Element) parent.appendChild(parent.getOwnerDocument()
				.createElement(name)));
	}
}
