// Stand-in for the app's servers (site feeds, article headlines, push registration, digital newspaper).
// It serves the files under a data directory (stubs/data) by URL path, answers the POSTs and DELETEs
// the app sends, and logs every request to stdout. Start the app or its tests with
// -Dserver.url=http://127.0.0.1:<port>/ and NetworkManager sends every request here.
//
//   java stubs/server/StandInServer.java [port, default 8080] [data dir, default stubs/data]
//   StandInServer.start(0, new File("stubs/data")) from tests (port 0 = any free port)
//
// URL -> file: the URL path (host dropped) is the file's path under the data directory, e.g.
// /int/app/.../0,20089,L-1,00.xml -> <data>/int/app/.../0,20089,L-1,00.xml.
// A request with a query string first looks for "<path>@<query>" with every character of the query
// other than letters, digits, '.', '_' and '-' turned into '_' (?articleID=5&notificationId=7 ->
// "<path>@articleID_5_notificationId_7"), then for "<path>" itself. No file: 404.
// In text files "{{server}}" becomes this server's own address (http://<Host header>), so media and
// image URLs in the data point here.
//
// Answers given in code (everything else comes from the data directory):
//   POST .../Ext/TalkBack/CdaTalkBackTrans/...  -> 200 with <data>/talkback_post_reply.html
//   POST .../tokens/, DELETE .../deltokens/      -> 200 "OK" (push register / unregister)
//   POST .../Token                               -> 200 newspaper OAuth token
//   .../ClientApplication/GetDigitalPrintAuthenticateCode -> {"StatusId":22} (code not identified)
//   .../ClientApplication/GetDigitalPrintVersion -> 500 (no edition for a non-subscriber)
//   any other .../ClientApplication/... call     -> {"StatusId":20}: not a subscriber, whatever the
//                                                    phone, device, code or date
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
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, dataDir);
        int bound = server.getAddress().getPort();
        System.out.println("Stand-in server on http://127.0.0.1:" + bound + "/ serving " + dataDir.getAbsolutePath());
        System.out.println("Run the app with -Dserver.url=http://127.0.0.1:" + bound + "/");
    }

    /** Starts serving on 127.0.0.1; stop it with stop(0), read the port from getAddress().getPort(). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dataDir);
            } catch (Exception e) {
                System.out.println("  error: " + e);
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File dataDir) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        System.out.println(method + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : "  body: " + body));

        if (method.equals("POST") && path.contains("/Ext/TalkBack/CdaTalkBackTrans/")) {
            sendFile(exchange, new File(dataDir, "talkback_post_reply.html"));
        } else if ((method.equals("POST") && path.endsWith("/tokens/")) || (method.equals("DELETE") && path.endsWith("/deltokens/"))) {
            send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && path.endsWith("/Token")) {
            sendJson(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"bearer\",\"expires_in\":86399}");
        } else if (path.endsWith("/ClientApplication/GetDigitalPrintAuthenticateCode")) {
            sendJson(exchange, 200, "{\"StatusId\":22}");
        } else if (path.endsWith("/ClientApplication/GetDigitalPrintVersion")) {
            sendJson(exchange, 500, "{\"Msg\":\"not a subscriber\"}");
        } else if (path.contains("/ClientApplication/")) {
            sendJson(exchange, 200, "{\"StatusId\":20}");
        } else if (method.equals("GET") || method.equals("HEAD")) {
            File file = null;
            if (query != null) file = dataFile(dataDir, path + "@" + query.replaceAll("[^A-Za-z0-9._-]", "_"));
            if (file == null) file = dataFile(dataDir, path);
            if (file == null) send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else sendFile(exchange, file);
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file a URL path names under the data directory, or null when there is none. */
    private static File dataFile(File dataDir, String path) throws IOException {
        if (path.contains("..")) return null;
        File file = new File(dataDir, path);
        return file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath()) ? file : null;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        byte[] content = Files.readAllBytes(file.toPath());
        String name = file.getName();
        String type = contentType(name.contains("@") ? name.substring(0, name.indexOf('@')) : name, content);
        if (type.startsWith("text/") || type.startsWith("application/json")) {
            String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
            content = new String(content, StandardCharsets.UTF_8).replace("{{server}}", server).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("  -> 200 " + file.getPath());
        send(exchange, 200, type, content);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        System.out.println("  -> " + status + " " + json);
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        if (status != 200 && !type.startsWith("application/json")) System.out.println("  -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : content.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            out.close();
        }
    }

    private static String contentType(String name, byte[] content) {
        String n = name.toLowerCase();
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".ashx")) return "text/plain; charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a")) return "audio/mp4";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".pdf")) return "application/pdf";
        // No known extension: JSON or XML by the first character, else bytes.
        String start = new String(content, 0, Math.min(content.length, 64), StandardCharsets.UTF_8).trim();
        if (start.startsWith("{") || start.startsWith("[")) return "application/json; charset=utf-8";
        if (start.startsWith("<")) return "text/xml; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
