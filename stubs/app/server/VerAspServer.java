// Stand-in for the ver.asp server that the app asks at start, which can't be had here.
// It serves GET /android/app/ikh/asp/ver.asp on 127.0.0.1: a request whose "word" is a signature
// digest (Base64 of 20 bytes) gets the notice text the server was started with; one without it is
// refused (400).
// The app reaches it unchanged when the JVM's http.proxyHost / http.proxyPort point here.
package app.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class VerAspServer {

    public static final String PATH = "/android/app/ikh/asp/ver.asp";

    /** Starts the server; port 0 takes a free one (server.getAddress().getPort()). */
    public static HttpServer start(int port, String notice) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            boolean hasWord = "GET".equals(exchange.getRequestMethod())
                    && isDigest(word(exchange.getRequestURI().getRawQuery()));
            byte[] body = (hasWord ? notice : "missing word").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(hasWord ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String word(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("word=")) {
                    return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static boolean isDigest(String word) {
        try {
            return word != null && Base64.getDecoder().decode(word).length == 20;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
