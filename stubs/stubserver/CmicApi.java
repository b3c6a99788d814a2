/*
 * Answers token and certificate requests with code 103000 and SHA-256 hex digests of request
 * parameters, equal for equal requests; a missing or blank appid gets 400 alone.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

/** Stand-in for the carrier one-tap sign-in gateway (com.cmic.sso.sdk): phone script and certificate made from the request. */
class CmicApi {

    /** The stand-in's own code for a request without an app id. */
    static final String BAD_REQUEST = "400";

    static void register(StubServer server) {
        server.register("cmic/token", request -> {
            JSONObject answer = answer(request);
            if ("103000".equals(answer.getString("resultCode"))) {
                answer.put("phonescrip", hash(request.param("appid") + ":" + request.param("traceId") + ":" + request.param("authtype")));
                answer.put("pcid", hash(request.param("appid")));
            }
            return answer;
        });
        server.register("cmic/cert", request -> {
            JSONObject answer = answer(request);
            if ("103000".equals(answer.getString("resultCode"))) {
                answer.put("cert", hash("cert:" + request.param("appid")));
            }
            return answer;
        });
    }

    private static JSONObject answer(StubServer.Request request) {
        JSONObject answer = new JSONObject();
        String appId = request.param("appid");
        answer.put("resultCode", appId == null || appId.isBlank() ? BAD_REQUEST : "103000");
        return answer;
    }

    private static String hash(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
