// Stand-in for the shop's server (http://shop.example), which can't be had here. It answers the
// app's requests from the plain text files in stubs/shop/: NAME.txt for ?request=NAME, a header
// line of keys and then one tab-separated row per entry, and thumbnails from stubs/shop/images/.
// Run from the project's root: java stubs/ShopServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ShopServer {
    static final Path DATA = Path.of("stubs", "shop");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/mobile/m_requests.php", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            String request = params.get("request");
            if (request == null) {
                send(exchange, 200, "text/plain", new byte[0]); // the app's probe
                return;
            }
            Path file = DATA.resolve(Path.of(request + ".txt").getFileName());
            if (!Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            String[] keys = lines.get(0).split("\t");
            int orderColumn = Arrays.asList(keys).indexOf("order_id");
            List<String> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                String[] cells = line.split("\t", -1);
                if (line.isEmpty() || orderColumn >= 0 && !cells[orderColumn].equals(params.get("id"))) {
                    continue;
                }
                StringJoiner row = new StringJoiner(",", "{", "}");
                for (int i = 0; i < keys.length; i++) {
                    row.add(quote(keys[i]) + ":" + quote(i < cells.length ? cells[i] : ""));
                }
                rows.add(row.toString());
            }
            // siteInfo is one object, the others a list.
            String json = request.equals("siteInfo") ? rows.get(0) : "[" + String.join(",", rows) + "]";
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/products/thumb/", exchange -> {
            Path file = DATA.resolve("images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        System.out.println("Shop server stand-in on http://127.0.0.1:" + args[0]);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
