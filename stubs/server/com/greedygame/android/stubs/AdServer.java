/*
 * Stand-in for the ad server: a small HTTP server on 127.0.0.1 that serves a campaign folder
 * (campaign.json at /init, other files by their path), answers 200 to trackers, beacons and
 * signals, and records every request. It is not part of the SDK; tests and the example start it.
 */
package com.greedygame.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AdServer {

    /**
     * Token in the served text files (json, html, js, xml, txt) that is replaced by the server's
     * own base address, e.g. {@code {{BASE}}/track/impression}.
     */
    public static final String BASE_TOKEN = "{{BASE}}";

    /**
     * One request as it reached the server.
     */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;

        Recorded(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File mFolder;
    private final HttpServer mServer;
    private final List<Recorded> mRequests = Collections.synchronizedList(new ArrayList<Recorded>());

    private AdServer(File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Starts a server on a free loopback port that serves the folder.
     */
    public static AdServer start(File folder) throws IOException {
        AdServer server = new AdServer(folder);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * @return the base address, e.g. {@code http://127.0.0.1:40123}
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * @return a copy of the requests so far, oldest first
     */
    public List<Recorded> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    /**
     * @return the requests so far whose path is the given one
     */
    public List<Recorded> requests(String path) {
        List<Recorded> matching = new ArrayList<>();
        for (Recorded recorded : requests()) {
            if (recorded.path.equals(path)) {
                matching.add(recorded);
            }
        }
        return matching;
    }

    /**
     * Waits up to the timeout until at least count requests have reached the path.
     *
     * @return the requests that reached it
     */
    public List<Recorded> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (requests(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return requests(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(Locale.ROOT), String.join(",", header.getValue()));
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        mRequests.add(new Recorded(exchange.getRequestMethod(), path,
                exchange.getRequestURI().getRawQuery(), headers, body));

        int status = 200;
        byte[] response = new byte[0];
        File file = path.equals("/init") ? new File(mFolder, "campaign.json") : new File(mFolder, path);
        boolean inside = file.getCanonicalPath().startsWith(mFolder.getCanonicalPath() + File.separator);
        if (inside && file.isFile()) {
            response = Files.readAllBytes(file.toPath());
            if (file.getName().matches(".*\\.(json|html?|js|xml|txt)")) {
                response = new String(response, StandardCharsets.UTF_8).replace(BASE_TOKEN, baseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.equals("/init")) {
            // A folder without campaign.json answers the campaign request with a server error.
            status = 500;
            response = "No campaign".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
