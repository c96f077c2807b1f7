/*
 * Turns one stream entry back into an object: "text/xml" content goes to OrchestraObjectFactory,
 * and any other content type is returned as a raw byte array.
 */
package emds.orchestra.marshall;

import emds.orchestra.data.OrchestraObjectFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * implementation of StreamReader for ORCHESTRA format
 */
public class ExternalMessageDeCoding implements StreamObjectBuilder {

	public Object readObjectFromStream(String contentType, InputStream in)
			throws IOException {
		if (contentType.equals("text/xml")) {
			return OrchestraObjectFactory.createObject(false, in);
		} else {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			int data;
			// Reads single bytes until end of input; under DataDecoding, that is the end of the
			// current zip entry.
			while ((data = in.read()) != -1)
				bOut.write(data);
			bOut.close();
			return bOut.toByteArray();
		}
	}
}
