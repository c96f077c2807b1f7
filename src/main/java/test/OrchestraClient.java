/*
 * Sends a local file to an Orchestra service a given number of times and prints the returned state
 * of each call. Each round opens a new ServiceCall at the URL from the orchestra.url system
 * property, or the built-in default if that is unset. It adds the file name as a plain parameter
 * and the file bytes as a stream parameter tagged with the given mime type. writeFileToStream
 * writes and closes that stream before submit runs, and the connection is closed at the end of
 * each round.
 */
package test;

import emds.orchestra.service.ServiceCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class OrchestraClient
{
    static final String ORCHESTRA_URL   = "http://orchestra.example:8819/Orchestra/00000000-0000-0000-0000-000000000000/10/Orchestra";
    static final String PARAM_FILENAME  = "FILENAME";
    static final String PARAM_CONTENT   = "CONTENT";
    static final String PARAM_STATE   = "STATE";
    


    public static void main(String[] args)
    {  
        // Exactly three arguments are accepted; anything else prints the usage line and exits with
        // status 1.
        if (args.length != 3)
        {
            System.out.println("Usage: OrchestraClient <FileToOrchestra> <mimetype> <tries>");
            System.exit(1);
        }
        
        try
        {
            // A non-numeric count throws NumberFormatException, which the IOException handler
            // below does not catch; zero or a negative count makes no calls.
            int tries = Integer.parseInt(args[2]);
            for (int i = 0; i < tries; i++)
            {
                // Creating the ServiceCall
                ServiceCall service = new ServiceCall(System.getProperty("orchestra.url", ORCHESTRA_URL));
                service.prepare();
                
                // adding the simple Parameter
                service.addParameter(PARAM_FILENAME, args[0]);
                
                // adding the binary parameter. In fact we have to get an OutputStream
                // here so we can send the stream to the receiver
                service.addStreamParameter(PARAM_CONTENT, args[1]);
                // args[0] is used twice: as the FILENAME value and as the path whose bytes are
                // sent.
                writeFileToStream(args[0], service.getStream());
                
                // start the call
                Map<String, Object> result = service.submit();
                
                // A line is printed only when the result map has a STATE key, so the third round
                // prints "2. Orchestra-State: ..." because i starts at 0.
                if (result.containsKey(PARAM_STATE))
                {
                    System.out.println(i + ". Orchestra-State: " + result.get(PARAM_STATE));
                }
                service.closeConnection();
            }
        }
        catch (IOException e)
        {
            // Any IOException ends the whole loop, so the remaining rounds are skipped.
            e.printStackTrace();
        }
        
    }

    /**
     * Copies one byte per read until read returns -1, then closes the output stream and then the
     * input stream.
     */
    public static void writeFileToStream(String file, OutputStream out) throws IOException
    {
        InputStream in = new FileInputStream(new File(file));
        int value = 0;
        while ((value = in.read()) != -1)
        {
            out.write(value);
        }
        out.close();
        in.close();
    }

    
}
