package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server (not available here). Serves every path the app calls
 * from stubs/backend/data.json with real paging, keyword search and classify filtering, and the
 * media files under stubs/backend/files. Answers have the shape {"code":0,"msg":"","data":...}.
 * Run alone: BackendServer [port] (default 18765, the port of the string resource api_host).
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18765;
    private static final String API = "/callshow-account/";
    private static final File DIR = new File(System.getProperty("backend.dir", "stubs/backend"));
    /** Paths of the requests served, API ones with their params, in arrival order. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /** API paths that answer with a server error, for tests of the app's failure paths. */
    public static final Set<String> FAILING = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static JsonObject data;

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server once; a port that another copy of it already holds is left to that copy. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(new File(DIR, "data.json").toPath())) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            REQUESTS.add(path);
            File file = new File(DIR, path.substring(1));
            if (!file.isFile() || path.contains("..")) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        JsonObject params;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            params = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            params = new JsonObject();
        }
        REQUESTS.add(path + " " + params);
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if (FAILING.contains(path)) {
                throw new IllegalStateException("failing on purpose: " + path);
            }
            answer.add("data", rewriteUrls(answer(path, params), "http://" + exchange.getRequestHeaders().getFirst("Host")));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
        } catch (UnsupportedOperationException e) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", e.getMessage());
        } catch (IllegalArgumentException e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", e.getMessage());
        } catch (IllegalStateException e) {
            status = 500;
            answer.addProperty("code", 500);
            answer.addProperty("msg", e.getMessage());
        }
        send(exchange, status, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement answer(String path, JsonObject params) {
        switch (path.startsWith(API) ? path.substring(API.length()) : path) {
            case "api/app/tab/list":
                JsonObject tabs = new JsonObject();
                tabs.add("mainTab", filter(data.getAsJsonArray("tabs"),
                        tab -> tab.get("tabType").getAsString().equals(string(params, "tabType", "2"))));
                return tabs;
            case "api/sys/confList":
                JsonObject conf = new JsonObject();
                JsonElement keys = params.get("keyList");
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("confList").entrySet()) {
                    if (keys == null || keys.getAsJsonArray().contains(new JsonPrimitive(entry.getKey()))) {
                        conf.add(entry.getKey(), entry.getValue());
                    }
                }
                return conf;
            case "api/ring/classify_list":
                JsonObject classify = new JsonObject();
                classify.add("classifyList", data.get("ringClassifies"));
                return classify;
            case "api/ring/ring_list":
                return page(byClassify(data.getAsJsonArray("rings"), params), params);
            case "api/video/list":
                return page(byClassify(data.getAsJsonArray("themes"), params), params);
            case "api/app/material/audios":
                return page(data.getAsJsonArray("audios"), params);
            case "api/ring/search":
                String keyword = string(params, "keyWord", "").trim();
                if (keyword.isEmpty()) {
                    throw new IllegalArgumentException("keyWord is empty");
                }
                JsonObject found = page(filter(data.getAsJsonArray("rings"),
                        ring -> ring.get("title").getAsString().contains(keyword)
                                || ring.get("singer").getAsString().contains(keyword)), params);
                found.remove("hasNext");
                return found;
            case "api/user/feedback":
                if (string(params, "content", "").trim().isEmpty()) {
                    throw new IllegalArgumentException("content is empty");
                }
                return JsonNull.INSTANCE;
            default:
                JsonObject answers = data.getAsJsonObject("answers");
                if (!answers.has(path)) {
                    throw new UnsupportedOperationException("no such path: " + path);
                }
                return answers.get(path);
        }
    }

    private static JsonArray byClassify(JsonArray rows, JsonObject params) {
        String classifyId = string(params, "classifyId", null);
        return classifyId == null ? rows : filter(rows, row -> row.get("classifyId").getAsString().equals(classifyId));
    }

    /** The rows of one page (page from 1), with hasNext telling whether a later page has rows. */
    private static JsonObject page(JsonArray rows, JsonObject params) {
        int page = Math.max(1, (int) Double.parseDouble(string(params, "page", "1")));
        int size = Math.max(1, (int) Double.parseDouble(string(params, "size", "10")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("hasNext", page * size < rows.size());
        result.add("list", list);
        return result;
    }

    private static JsonArray filter(JsonArray rows, Predicate<JsonObject> predicate) {
        JsonArray result = new JsonArray();
        for (JsonElement row : rows) {
            if (predicate.test(row.getAsJsonObject())) {
                result.add(row);
            }
        }
        return result;
    }

    private static String string(JsonObject params, String name, String fallback) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        // Numbers arrive as 101 or 101.0 depending on the sender; ids compare as whole numbers.
        String text = value.getAsString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Served file paths ("/files/...") become absolute URLs on the host the client asked. */
    private static JsonElement rewriteUrls(JsonElement element, String host) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(host + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(rewriteUrls(item, host)));
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), rewriteUrls(e.getValue(), host)));
            return copy;
        }
        return element;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type",
                exchange.getRequestURI().getPath().startsWith("/files/") ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
