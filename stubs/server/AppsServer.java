/*
 * Stand-in for the promoted-apps server, which can't be had here. It serves, on this machine, the
 * list of one type as a JSON array: GET /apps?type=N answers the file apps-N.json beside this one
 * (404 for a type with no file), and GET /icon.png the placeholder icon that the lists name.
 *
 * Start: java stubs/server/AppsServer.java [port]   (port 8321 by default, as in the app's
 * R.string.service_apps_url)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppsServer {
    private static final Path DIR = Paths.get(System.getProperty("apps.dir", "stubs/server"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String type = query.startsWith("type=") ? query.substring(5) : "";
            send(exchange, type.matches("\\w+") ? DIR.resolve("apps-" + type + ".json") : null, "application/json");
        });
        server.createContext("/icon.png", exchange -> send(exchange, DIR.resolve("icon.png"), "image/png"));
        server.start();
        System.out.println("Promoted-apps stand-in serving on http://localhost:" + port + "/apps?type=");
    }

    private static void send(HttpExchange exchange, Path file, String contentType) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
