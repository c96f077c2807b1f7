// Stand-in for the outside Orchestra web service, written for running test.OrchestraClient here.
// It answers every POST with one parameter, STATE, computed from the FILENAME and CONTENT it got.
// Start: java -cp target/classes stubs/OrchestraService.java 8819

import com.sun.net.httpserver.HttpServer;

import emds.orchestra.marshall.DataDecoding;
import emds.orchestra.marshall.DataEncoding;

import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Stand-in service: decodes the request's parameters and answers the state of what it received.
 */
public class OrchestraService {

	/**
	 * @param args
	 *            the port to listen on at 127.0.0.1
	 */
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, Object> request = new DataDecoding(exchange.getRequestBody()).readObjects();
			String state = "received " + request.get("FILENAME") + " ("
					+ ((byte[]) request.get("CONTENT")).length + " bytes)";
			exchange.sendResponseHeaders(200, 0);
			DataEncoding answer = new DataEncoding(exchange.getResponseBody());
			answer.writeObject("STATE", state);
			answer.finish();
		});
		server.start();
		System.out.println("Orchestra stand-in listening on 127.0.0.1:" + args[0]);
	}
}
