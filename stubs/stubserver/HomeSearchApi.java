package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Stand-in server calls of room search, system notices, settings, sign-up tags and entering a room. */
class HomeSearchApi {

    private static final List<String> SETTINGS = Arrays.asList("hide_device_model", "is_accept_greet",
            "is_accept_friend_voice", "is_accept_friend_video");

    static void register(StubServer server) {
        JSONObject data = server.data;
        server.register("search_keywords", request -> with("keywords", data.getJSONArray("search_keywords")));
        server.register("hot_rooms", request -> {
            JSONArray rooms = new JSONArray(new ArrayList<>(data.getJSONArray("rooms")));
            rooms.sort(Comparator.comparingInt(room -> -((JSONObject) room).getIntValue("online_count")));
            return StubServer.page(rooms, request, "rooms");
        });
        server.register("search_rooms", request -> search(data.getJSONArray("rooms"), "rooms", "房间", request));
        server.register("search_users", request -> search(users(data), "users", "用户", request));
        server.register("unions", request -> with("unions", data.getJSONArray("unions")));
        server.register("search_record", request -> {
            String keyword = request.param("keyword");
            if (keyword == null || keyword.isEmpty()) {
                return StubServer.error(1, "请输入关键字");
            }
            JSONObject answer = with("rooms", matching(data.getJSONArray("rooms"), keyword));
            answer.put("users", matching(users(data), keyword));
            answer.put("unions", matching(data.getJSONArray("unions"), keyword));
            boolean none = answer.getJSONArray("rooms").isEmpty() && answer.getJSONArray("users").isEmpty()
                    && answer.getJSONArray("unions").isEmpty();
            return none ? StubServer.error(-1, "没有找到相关内容") : answer;
        });
        server.register("search_by_tag", request -> {
            JSONArray rooms = new JSONArray();
            for (Object room : data.getJSONArray("rooms")) {
                if (request.param("tag_id").equals(((JSONObject) room).getString("tag_id"))) {
                    rooms.add(room);
                }
            }
            if (rooms.isEmpty()) {
                return StubServer.error(-1, "该标签下暂无房间");
            }
            // a search result of rooms alone
            JSONObject answer = with("rooms", rooms);
            answer.put("users", new JSONArray());
            answer.put("unions", new JSONArray());
            return answer;
        });
        server.register("sys_notify_chat", request -> {
            JSONArray notices = new JSONArray();
            for (Object notice : data.getJSONArray("system_notices")) {
                if (((JSONObject) notice).getIntValue("type") == request.intParam("type", 1)) {
                    notices.add(notice);
                }
            }
            return StubServer.page(notices, request, "notices");
        });
        server.register("logout", request -> {
            if (server.currentUser() == null) {
                return StubServer.error(1, "请先登录");
            }
            data.put("current_user_id", 0);
            return StubServer.ok();
        });
        server.register("update_user_detail", request -> {
            JSONObject user = server.currentUser();
            if (user == null) {
                return StubServer.error(1, "请先登录");
            }
            for (String setting : SETTINGS) {
                if (request.param(setting) != null) {
                    user.put(setting, request.intParam(setting, 0));
                }
            }
            JSONObject answer = StubServer.ok();
            answer.putAll(user);
            return answer;
        });
        server.register("product_channels", request -> with("channels", data.getJSONArray("product_channels")));
        server.register("poster_data", request -> {
            // a user without tags is new: the poster with the new-user prize is pushed
            JSONObject answer = with("push_poster", !server.currentUser().containsKey("tags"));
            answer.put("new_user_prize", data.getJSONObject("new_user_prize"));
            return answer;
        });
        server.register("user_tags", request -> with("tags", data.getJSONObject("user_tags")));
        server.register("save_user_tags", request -> {
            JSONObject tags = new JSONObject();
            for (String key : request.param("tag_keys").split(",")) {
                if (!data.getJSONObject("user_tags").containsKey(key)) {
                    return StubServer.error(1, "未知标签：" + key);
                }
                tags.put(key, data.getJSONObject("user_tags").get(key));
            }
            server.currentUser().put("tags", tags);
            return with("tags", tags);
        });
        server.register("perform_action", request -> {
            JSONObject user = server.currentUser();
            for (Object item : data.getJSONArray("actions")) {
                JSONObject action = (JSONObject) item;
                if (action.getString("position").equals(request.param("position"))
                        && action.getIntValue("type") == request.intParam("type", 0)) {
                    JSONArray done = user.containsKey("done_actions") ? user.getJSONArray("done_actions") : new JSONArray();
                    if (done.contains(action.getIntValue("id"))) {
                        return StubServer.error(2, "已经领取过了");
                    }
                    done.add(action.getIntValue("id"));
                    user.put("done_actions", done);
                    user.put("diamond", user.getIntValue("diamond") + action.getIntValue("diamond"));
                    return StubServer.error(0, "领取成功，获得" + action.getIntValue("diamond") + "钻石");
                }
            }
            return StubServer.error(1, "暂无此功能");
        });
        server.register("enter_room", request -> {
            for (Object item : data.getJSONArray("rooms")) {
                JSONObject room = (JSONObject) item;
                if (room.getIntValue("id") == request.intParam("room_id", 0)) {
                    room.put("online_count", room.getIntValue("online_count") + 1);
                    JSONObject answer = with("id", room.get("id"));
                    answer.put("name", room.get("name"));
                    return answer;
                }
            }
            return StubServer.error(1, "房间不存在");
        });
    }

    private static JSONObject with(String key, Object value) {
        JSONObject answer = StubServer.ok();
        answer.put(key, value);
        return answer;
    }

    /** The users as lists show them. */
    private static JSONArray users(JSONObject data) {
        JSONArray users = new JSONArray();
        for (Object item : data.getJSONArray("users")) {
            JSONObject user = new JSONObject();
            user.put("id", ((JSONObject) item).get("id"));
            user.put("nickname", ((JSONObject) item).get("nickname"));
            users.add(user);
        }
        return users;
    }

    /** The items whose id is the keyword or whose name (nickname) holds it. */
    private static JSONArray matching(JSONArray list, String keyword) {
        JSONArray found = new JSONArray();
        for (Object item : list) {
            JSONObject entry = (JSONObject) item;
            String name = entry.containsKey("name") ? entry.getString("name") : entry.getString("nickname");
            if (entry.getString("id").equals(keyword) || name.contains(keyword)) {
                found.add(entry);
            }
        }
        return found;
    }

    /** A page of the items matching the keyword; none found is error -1, no keyword error 1. */
    private static JSONObject search(JSONArray list, String key, String label, StubServer.Request request) {
        String keyword = request.param("keyword");
        if (keyword == null || keyword.isEmpty()) {
            return StubServer.error(1, "请输入关键字");
        }
        JSONArray found = matching(list, keyword);
        if (found.isEmpty()) {
            return StubServer.error(-1, "没有找到相关" + label);
        }
        JSONObject answer = StubServer.page(found, request, key);
        answer.put("error_reason", "找到" + found.size() + "个" + label);
        return answer;
    }
}
