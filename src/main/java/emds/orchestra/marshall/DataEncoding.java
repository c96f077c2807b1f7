package emds.orchestra.marshall;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Manages the encoding for complexe data-format with helpful objects
 */
public class DataEncoding {

	/**
	 * HELPER-STREAM to make filename available in the streamReader
	 */
	private DataOutputStream dataOut = null;
	/**
	 * the base zip OutputStream
	 */
	private ZipOutputStream zipOut = null;
	/**
	 * BaseTypeEncoding
	 */
	private BaseTypeTransferFormat baseEncoding = new BaseTypeTransferFormat();
	/**
	 * responsible for encoding the stream-objects
	 */
	private StreamObjectWriter streamWriter = null;
	/**
	 * true, if there is currently a stream open for the serialization
	 */
	private boolean isInTransfer = false;

	/**
	 * Constructor
	 * 
	 * @param baseOutputStream
	 *            the target for the serialized data
	 * @param streamWriter
	 *            the responsible streamWriter
	 */
	public DataEncoding(OutputStream baseOutputStream,
			StreamObjectWriter streamWriter) {
		// Parameters are written as compressed zip entries; dataOut writes through zipOut into the
		// current entry.
		this.zipOut = new ZipOutputStream(baseOutputStream);
		this.dataOut = new DataOutputStream(zipOut);
		this.streamWriter = streamWriter;
	}

	/**
	 * Constructor
	 * 
	 * @param baseOutputStream
	 *            the target-steam for the serialization
	 */
	public DataEncoding(OutputStream baseOutputStream) {
		this(baseOutputStream, new ExternalMessageEncoding());
	}

	/**
	 * writes the parameter to the output-stream
	 * 
	 * @param parameterName
	 *            the name of the parameter
	 * @param value
	 *            the value to serialize
	 */
	public void writeObject(String parameterName, Object value)
			throws IOException {
		// Fails while a stream from writeAsStream is still open, because only one zip entry can be
		// open at a time.
		ensureParametersTransfered();
		// Base types are tagged and written inline. null and all other objects go to streamWriter.
		if (baseEncoding.supportsEncoding(value)) {
			zipOut.putNextEntry(new ZipEntry(parameterName));
			baseEncoding.writeObject(value, dataOut);
			zipOut.closeEntry();
		} else {
			// The content type goes into the entry header. Closing transfer ends the entry and
			// clears isInTransfer.
			OutputStream transfer = this.writeAsStream(parameterName,
					streamWriter.getContentType(value));
			streamWriter.writeObjectToStream(value, transfer);
			transfer.close();
		}
	}

	/**
	 * StreamWrapper to prevent the extern streamWriter from closing the stream
	 */
	private class StreamOutputStream extends FilterOutputStream {

		public StreamOutputStream(OutputStream out) {
			super(out);
		}

		/**
		 * closes the current zip entry and sets isInTransfer = false
		 */
		public void close() throws IOException {
			// Deliberately leaves zipOut open and only ends the entry, so more parameters can
			// follow.
			isInTransfer = false;
			zipOut.closeEntry();
		}
	}

	/**
	 * returns an OutputStream, which writes data to the serialized transfer
	 * under the parameterName recEntry
	 * 
	 * @param parameterName
	 *            the name of the serialized parameter
	 * @param contentType
	 *            the content-typ als mimetype e.g. text/plain, ...
	 * @return the output-stream
	 * @throws IOException
	 */
	public OutputStream writeAsStream(String parameterName, String contentType)
			throws IOException {
		ensureParametersTransfered();
		zipOut.putNextEntry(new ZipEntry(parameterName));
		// From here until the returned stream is closed, every other write is rejected.
		isInTransfer = true;
		// The '&' tag tells DataDecoding that a content type and raw stream data follow.
		dataOut.writeChar('&');
		dataOut.writeUTF(contentType);
		return new StreamOutputStream(zipOut);
	}

	/**
	 * writes the parameter map to the output-stream
	 * 
	 * @param parameter
	 *            the Map<String, Object>, where the keyValue is the
	 *            parameterName
	 */
	public void writeObjects(Map<String, Object> parameter) throws IOException {
		ensureParametersTransfered();
		// Entries follow the map's iteration order; the decoder returns a HashMap, so order is not
		// kept anyway.
		for (Map.Entry<String, Object> entry : parameter.entrySet()) {
			writeObject(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Ensures, that only one stream ist currently creating
	 * 
	 * @throws IOException
	 */
	private void ensureParametersTransfered() throws IOException {
		if (isInTransfer)
			throw new IOException(
					"There is currently on stream-parameter open for serialization. "
							+ "Close this stream befor writing of the next parameter");
	}

	/**
	 * finishes the serialization in correct manner for the recipient
	 * 
	 * @throws IOException
	 */
	public void finish() throws IOException {
		// Closing writes the end of the zip archive and closes the base stream; the reader needs
		// both to see a complete archive.
		dataOut.flush();
		dataOut.close();
	}
}
