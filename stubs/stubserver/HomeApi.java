package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Stand-in server calls of the start-up: platform configuration, banners and the reachability check. */
class HomeApi {

    static void register(StubServer server) {
        server.register("commons", request -> {
            JSONObject answer = StubServer.ok();
            answer.putAll(server.data.getJSONObject("commons"));
            return answer;
        });
        server.register("banners", request -> {
            JSONObject answer = StubServer.ok();
            answer.put("banners", server.data.getJSONArray("banners"));
            return answer;
        });
        server.register("ping", request -> StubServer.ok());
    }
}
