/*
 * Replacement for the app's video list server, which can't be had here. It answers the POST that
 * YouTuBeService sends (form fields lang and app_key) with {"status":"1","data":[...]}, the list
 * in data/<lang>.json, or {"status":"0","data":[]} for a language that it has no list for. The
 * thumbnails' paths in the lists are made absolute on this server, which serves them from img/.
 *
 * Run: java stubs/listserver/ListServer.java [port]   (port 8408 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ListServer {
    private static final Path HOME = Path.of(System.getProperty("listserver.home", "stubs/listserver"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8408;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/youtube/list", ListServer::list);
        server.createContext("/img/", ListServer::image);
        server.start();
        System.out.println("List server on http://127.0.0.1:" + port + "/youtube/list, data in " + HOME.toAbsolutePath());
    }

    private static void list(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String lang = form.getOrDefault("lang", "");
        Path file = HOME.resolve("data").resolve(lang + ".json");
        String body;
        if (lang.matches("[a-z]{2,3}") && Files.isRegularFile(file)) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String data = Files.readString(file).trim().replace("\"img\": \"/", "\"img\": \"" + base + "/");
            body = "{\"status\":\"1\",\"data\":" + data + "}";
        } else {
            body = "{\"status\":\"0\",\"data\":[]}";
        }
        System.out.println("POST lang=" + lang + " app_key=" + form.get("app_key") + " -> " + (body.startsWith("{\"status\":\"1\"") ? "list" : "no list"));
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        Path file = HOME.resolve("img").resolve(name);
        if (!name.matches("[a-z0-9_]+\\.png") || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
