package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Stand-in server calls of the signed-in user's detail. */
class UserApi {

    static void register(StubServer server) {
        server.register("user_detail", request -> {
            JSONObject answer = StubServer.ok();
            answer.putAll(server.currentUser());
            return answer;
        });
    }
}
