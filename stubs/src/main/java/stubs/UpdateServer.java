// Stand-in for the update API (the real site can't be reached): answers GET /project/{id}/version with a
// one-version list built from its arguments, and serves that jar at the file's url.
// Usage: UpdateServer PORT PROJECT_ID VERSION JAR
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    public static HttpServer start(int port, String projectId, String version, Path jar) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String fileUrl = "/files/" + jar.getFileName();
        server.createContext("/project/" + projectId + "/version", exchange -> {
            JsonObject file = new JsonObject();
            // The url uses the bound port, so starting on port 0 still gives a reachable address.
            file.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + fileUrl);
            file.addProperty("filename", jar.getFileName().toString());
            file.addProperty("primary", true);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject entry = new JsonObject();
            entry.addProperty("version_number", version);
            entry.addProperty("version_type", "release");
            entry.add("files", files);
            JsonArray versions = new JsonArray();
            versions.add(entry);
            send(exchange, versions.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(fileUrl, exchange -> send(exchange, Files.readAllBytes(jar)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
        System.out.println("[update-api] serving " + args[1] + " " + args[2]);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
