// The one local replacement of the servers the app talks to (weather, dial and firmware update servers): a
// small HTTP server on 127.0.0.1 at the port of Config.SERVER_URL that answers each path with the body a run
// gave it with serve(), and 404 for any other path.
package com.tallera.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tallera.utils.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer {
    private static final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Config.SERVER_URL).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = bodies.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        bodies.clear();
    }

    // path without the query, e.g. "/weather/forecast"
    public static void serve(String path, byte[] body) {
        bodies.put(path, body);
    }

    public static void serve(String path, String body) {
        serve(path, body.getBytes(StandardCharsets.UTF_8));
    }
}
