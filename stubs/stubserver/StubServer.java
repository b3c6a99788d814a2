package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (the real one can't be had): an in-memory HTTP server on a free
 * loopback port, seeded from stubs/stubserver/data.json; every answer is computed from that state and
 * the request.
 *
 * Request convention, which every controller and handler follows:
 * - a POST (or GET) to base url + "/api/<call>", parameters form-encoded in the body or the query;
 *   the session id travels as the parameter "sid". No sign-in service runs here: the data's
 *   "current_user_id" names the signed-in user.
 * - The answer is JSON with "error": 0 on success, otherwise non-zero with "error_reason". Billing
 *   stand-in: a paid action whose balance falls short answers error -2 with a "pay_url"; only a test's
 *   own call changes a balance.
 * - Lists take "page" (from 1) and "per_page" (default 10) and answer current_page, total_page and
 *   total_entries beside the list.
 * - Each area's calls are one class XxxApi with static register(StubServer), named in the constructor.
 */
public class StubServer {

    public interface Api {
        JSONObject handle(Request request) throws Exception;
    }

    /** A request's parameters. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }
    }

    public final JSONObject data;
    private final HttpServer server;
    private final Map<String, Api> apis = new HashMap<>();
    /** Uploaded files by path, served back as they came to a GET of that path. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Starts a server on a free loopback port, seeded from the data file. */
    public static StubServer start() throws IOException {
        return new StubServer(new String(Files.readAllBytes(Paths.get("stubs/stubserver/data.json")), StandardCharsets.UTF_8));
    }

    public StubServer(String seed) throws IOException {
        data = JSON.parseObject(seed);
        HomeApi.register(this);
        UserApi.register(this);
        TopicsApi.register(this);
        DrawApi.register(this);
        CmicApi.register(this);
        ShareApi.register(this);
        HomeSearchApi.register(this);
        FeedsApi.register(this);
        PublishApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void register(String call, Api api) {
        apis.put("/api/" + call, api);
    }

    /** The signed-in user's record in data.users. */
    public JSONObject currentUser() {
        return user(currentUserId());
    }

    public int currentUserId() {
        return data.getIntValue("current_user_id");
    }

    /** The signed-in user's list in the data's map under key, which is keyed by user id. */
    public JSONArray ofCurrentUser(String key) {
        return data.getJSONObject(key).getJSONArray(String.valueOf(currentUserId()));
    }

    public JSONObject user(int id) {
        for (Object user : data.getJSONArray("users")) {
            if (((JSONObject) user).getIntValue("id") == id) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    public static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("error", 0);
        return answer;
    }

    public static JSONObject error(int code, String reason) {
        JSONObject answer = new JSONObject();
        answer.put("error", code);
        answer.put("error_reason", reason);
        return answer;
    }

    /** The request's page of list, under key, with the paging numbers. */
    public static JSONObject page(JSONArray list, Request request, String key) {
        int perPage = request.intParam("per_page", 10);
        int page = request.intParam("page", 1);
        int total = list.size();
        JSONObject answer = ok();
        answer.put(key, new JSONArray(list.subList(Math.min(total, (page - 1) * perPage), Math.min(total, page * perPage))));
        answer.put("current_page", page);
        answer.put("total_page", (total + perPage - 1) / perPage);
        answer.put("total_entries", total);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Request request = new Request();
        parse(exchange.getRequestURI().getRawQuery(), request);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request);
        Api api = apis.get(exchange.getRequestURI().getPath());
        JSONObject answer;
        int status = 200;
        if (api == null) {
            status = 404;
            answer = error(404, "no such call");
        } else {
            try {
                synchronized (this) {
                    answer = api.handle(request);
                }
            } catch (Exception e) {
                status = 500;
                answer = error(500, String.valueOf(e));
            }
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
