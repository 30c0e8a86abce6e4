/*
 * Stand-in for the game's backend, which is not in this source: an HTTP server on this machine
 * that records each request (method, path, query, body) and answers with a JSON echo of it.
 * The start command and the tests run it at the port of the settings' rooturl.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStub {
    public static final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Starts the server at the rooturl's port, once. */
    public static synchronized void start(String rooturl) throws Exception {
        if (server != null) {
            return;
        }
        URI root = URI.create(rooturl);
        server = HttpServer.create(new InetSocketAddress(root.getHost(), root.getPort()), 0);
        server.createContext("/", exchange -> {
            JSONObject request = new JSONObject();
            try {
                request.put("method", exchange.getRequestMethod());
                request.put("path", exchange.getRequestURI().getPath());
                request.put("query", exchange.getRequestURI().getQuery());
                request.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            requests.add(request);
            byte[] answer = request.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("backend stand-in listening at " + rooturl);
    }
}
