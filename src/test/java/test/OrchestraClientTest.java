/*
 * Starts an HTTP server on a free local port that decodes each request and answers with STATE set
 * to FILENAME:length. It points the client at that server through the orchestra.url property, runs
 * the client on a five-byte file with "2", and checks the printed lines.
 */
package test;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import emds.orchestra.marshall.DataDecoding;
import emds.orchestra.marshall.DataEncoding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/**
 * Runs the client as the program does, against a service of the test's own.
 */
public class OrchestraClientTest
{
    @Test
    public void eachTryPrintsTheStateOfTheFileSent() throws Exception
    {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, Object> request = new DataDecoding(exchange.getRequestBody()).readObjects();
            // A response length of 0 makes the server send the body chunked, since its size is not
            // known in advance.
            exchange.sendResponseHeaders(200, 0);
            DataEncoding answer = new DataEncoding(exchange.getResponseBody());
            answer.writeObject("STATE", request.get("FILENAME") + ":" + ((byte[]) request.get("CONTENT")).length);
            answer.finish();
        });
        server.start();
        File file = File.createTempFile("orchestra", ".txt");
        Files.write(file.toPath(), new byte[] { 1, 2, 3, 4, 5 });
        // The old property and System.out are saved so the finally block can restore them even if
        // main throws.
        String oldUrl = System.getProperty("orchestra.url");
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            System.setProperty("orchestra.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/Orchestra");
            // Autoflush makes sure each println from the client reaches the buffer.
            System.setOut(new PrintStream(out, true));
            OrchestraClient.main(new String[] { file.getPath(), "text/plain", "2" });
        }
        finally
        {
            System.setOut(oldOut);
            if (oldUrl == null)
                System.clearProperty("orchestra.url");
            else
                System.setProperty("orchestra.url", oldUrl);
            server.stop(0);
            file.delete();
        }
        String printed = out.toString();
        // With "2", two tries numbered 0 and 1 are expected, each reporting the full path and all
        // 5 bytes of the file.
        assertTrue(printed, printed.contains("0. Orchestra-State: " + file.getPath() + ":5"));
        assertTrue(printed, printed.contains("1. Orchestra-State: " + file.getPath() + ":5"));
    }
}
