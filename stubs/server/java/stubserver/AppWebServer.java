/* Stand-in for the app's web server: serves GET files from a folder (the settings JSON and the
 * pages) and answers POST with 200 and a short body, logging the form. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppWebServer {

    private final HttpServer server;
    private final File root;
    /** Each request as "METHOD /path?query", with " form" after a POST. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    public AppWebServer(final String host, final int port, final File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            // Any POST path gets 200 and OK whatever the form holds.
            if ("POST".equals(exchange.getRequestMethod())) {
                final String form = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
                requests.add(line + " " + form);
                System.out.println("[server] " + line + " " + form);
                answer(exchange, 200, "OK".getBytes("UTF-8"));
                return;
            }
            requests.add(line);
            final File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            // A path that resolves outside the root, such as one using .., or that names a folder
            // gets 404.
            if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
                answer(exchange, 404, "not found".getBytes("UTF-8"));
                return;
            }
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    private static void answer(final HttpExchange exchange, final int code, final byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(final InputStream in) throws IOException {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
