package com.app.jokes.controller;

import com.alibaba.fastjson.JSON;
import com.app.activity.CoreActivity;
import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.HttpCaller;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.PublishFeedActivity;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.UploadImageP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The feeds' server calls and app-wide feed actions: publishing, opening a feed, previewing its images. */
public class FeedsActionController {

    private static final FeedsActionController instance = new FeedsActionController();

    public static FeedsActionController getInstance() {
        return instance;
    }

    /** Opens the publish screen with the form (null: a new feed). */
    public void publish(Form form) {
        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).goTo(PublishFeedActivity.class, form);
    }

    /** Opens the details of the form's feed over the screen in front. */
    public void openFeedMessage(MessageForm form) {
        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).goTo(FeedsDetailsActivity.class, form);
    }

    /** Hands the tapped image to the system viewer. */
    public void previewImages(ArrayList<ImageItem> images, int position) {
        AppControllers.getAppController().getFunctionRouter().openUrl(images.get(position).path);
    }

    /** Opens the feed's details. */
    public void updateFeed(FeedsB feed) {
        MessageForm form = new MessageForm();
        form.setFeedId(feed.id);
        openFeedMessage(form);
    }

    /** A page of feeds: of a type (new, essence, follow), of a user (userId != 0) or of a topic. */
    public void getFeeds(String type, int userId, String topicId, int page, DataCallback<FeedsP> callback) {
        HttpCaller.post("/api/feeds", params("type", type, "user_id", userId, "feed_topic_id", topicId, "page", page), FeedsP.class, callback);
    }

    public void getFeedDetail(String feedId, DataCallback<FeedsB> callback) {
        HttpCaller.post("/api/feed_detail", params("feed_id", feedId), FeedsB.class, callback);
    }

    public void getComments(String feedId, int page, DataCallback<FeedCommentP> callback) {
        HttpCaller.post("/api/feed_comments", params("feed_id", feedId, "page", page), FeedCommentP.class, callback);
    }

    /** Posts a comment on the feed, answering the comment replyId when it is given. */
    public void sendComment(String feedId, String content, String replyId, DataCallback<FeedCommentB> callback) {
        HttpCaller.post("/api/feed_comment", params("feed_id", feedId, "content", content, "reply_id", replyId), FeedCommentB.class, callback);
    }

    /** Likes the feed, or takes the like back. */
    public void likeFeed(String feedId, DataCallback<GeneralResultP> callback) {
        HttpCaller.post("/api/feed_like", params("feed_id", feedId), GeneralResultP.class, callback);
    }

    public void followUser(String userId, DataCallback<GeneralResultP> callback) {
        HttpCaller.post("/api/follow_user", params("user_id", userId), GeneralResultP.class, callback);
    }

    public void deleteFeed(String feedId, DataCallback<GeneralResultP> callback) {
        HttpCaller.post("/api/feed_delete", params("feed_id", feedId), GeneralResultP.class, callback);
    }

    /** Sends the image's bytes (base64); the server answers the url it serves them at. */
    public void uploadImage(byte[] bytes, DataCallback<UploadImageP> callback) {
        HttpCaller.post("/api/upload_image", params("image", Base64.getEncoder().encodeToString(bytes)), UploadImageP.class, callback);
    }

    /** Posts a feed of the signed-in user: its text, topic (0: none) and the urls of its uploaded images. */
    public void createFeed(String content, int topicId, List<String> imageUrls, DataCallback<GeneralResultP> callback) {
        HttpCaller.post("/api/feed_create", params("content", content, "feed_topic_id", topicId == 0 ? null : topicId,
                "image_urls", JSON.toJSONString(imageUrls)), GeneralResultP.class, callback);
    }

    private static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }
}
