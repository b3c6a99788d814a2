package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in server calls of the feeds: lists by tab, user or topic, one feed, comments (newest
 * first), likes, follows, deletes and real-name verification. Feed counts, likes and follow state
 * are computed for the signed-in user from "feeds", "feed_comments" and "user_follows".
 */
class FeedsApi {

    static void register(StubServer server) {
        JSONObject data = server.data;
        server.register("feeds", request -> {
            String type = request.param("type");
            int userId = request.intParam("user_id", 0);
            String topicId = request.param("feed_topic_id");
            JSONArray list = new JSONArray();
            for (Object item : data.getJSONArray("feeds")) {
                JSONObject feed = (JSONObject) item;
                if ((userId == 0 || feed.getIntValue("user_id") == userId)
                        && (topicId == null || topicId.equals(feed.getString("feed_topic_id")))
                        && (!"essence".equals(type) || feed.getBooleanValue("is_essence"))
                        && (!"follow".equals(type) || follows(server, feed.getIntValue("user_id")))) {
                    list.add(0, feedOf(server, feed));
                }
            }
            return StubServer.page(list, request, "feeds");
        });
        server.register("feed_detail", request -> {
            JSONObject feed = find(data.getJSONArray("feeds"), request.param("feed_id"));
            if (feed == null) {
                return StubServer.error(1, "动态不存在");
            }
            JSONObject answer = StubServer.ok();
            answer.putAll(feedOf(server, feed));
            return answer;
        });
        server.register("feed_comments", request -> {
            JSONArray list = new JSONArray();
            for (Object item : data.getJSONArray("feed_comments")) {
                JSONObject comment = (JSONObject) item;
                if (comment.getString("feed_id").equals(request.param("feed_id"))) {
                    list.add(0, commentOf(server, comment));
                }
            }
            return StubServer.page(list, request, "feed_comments");
        });
        server.register("feed_comment", request -> {
            JSONArray comments = data.getJSONArray("feed_comments");
            JSONObject comment = new JSONObject();
            comment.put("id", comments.size() + 1);
            comment.put("feed_id", request.intParam("feed_id", 0));
            comment.put("user_id", server.currentUserId());
            comment.put("content", request.param("content"));
            comment.put("reply_id", request.param("reply_id"));
            comments.add(comment);
            JSONObject answer = StubServer.ok();
            answer.putAll(commentOf(server, comment));
            return answer;
        });
        server.register("feed_like", request -> {
            JSONArray likes = find(data.getJSONArray("feeds"), request.param("feed_id")).getJSONArray("like_user_ids");
            Integer me = server.currentUserId();
            if (!likes.remove(me)) {
                likes.add(me);
            }
            return StubServer.ok();
        });
        server.register("follow_user", request -> {
            if (!follows(server, request.intParam("user_id", 0))) {
                followed(server).add(request.intParam("user_id", 0));
            }
            return StubServer.ok();
        });
        server.register("feed_delete", request -> {
            data.getJSONArray("feeds").remove(find(data.getJSONArray("feeds"), request.param("feed_id")));
            return StubServer.ok();
        });
        server.register("name_auth", request -> {
            String name = request.param("real_name");
            String number = request.param("id_number");
            if (name == null || name.isEmpty() || number == null || number.isEmpty()) {
                return StubServer.error(1, "请填写姓名和身份证号");
            }
            JSONObject user = server.currentUser();
            user.put("real_name", name);
            user.put("id_number", number);
            user.put("id_card_auth", 1);
            JSONObject answer = StubServer.ok();
            answer.putAll(user);
            return answer;
        });
    }

    /** The item of list whose id is id. */
    private static JSONObject find(JSONArray list, String id) {
        for (Object item : list) {
            if (((JSONObject) item).getString("id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The ids of the users the signed-in user follows. */
    private static JSONArray followed(StubServer server) {
        return server.ofCurrentUser("user_follows");
    }

    private static boolean follows(StubServer server, int userId) {
        return followed(server).contains(userId);
    }

    /** The feed as the app gets it: with its author, counts and the signed-in user's like and follow. */
    private static JSONObject feedOf(StubServer server, JSONObject feed) {
        JSONObject answer = new JSONObject(feed);
        JSONObject author = server.user(feed.getIntValue("user_id"));
        answer.put("nickname", author.getString("nickname"));
        answer.put("avatar_url", author.getString("avatar_url"));
        answer.putIfAbsent("image_urls", new JSONArray());
        answer.put("like_num", feed.getJSONArray("like_user_ids").size());
        answer.put("is_like", feed.getJSONArray("like_user_ids").contains(server.currentUserId()));
        answer.put("is_follow", follows(server, feed.getIntValue("user_id")));
        int comments = 0;
        for (Object comment : server.data.getJSONArray("feed_comments")) {
            comments += ((JSONObject) comment).getString("feed_id").equals(feed.getString("id")) ? 1 : 0;
        }
        answer.put("comment_num", comments);
        return answer;
    }

    /** The comment with its author's name and the name of the author it answers. */
    private static JSONObject commentOf(StubServer server, JSONObject comment) {
        JSONObject answer = new JSONObject(comment);
        answer.put("nickname", server.user(comment.getIntValue("user_id")).getString("nickname"));
        JSONObject replied = comment.getString("reply_id") == null ? null : find(server.data.getJSONArray("feed_comments"), comment.getString("reply_id"));
        if (replied != null) {
            answer.put("reply_nickname", server.user(replied.getIntValue("user_id")).getString("nickname"));
        }
        return answer;
    }
}
