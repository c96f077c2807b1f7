package emds.orchestra.marshall;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @description Encapsulates an input-stream for ORCHESTRA-Data-Format
 */
public class DataDecoding {

	/**
	 * HELPER-STREAM to make filename available in the streamReader
	 */
	private DataInputStream dataIn = null;
	/**
	 * compressed data
	 */
	private ZipInputStream zipIn = null;
	/**
	 * BaseTypeEncoding
	 */
	private BaseTypeTransferFormat baseEncoding = new BaseTypeTransferFormat();
	/**
	 * responsible for encoding the stream-objects
	 */
	private StreamObjectBuilder streamReader = new ExternalMessageDeCoding();

	/**
	 * @param baseInputStream
	 *            the source for the input-data
	 * @param streamReader
	 *            the class to process the binary-fields of DataInputStream
	 */
	public DataDecoding(InputStream baseInputStream,
			StreamObjectBuilder streamReader) {
		// Each zip entry holds one parameter, and the entry name is the parameter name.
		this.zipIn = new ZipInputStream(baseInputStream);
		this.dataIn = new DataInputStream(zipIn);
		this.streamReader = streamReader;
	}

	/**
	 * Constructor
	 * 
	 * @param baseInputStream
	 *            the source for the input-data
	 */
	public DataDecoding(InputStream baseInputStream) {
		this(baseInputStream, new ExternalMessageDeCoding());
	}

	/**
	 * sets the new baseEncoding
	 * 
	 * @param baseEncoding
	 *            the new baseEncoding
	 */
	public void setBaseEncoding(BaseTypeTransferFormat baseEncoding) {
		this.baseEncoding = baseEncoding;
	}

	/**
	 * Sets the new streamReader
	 * 
	 * @param streamReader
	 *            the new streamReader
	 */
	public void setStreamReader(StreamObjectBuilder streamReader) {
		this.streamReader = streamReader;
	}

	/**
	 * StreamWrapper to prevent the extern streamReader from closing the
	 * stream
	 */
	private class DecoratedInputStream extends FilterInputStream {

		/**
		 * Constructor
		 * 
		 * @param in
		 *            the base-input-stream
		 */
		protected DecoratedInputStream(InputStream in) {
			super(in);
		}

		/**
		 * prevents closing the stream
		 */
		public void close() throws IOException {
			// prevent closing the stream
		}
	}

	/**
	 * Reads the data-object from the serialized DataFormat.
	 * 
	 * @return a Map<String, Object>, where the keyValue is the parameterName
	 */
	public Map<String, Object> readObjects() throws IOException {

		// Reads entries until the archive ends, so an empty archive gives an empty map. With
		// duplicate entry names, the later value replaces the earlier one.
		ZipEntry entry = zipIn.getNextEntry();
		Map<String, Object> result = new HashMap<String, Object>();
		while (entry != null) {
			// '&' marks a stream entry, anything else a base type
			char currentType = dataIn.readChar();
			// After the '&' tag come a content type and then the raw data, which runs to the end
			// of the entry.
			if (currentType == '&') {
				String contentType = dataIn.readUTF();
				// Wrapped so that a close by the reader cannot close the zip stream, which later
				// entries still need.
				Object object = streamReader.readObjectFromStream(contentType,
						new DecoratedInputStream(zipIn));
				result.put(entry.getName(), object);
			} else {
				result.put(entry.getName(), baseEncoding.readObject(currentType, dataIn));
			}
			// Skips any bytes the reader left unread, so the next entry starts at its own header.
			zipIn.closeEntry();
			entry = zipIn.getNextEntry();
		}

		return result;
	}

	/**
	 * finishes the deserialization and closes the streams
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		// Closing dataIn also closes zipIn and the base stream.
		dataIn.close();
	}
}
