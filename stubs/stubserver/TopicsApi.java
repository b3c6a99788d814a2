/*
 * Stub topic calls that work on the seeded data in memory. Topic lists come from ranked, a copy of
 * data.feed_topics sorted by browse_num from highest to lowest. Followed lists keep only the
 * topics whose ids are in the current user's topic_follows. The privacy calls read and write the
 * current user's entry in privacy_settings. privacy_config/open takes the service amount from the
 * user's diamond balance once and answers -2 with a pay_url when the balance is short.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/** Stand-in server calls of topics, follows, feed notices and the paid privacy service. */
class TopicsApi {

    static void register(StubServer server) {
        // the topics ranked by views
        server.register("feed_topics", request -> StubServer.page(ranked(server), request, "feed_topics"));
        server.register("feed_topics/create", request -> {
            String name = request.param("name") == null ? "" : request.param("name").trim();
            if (name.isEmpty()) {
                return StubServer.error(1, "话题不能为空");
            }
            JSONArray topics = server.data.getJSONArray("feed_topics");
            int id = 1;
            for (Object topic : topics) {
                if (((JSONObject) topic).getString("name").equals(name)) {
                    return StubServer.error(1, "话题已存在");
                }
                id = Math.max(id, ((JSONObject) topic).getIntValue("id") + 1);
            }
            JSONObject topic = new JSONObject();
            topic.put("id", id);
            topic.put("name", name);
            topic.put("feed_num", 0);
            topic.put("browse_num", 0);
            topics.add(topic);
            JSONObject answer = StubServer.ok();
            answer.putAll(topic);
            return answer;
        });
        // the followed topics; the last page adds the three best-ranked topics not followed
        server.register("feed_topics/follows", request -> {
            JSONArray followed = followedTopics(server, null);
            JSONObject answer = StubServer.page(followed, request, "feed_topics");
            if (answer.getIntValue("current_page") >= answer.getIntValue("total_page")) {
                JSONArray recommended = new JSONArray();
                for (Object topic : ranked(server)) {
                    if (!followed.contains(topic) && recommended.size() < 3) {
                        recommended.add(topic);
                    }
                }
                answer.put("recommend_feed_topics", recommended);
            }
            return answer;
        });
        // type "topic": followed topics, otherwise followed users; the keyword filters by name
        server.register("follows", request -> {
            String keyword = request.param("keyword");
            if (!"user".equals(request.param("type"))) {
                return StubServer.page(followedTopics(server, keyword), request, "feed_topics");
            }
            JSONArray users = new JSONArray();
            for (Object id : server.ofCurrentUser("user_follows")) {
                JSONObject user = server.user((Integer) id);
                if (keyword == null || keyword.isEmpty() || user.getString("nickname").contains(keyword)) {
                    JSONObject item = new JSONObject();
                    item.put("id", id);
                    item.put("nickname", user.getString("nickname"));
                    item.put("avatar_url", user.getString("avatar_url"));
                    users.add(item);
                }
            }
            return StubServer.page(users, request, "users");
        });
        server.register("feed_messages", request -> {
            JSONArray mine = new JSONArray();
            for (Object message : server.data.getJSONArray("feed_messages")) {
                if (((JSONObject) message).getIntValue("user_id") == server.currentUserId()) {
                    mine.add(message);
                }
            }
            return StubServer.page(mine, request, "feed_messages");
        });
        server.register("feed_messages/clear", request -> {
            server.data.getJSONArray("feed_messages").removeIf(message ->
                    ((JSONObject) message).getIntValue("user_id") == server.currentUserId());
            return StubServer.ok();
        });
        server.register("privacy_config", request -> {
            JSONObject answer = StubServer.ok();
            answer.putAll(server.data.getJSONObject("privacy_service"));
            answer.putAll(privacy(server));
            return answer;
        });
        server.register("privacy_config/update", request -> {
            for (String key : new String[]{"follow_user_shield_status", "follow_feed_topic_shield_status"}) {
                if (request.param(key) != null) {
                    privacy(server).put(key, request.intParam(key, 2));
                }
            }
            return StubServer.ok();
        });
        // billing: the price comes off the diamond balance; a balance short of it is answered unpaid
        server.register("privacy_config/open", request -> {
            JSONObject user = server.currentUser();
            int amount = server.data.getJSONObject("privacy_service").getIntValue("amount");
            if (privacy(server).getIntValue("privacy_config_status") != 1) {
                if (user.getIntValue("diamond") < amount) {
                    JSONObject answer = StubServer.error(-2, "钻石不足，请先充值");
                    answer.put("pay_url", "/m/users/recharge?amount=" + (amount - user.getIntValue("diamond")));
                    return answer;
                }
                user.put("diamond", user.getIntValue("diamond") - amount);
                privacy(server).put("privacy_config_status", 1);
            }
            // An already opened service is answered as success again without a second charge.
            return StubServer.error(0, "开通成功");
        });
    }

    private static JSONArray ranked(StubServer server) {
        JSONArray topics = new JSONArray(server.data.getJSONArray("feed_topics"));
        topics.sort(Comparator.comparingInt(topic -> -((JSONObject) topic).getIntValue("browse_num")));
        return topics;
    }

    private static JSONArray followedTopics(StubServer server, String keyword) {
        JSONArray followed = new JSONArray();
        for (Object topic : ranked(server)) {
            String name = ((JSONObject) topic).getString("name");
            if (server.ofCurrentUser("topic_follows").contains(((JSONObject) topic).getIntValue("id"))
                    && (keyword == null || keyword.isEmpty() || name.contains(keyword))) {
                followed.add(topic);
            }
        }
        return followed;
    }


    private static JSONObject privacy(StubServer server) {
        return server.data.getJSONObject("privacy_settings").getJSONObject(String.valueOf(server.currentUserId()));
    }
}
