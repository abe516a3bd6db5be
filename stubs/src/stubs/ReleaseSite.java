package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

/**
 * STAND-IN for the release web site: a small HTTP server on a loopback port that serves the files
 * of a folder, and asks for Basic authorization when it is given a login.
 * Start: java -cp target/test-classes stubs.ReleaseSite FOLDER PORT [USER PASSWORD]
 */
public class ReleaseSite
{
    private HttpServer server;

    public ReleaseSite(final File folder, int port, String user, String password) throws IOException
    {
        final String expected = user == null ? null
            : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", (HttpExchange ex) ->
        {
            File file = new File(folder, ex.getRequestURI().getPath());
            if (expected != null && !expected.equals(ex.getRequestHeaders().getFirst("Authorization")))
            {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"release\"");
                ex.sendResponseHeaders(401, -1);
            }
            else if (!file.isFile()) ex.sendResponseHeaders(404, -1);
            else
            {
                byte[] content = Files.readAllBytes(file.toPath());
                ex.sendResponseHeaders(200, content.length);
                ex.getResponseBody().write(content);
            }
            ex.close();
        });
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException
    {
        new ReleaseSite(new File(args[0]), Integer.parseInt(args[1]), args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null);
    }
}
