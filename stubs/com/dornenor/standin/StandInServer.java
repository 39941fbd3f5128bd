/*
 * Stand-in server, not a real one: answers on 127.0.0.1 the endpoints that MiRiego calls on its
 * four servers (the irrigation server, the call-back service "centralita", the legal-texts server
 * and the ads server), from a JSON data file, and keeps what the app sends so later answers show
 * it. Each server's endpoints are in their own class; this one holds the HTTP plumbing.
 */
package com.dornenor.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** Path prefixes of the four servers. */
    public static final String RIEGO = "api", CENTRALITA = "centralita", RGPD = "rgpd", PUBLI = "publi";

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public long longParam(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        }

        /** The token of "Authorization: Bearer ...", or null. */
        public String token() {
            String value = headers.get("authorization");
            return value != null && value.startsWith("Bearer ") ? value.substring(7) : null;
        }
    }

    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object body) {
            return new Reply(200, body);
        }
    }

    public final JsonObject data;
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File dataDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StandInServer(int port, File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the server on the port given (0: any free one) with the data of the file given. */
    public static StandInServer start(int port, File dataFile) throws IOException {
        StandInServer server = new StandInServer(port, dataFile);
        RgpdEndpoints.register(server);
        PubliEndpoints.register(server);
        RiegoEndpoints.register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL of one of the servers, e.g. url(RGPD). */
    public String url(String prefix) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + prefix + "/";
    }

    /** The URL of a file of the data folder, as the data names it. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    public void route(String prefix, String endpoint, Route route) {
        routes.put("/" + prefix + "/" + endpoint, route);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status;
        String type = "application/json";
        try {
            if (path.startsWith("/files/")) {
                File file = new File(dataDir, path.substring(7));
                status = file.isFile() ? 200 : 404;
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                type = "image/png";
            } else {
                Route route = routes.get(path);
                Reply reply;
                if (route == null) {
                    reply = new Reply(404, null);
                } else {
                    Request request = new Request();
                    for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                        request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                    }
                    parse(exchange.getRequestURI().getRawQuery(), request.params);
                    parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
                    reply = route.handle(request);
                }
                status = reply.status;
                body = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
