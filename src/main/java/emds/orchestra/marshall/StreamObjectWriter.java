package emds.orchestra.marshall;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface to serialize objects to an OutputStream - usually, it should be
 * applied to objects, which are not supported by the BaseTypeTransferFormat.
 */
public interface StreamObjectWriter {

	/**
	 * @param data
	 *            the data to serialize
	 * @return the ContentType of the serialized format
	 */
	public String getContentType(Object data);

	/**
	 * Copies the recent object to the specified outputStream
	 * 
	 * @param data
	 *            the object to serialize
	 * @param dest
	 *            the target-stream
	 */
	public void writeObjectToStream(Object data, OutputStream dest) throws IOException;
}
