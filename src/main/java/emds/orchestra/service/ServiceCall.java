package emds.orchestra.service;

import emds.orchestra.marshall.DataDecoding;
import emds.orchestra.marshall.DataEncoding;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * ServiceCall is a simple client-webservice-request, which can
 * add parameter and return parameter from the orchestra-web-service.
 */
public class ServiceCall {

	private HttpURLConnection connection = null;
	private DataEncoding dataEncoding = null;
	private DataDecoding dataDecoding = null;
	private URL orchUrl = null;

	/**
	 * Constructor with url
	 * 
	 * @param url
	 *            the ORCHESTRA-Service-URL
	 */
	public ServiceCall(String url) throws IOException {
		// Only parses the URL; no connection is made until prepare.
		orchUrl = new URL(url);
	}

	/**
	 * prepares the connection for one use
	 * 
	 * @throws IOException
	 */
	public void prepare() throws IOException {
		// Opens a new connection for each use. prepare must run before addParameter,
		// addStreamParameter and submit.
		connection = (HttpURLConnection) orchUrl.openConnection();
		connection.setRequestMethod("POST");
		connection.setAllowUserInteraction(false);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// Asking for the output stream opens the POST body; every parameter is written into it.
		dataEncoding = new DataEncoding(connection.getOutputStream());
	}

	/**
	 * closes the connection
	 */
	public void closeConnection() {
		// Only the response stream is closed; before submit there is nothing to close. Close
		// errors are ignored.
		if (dataDecoding != null) {
			try {
				dataDecoding.close();
			} catch (Exception e) {
				// ignore exceptions 
			}
		}
	}

	/**
	 * adds one serialized-parameter
	 * 
	 * @param paramName
	 *            the name of the parameter
	 * @param entry
	 *            the serializable entry
	 */
	public void addParameter(String paramName, Object entry) throws IOException {
		dataEncoding.writeObject(paramName, entry);
	}

	private OutputStream out = null;

	/**
	 * adds a stream-parameter
	 * 
	 * @param paramName
	 *            the name of the parameter
	 * @param mimeType
	 *            the mime-type as MIME-String
	 */
	public void addStreamParameter(String paramName, String mimeType) throws IOException {
		// The returned stream must be closed before another parameter is added, or DataEncoding
		// throws.
		out = dataEncoding.writeAsStream(paramName, mimeType);
	}

	/**
	 * Gets the stream as OutputSream, if there is one open
	 * 
	 * @return the stream of the last stream-parameter, or null
	 */
	public OutputStream getStream() {
		return out;
	}

	/**
	 * submits the parameter to the orchestra-web-service
	 * 
	 * @return the returned value
	 */
	public Map<String, Object> submit() throws IOException {
		// Finishing closes the request body, which completes the POST before the response is read.
		dataEncoding.finish();
		dataDecoding = new DataDecoding(connection.getInputStream());
		return dataDecoding.readObjects();
	}
}
