package emds.orchestra.marshall;

import emds.orchestra.data.OrchestraRootObject;
import emds.orchestra.data.XMLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description Implementation for the ORCHESTRA format
 */
public class ExternalMessageEncoding implements StreamObjectWriter {

	/**
	 * Must match the content types ExternalMessageDeCoding expects: "text/xml" is parsed back,
	 * anything else is returned as byte[].
	 */
	public String getContentType(Object obj) {
		if (obj instanceof OrchestraRootObject)
			return "text/xml";
		else if (obj instanceof byte[] || obj instanceof InputStream)
			return "application/binary";
		return null;
	}

	public void writeObjectToStream(Object obj, OutputStream dest)
			throws IOException {
		if (obj instanceof OrchestraRootObject)
			XMLHelper.writeNode(dest, ((OrchestraRootObject) obj).getDocument());
		// An InputStream is copied to its end and then closed here.
		if (obj instanceof InputStream)
			copyToOutput((InputStream) obj, dest);
		else if (obj instanceof byte[])
			dest.write((byte[]) obj);
	}

	/**
	 * Copies all data from input to output stream
	 * 
	 * @param in
	 *            the source
	 * @param out
	 *            the target
	 * @throws IOException
	 */
	private void copyToOutput(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[512];
		int len;
		// read returns -1 at the end of the stream. It never returns 0 here, because the buffer is
		// not empty.
		try {
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
		} finally {
			in.close();
		}
	}
}
