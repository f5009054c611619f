/* Stand-in for the Calrovia SDK's tagging and tracking server: a small HTTP server on the host and port of api_url in calrovia.properties that records each request and answers 200. */
package com.quavinia.hitserver;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class HitServer {

    /** One request as it arrived: method, path with query, body ("" when none). */
    public static final class Hit {
        public final String method;
        public final String path;
        public final String body;

        Hit(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final String url;
    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    /** The status every request gets; a host sets another (e.g. 500) to make sends fail. */
    public volatile int status = 200;

    /** Listens at the api_url of the context's calrovia.properties asset. */
    public static HitServer start(Context context) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("calrovia.properties")) {
            properties.load(in);
        }
        return new HitServer(properties.getProperty("api_url"));
    }

    private HitServer(String url) throws IOException {
        this.url = url;
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return url;
    }

    /** The requests recorded so far, in arrival order. */
    public List<Hit> hits() {
        return new ArrayList<>(hits);
    }

    public void stop() {
        server.stop(0);
    }
}
