/*
 * Converts single scalar values to and from a tagged binary form. writeObject emits a two-byte
 * type character followed by the value. readObject decodes the value after the caller has already
 * read that character. supportsEncoding accepts exactly the types writeObject handles, so callers
 * such as DataEncoding can choose this format or a stream writer beforehand. Calendar and duration
 * values travel as their lexical strings, parsed back through a lazily created shared
 * DatatypeFactory.
 */
package emds.orchestra.marshall;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * @description Encodes/Decodes Base-Types from a <code>DataInputStream</code> and adds adaptations
 *              to java-core-types
 */
public class BaseTypeTransferFormat {

	/**
	 * Shared by all instances and filled in on the first call to getFactory.
	 */
	static DatatypeFactory datatypeFactory;

	public static DatatypeFactory getFactory() {
		if (datatypeFactory == null)
			try {
				datatypeFactory = DatatypeFactory.newInstance();
			} catch (DatatypeConfigurationException e) {
				// factory stays null
			}
		return datatypeFactory;
	}

	/**
	 * @param type
	 * @param dataIn
	 * @return the decoded object.
	 */
	public Object readObject(char type, DataInputStream dataIn) throws IOException {
		// The tag is the character the caller read with readChar; each branch reads exactly the
		// bytes its writeObject counterpart wrote, so the two tag sets must stay in step.
		if (type == 'S') { // String
			return dataIn.readUTF();
		} else if (type == 'I') { // Integer
			return dataIn.readInt();
		} else if (type == 'L') { // Long
			return dataIn.readLong();
		} else if (type == 'B') { // Boolean
			return dataIn.readBoolean();
		} else if (type == 'D') { // Double
			return dataIn.readDouble();
		} else if (type == 'F') { // Float
			return dataIn.readFloat();
		} else if (type == 'G') { // Time
			// A Date written by writeObject also arrives under this tag, so decoding yields an
			// XMLGregorianCalendar, never a Date.
			return getFactory().newXMLGregorianCalendar(dataIn.readUTF());
		} else if (type == 'U') { // Duration
			return getFactory().newDuration(dataIn.readUTF());
		} else {
			// Any tag without a branch, for example from a corrupted stream, ends decoding with an
			// IOException.
			throw new IOException("Invalid datatype encoding");
		}
	}

	/**
	 * @param object
	 * @return true if this parameter-object is compatible with the
	 *         BaseTypEncoding, else false. This is also true, if it is internal
	 *         serialized-format.
	 */
	public boolean supportsEncoding(Object object) {
		// A null argument fails every instanceof test and yields false, so DataEncoding sends null
		// down its stream-writer path.
		if (object instanceof String) {
			return true;
		} else if (object instanceof Integer) {
			return true;
		} else if (object instanceof Long) {
			return true;
		} else if (object instanceof Boolean) {
			return true;
		} else if (object instanceof Double) {
			return true;
		} else if (object instanceof Float) {
			return true;
		} else if (object instanceof XMLGregorianCalendar) {
			return true;
		} else if (object instanceof Date) {
			return true;
		} else if (object instanceof Duration) {
			return true;
		}
		return false;
	}

	/**
	 * Encodes the value to the outputStream and coppies it optimized.
	 * 
	 * @param value
	 * @param outputStream
	 * @throws IOException
	 */
	public void writeObject(Object value, DataOutputStream outputStream) throws IOException {
		if (value instanceof String) {
			// writeChar emits the tag as two bytes, matching the readChar that DataDecoding
			// performs before calling readObject.
			outputStream.writeChar('S');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form exceeds 65535
			// bytes.
			outputStream.writeUTF((String) value);
		} else if (value instanceof Integer) {
			outputStream.writeChar('I');
			outputStream.writeInt((Integer) value);
		} else if (value instanceof Long) {
			outputStream.writeChar('L');
			outputStream.writeLong((Long) value);
		} else if (value instanceof Boolean) {
			outputStream.writeChar('B');
			outputStream.writeBoolean((Boolean) value);
		} else if (value instanceof Double) {
			outputStream.writeChar('D');
			outputStream.writeDouble((Double) value);
		} else if (value instanceof Float) {
			outputStream.writeChar('F');
			outputStream.writeFloat((Float) value);
		} else if (value instanceof XMLGregorianCalendar) {
			outputStream.writeChar('G');
			// toString gives the XML lexical form, which newXMLGregorianCalendar parses back in
			// readObject.
			outputStream.writeUTF(((XMLGregorianCalendar) value).toString());
		} else if (value instanceof Date) {
			// The calendar takes the default time zone, whose offset ends up in the lexical
			// string; for example, under UTC a Date at epoch 0 is written as
			// "1970-01-01T00:00:00.000Z".
			GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
			gc.setTime((Date) value);
			value = getFactory().newXMLGregorianCalendar(gc);
			outputStream.writeChar('G');
			outputStream.writeUTF(((XMLGregorianCalendar) value).toString());
		} else if (value instanceof Duration) {
			outputStream.writeChar('U');
			outputStream.writeUTF(((Duration) value).toString());
		} else {
			// Values outside the supported types reach this line only when a caller skips
			// supportsEncoding.
			throw new IOException("Invalid datatype encoding");
		}
	}
}
