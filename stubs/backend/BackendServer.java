/* Stand-in of the platform's server (plain replacement for tests and the start command):
   answers the app's POSTs to http://localhost:<port>/api from in-memory data seeded from /seed.json.
   Answer: HTTP 200, {"status":{"code":..,"msg":..},"data":..}; the functions are in Functions.
   The REST calls, web pages and downloads on its other addresses are in Rest. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Data data = Data.loadSeed();
    private final Functions functions = new Functions(data);
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private HttpServer server;

    /** Starts a server with a fresh copy of the seed data on localhost:port. */
    public static BackendServer start(int port) {
        BackendServer backend = new BackendServer();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        }
        backend.server.createContext("/api", backend::handle);
        backend.data.port = port;
        Rest rest = new Rest(backend.data);
        backend.server.createContext("/gpsapi/", rest::api);
        backend.server.createContext("/pages/", rest::file);
        backend.server.createContext("/download/", rest::file);
        backend.server.createContext("/wenjuan/", exchange -> SurveyFunctions.page(backend.data, exchange));
        backend.server.createContext("/soap/", rest::soap);
        backend.server.createContext("/session/", rest::session);
        backend.server.createContext("/report/", rest::report);
        backend.server.createContext("/chart/", rest::oilChart);
        backend.server.setExecutor(backend.executor);
        backend.startAsDaemon();
        return backend;
    }

    // the server's dispatcher thread takes the daemon flag of the thread that starts it
    private void startAsDaemon() {
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The server's data, to read (or change) what is stored. */
    public Data data() {
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("[backend] listening on http://localhost:" + port + "/api");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String fun = "";
        int code = 200;
        String msg = "success";
        JsonElement result = new JsonObject();
        try {
            Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            fun = form.field("fun");
            result = call(fun, form);
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
            result = e.data;
        } catch (RuntimeException e) {
            code = 902;
            msg = "server error: " + e;
            e.printStackTrace();
        }
        System.out.println("[backend] " + fun + " -> " + code);
        send(exchange, code, msg, result);
    }

    private JsonElement call(String fun, Form form) {
        Functions.Fun f = functions.get(fun);
        if (f == null) {
            throw new ApiError(404, "unknown function: " + fun);
        }
        JsonObject json = parseData(form.field("data"));
        JsonObject call = new JsonObject();
        call.addProperty("fun", fun);
        call.add("data", json);
        data.calls.add(call);
        String userid = data.userOfToken(form.field("token"));
        if (f.needsToken && userid == null) {
            throw new ApiError(401, "invalid token");
        }
        synchronized (data) {
            return f.handler.handle(new Request(fun, form, json, userid));
        }
    }

    private static JsonObject parseData(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, "data is not a JSON object");
    }

    private static void send(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        answer.add("data", data);
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
