package emds.orchestra.marshall;

import java.io.IOException;
import java.io.InputStream;

/**
 * a builder-method to create an object with a stream.
 */
public interface StreamObjectBuilder {
	/**
	 * generates an object from an input-stream
	 * 
	 * @param contentType
	 *            the content-type as RFC-MIME-TYPE
	 * @param in
	 *            the input Data Stream
	 * @return the java-Object, which could be serialized...
	 */
	public Object readObjectFromStream(String contentType, InputStream in)
			throws IOException;
}
