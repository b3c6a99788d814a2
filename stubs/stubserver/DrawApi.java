// Stand-in for the app server's tree-watering draw calls: page info, watering (draws from the prize pool) and buying kettles.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * data.draw holds the rules, the gift sold for kettles, the prize pool, each user's account (gold,
 * kettle_num, free_draw_num; diamonds are the user's own) and the wins; prizes are drawn with a
 * Random seeded by draw.seed.
 */
class DrawApi {

    static void register(StubServer server) {
        JSONObject draw = server.data.getJSONObject("draw");
        Random random = new Random(draw.getLongValue("seed"));
        server.register("draw_info", request -> {
            JSONObject answer = state(server);
            answer.put("rules", draw.getJSONArray("rules"));
            answer.put("gift", draw.getJSONObject("gift"));
            answer.put("prize_list", draw.getJSONArray("prizes"));
            JSONArray histories = draw.getJSONArray("histories");
            answer.put("draw_v5_histories", new ArrayList<>(histories.subList(Math.max(0, histories.size() - 20), histories.size())));
            return answer;
        });
        // free draws first, then one kettle per draw; error -2 when both together fall short
        server.register("water", request -> {
            int times = request.intParam("times", 1);
            JSONObject account = account(server);
            int free = Math.min(times, account.getIntValue("free_draw_num"));
            if (account.getIntValue("kettle_num") < times - free) {
                return StubServer.error(-2, "水壶不足，请先购买水壶");
            }
            account.put("free_draw_num", account.getIntValue("free_draw_num") - free);
            account.put("kettle_num", account.getIntValue("kettle_num") - (times - free));
            String uid = server.currentUserId() + "***";
            JSONArray prizes = draw.getJSONArray("prizes");
            Map<String, JSONObject> won = new LinkedHashMap<>();
            for (int i = 0; i < times; i++) {
                JSONObject prize = prizes.getJSONObject(random.nextInt(prizes.size()));
                JSONObject win = won.computeIfAbsent(prize.getString("name"), name -> new JSONObject());
                win.put("user_masked_uid", uid);
                win.put("gift_name", prize.getString("name"));
                win.put("gift_image_small_url", prize.getString("image_url"));
                win.put("total_gift_num", win.getIntValue("total_gift_num") + 1);
            }
            draw.getJSONArray("histories").addAll(won.values());
            JSONObject answer = state(server);
            answer.put("draw_v5_histories", new ArrayList<>(won.values()));
            return answer;
        });
        // each gift bought costs its price in diamonds (10 when it has none, as the dialog shows) and gives one kettle
        server.register("buy_kettle", request -> {
            int num = request.intParam("num", 1);
            if (num < 1) return StubServer.error(-1, "购买数量至少为1");
            JSONObject user = server.currentUser();
            int price = draw.getJSONObject("gift").getIntValue("gift_price");
            long cost = (long) num * (price > 0 ? price : 10);
            if (user.getIntValue("diamond") < cost) {
                JSONObject answer = StubServer.error(-2, "钻石余额不足");
                answer.put("pay_url", "/m/users/account");
                return answer;
            }
            user.put("diamond", user.getIntValue("diamond") - (int) cost);
            JSONObject account = account(server);
            account.put("kettle_num", account.getIntValue("kettle_num") + num);
            return state(server);
        });
    }

    private static JSONObject account(StubServer server) {
        return server.data.getJSONObject("draw").getJSONObject("accounts").getJSONObject(String.valueOf(server.currentUserId()));
    }

    /** The signed-in user's balances. */
    private static JSONObject state(StubServer server) {
        JSONObject answer = StubServer.ok();
        answer.putAll(account(server));
        answer.put("diamond", server.currentUser().getIntValue("diamond"));
        return answer;
    }
}
