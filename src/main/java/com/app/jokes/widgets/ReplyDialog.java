/*
 * Fills the item_feed_content views found inside the given view from one feed: avatar, nickname,
 * text, comment and like labels, and a row of square images. Taps become calls to three empty
 * protected hooks, which a subclass overrides. The comment label calls onReply for the feed, the
 * text calls onOpenMessage with a form holding the feed id, and an image calls onShowImages with
 * every image and the tapped index.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.imageloader.ImageLoader;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;

/**
 * Binds a feed into the item_feed_content views inside view (a feed's detail header, a row of a
 * feed list). Its comment count asks to reply to the feed (onReply), its text opens the feed
 * (onOpenMessage) and its images show them (onShowImages, with the tapped position).
 */
public class ReplyDialog {

    public ReplyDialog(Context context, View view, final FeedsB feed) {
        // img_default is the image shown in place of each avatar and picture.
        ImageLoader loader = new ImageLoader(R.drawable.img_default);
        loader.displayImage(feed.avatar_url, (ImageView) view.findViewById(R.id.img_feed_avatar));
        ((TextView) view.findViewById(R.id.txt_feed_nickname)).setText(feed.nickname);
        TextView content = view.findViewById(R.id.txt_feed_content);
        content.setText(feed.content);
        TextView comment = view.findViewById(R.id.txt_feed_comment);
        comment.setText("评论 " + feed.comment_num);
        ((TextView) view.findViewById(R.id.txt_feed_like)).setText((feed.is_like ? "已赞 " : "赞 ") + feed.like_num);
        // One list shared by every image's click listener, so each tap sees all of the feed's
        // images.
        final ArrayList<ImageItem> images = new ArrayList<>();
        LinearLayout imageLayout = view.findViewById(R.id.ll_feed_images);
        // Clears old images so that binding a reused view again does not stack a second set.
        imageLayout.removeAllViews();
        int size = context.getResources().getDimensionPixelSize(R.dimen.feed_image_size);
        for (String url : feed.image_urls) {
            // The index is taken before the add. Example: the third url gets position 2.
            final int position = images.size();
            ImageItem item = new ImageItem();
            item.path = url;
            images.add(item);
            ImageView image = new ImageView(context);
            loader.displayImage(url, image);
            image.setOnClickListener(v -> onShowImages(images, position));
            imageLayout.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        content.setOnClickListener(v -> {
            MessageForm form = new MessageForm();
            form.setFeedId(feed.id);
            onOpenMessage(form);
        });
        // A null replyId means a reply to the feed itself.
        comment.setOnClickListener(v -> onReply(feed.id, null));
    }

    protected void onReply(String feedId, String replyId) {
    }

    protected void onOpenMessage(MessageForm messageForm) {
    }

    protected void onShowImages(ArrayList<ImageItem> images, int position) {
    }
}
