package emds.orchestra.data;

import org.w3c.dom.Document;

/**
 * The data object of a document's root element.
 */
public class OrchestraRootObject extends OrchestraDataObject {

	/**
	 * Constructor
	 * 
	 * @param document
	 *            the document, whose root element is this object
	 */
	public OrchestraRootObject(Document document) {
		super(document.getDocumentElement());
	}

	/**
	 * @return the document of this object
	 */
	public Document getDocument() {
		// The document is reached through the element, so changes made to fields show in it.
		return element.getOwnerDocument();
	}
}
