/*
 * Registers two stub calls: upload_image stores decoded base64 bytes under a numbered path,
 * feed_create appends a feed to data.feeds.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

/** Stand-in server calls of publishing: image uploads (served back at the answered url) and new feeds. */
class PublishApi {

    static void register(StubServer server) {
        server.register("upload_image", request -> {
            String url = "/uploads/" + (server.files.size() + 1) + ".png";
            server.files.put(url, Base64.getDecoder().decode(request.param("image")));
            JSONObject answer = StubServer.ok();
            answer.put("url", url);
            return answer;
        });
        server.register("feed_create", request -> {
            JSONArray feeds = server.data.getJSONArray("feeds");
            JSONObject feed = new JSONObject();
            feed.put("id", feeds.isEmpty() ? 1 : feeds.getJSONObject(feeds.size() - 1).getIntValue("id") + 1);
            feed.put("user_id", server.currentUserId());
            feed.put("content", request.param("content"));
            feed.put("feed_topic_id", request.param("feed_topic_id"));
            feed.put("image_urls", JSON.parseArray(request.param("image_urls")));
            feed.put("like_user_ids", new JSONArray());
            feeds.add(feed);
            return StubServer.ok();
        });
    }
}
