/*
 * Keeps each chosen image as raw bytes and also shows it as a thumbnail; a topic result sets
 * topicId and the label. send needs text or at least one image, shows progress and starts upload.
 * upload calls itself after each successful upload, so urls.size() is both the count of finished
 * uploads and the index of the next image. When it equals images.size(), the feed is created, and
 * the screen finishes on success. A failed answer stops the chain and is reported. The urls gained
 * stay, so sending again continues with the first image not yet uploaded.
 */
package com.app.jokes.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.imagePicker.ImagePicker;
import com.app.jokes.controller.FeedsActionController;
import com.app.jokes.protocol.TopicInfoP;
import com.app.model.protocol.BaseProtocol;
import com.example.funnyjokeprojects.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Writes a feed: its text, a topic picked from the topic collection or created, and images chosen
 * in the system's picker (at most ImagePicker's select limit). Sending uploads the images one after
 * another, then posts the feed with their urls and closes the screen.
 */
public class PublishFeedActivity extends YWBaseActivity {

    /**
     * Both topic screens answer in the same way, so they share TOPIC; IMAGES marks the system
     * picker's result.
     */
    private static final int TOPIC = 1, IMAGES = 2;
    private EditText contentEdit;
    private TextView topicText;
    private LinearLayout imageLayout;
    /**
     * Index-aligned: urls.get(i) is the server url of images.get(i), because upload always sends
     * images.get(urls.size()).
     */
    private final ArrayList<byte[]> images = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();
    /**
     * 0 means no topic; createFeed then sends null for it.
     */
    private int topicId;

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_publish_feed);
        super.onCreateContent(bundle);
        setTitle("发布动态");
        setLeftFinishIcon();
        setRightText("发布", v -> send());
        contentEdit = findViewById(R.id.edit_feed_content);
        topicText = findViewById(R.id.txt_feed_topic);
        imageLayout = findViewById(R.id.ll_publish_images);
        topicText.setOnClickListener(v -> startActivityForResult(new Intent(this, MoreTopicActivity.class), TOPIC));
        findViewById(R.id.txt_new_topic).setOnClickListener(v -> startActivityForResult(new Intent(this, BaseTopicSelectionActivity.class), TOPIC));
        // Multiple selection follows the picker's multi mode; several picks come back as ClipData,
        // a single one as data.getData().
        findViewById(R.id.txt_add_image).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().isMultiMode()), IMAGES));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == IMAGES) {
            ClipData clip = data.getClipData();
            int size = getResources().getDimensionPixelSize(R.dimen.feed_image_size);
            // Without ClipData there is exactly one item. The limit counts images picked earlier
            // too: with a limit of 9 and 7 already held, picking 4 adds only the first 2.
            for (int i = 0; i < (clip == null ? 1 : clip.getItemCount()) && images.size() < ImagePicker.getInstance().getSelectLimit(); i++) {
                try (InputStream in = getContentResolver().openInputStream(clip == null ? data.getData() : clip.getItemAt(i).getUri())) {
                    // The whole file is held in memory, and the thumbnail is decoded from these
                    // same bytes; the bytes are what gets uploaded later.
                    byte[] bytes = in.readAllBytes();
                    images.add(bytes);
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    imageLayout.addView(image, new LinearLayout.LayoutParams(size, size));
                } catch (IOException e) {
                    showToast("图片读取失败");
                }
            }
        } else {
            // the topic collection answers feedid and feedname, a created topic comes as data
            TopicInfoP topic = (TopicInfoP) data.getSerializableExtra("data");
            // Either source yields the id and name; with neither, the id falls back to 0, which
            // means no topic.
            topicId = topic != null ? topic.id : data.getIntExtra("feedid", 0);
            topicText.setText(topic != null ? topic.name : data.getStringExtra("feedname"));
        }
    }

    private void send() {
        // Whitespace-only text counts as empty, so it is accepted only alongside an image.
        if (contentEdit.getText().toString().trim().isEmpty() && images.isEmpty()) {
            showToast("请输入内容或添加图片");
            return;
        }
        showProgress("发布中...", false);
        upload();
    }

    /** Uploads the next image not yet uploaded; after the last one, posts the feed. */
    private void upload() {
        FeedsActionController controller = FeedsActionController.getInstance();
        // This also holds at once when there are no images, so a text-only feed is created
        // straight away with an empty url list.
        if (urls.size() == images.size()) {
            controller.createFeed(contentEdit.getText().toString().trim(), topicId, urls, result -> {
                if (succeeded(result)) {
                    finish();
                }
            });
            return;
        }
        controller.uploadImage(images.get(urls.size()), result -> {
            if (succeeded(result)) {
                urls.add(result.url);
                upload();
            }
        });
    }

    private boolean succeeded(BaseProtocol result) {
        // A null result means no answer was received; otherwise the server's error reason is
        // shown.
        if (result == null || !result.isErrorNone()) {
            requestDataFail(result == null ? "网络请求失败" : result.getError_reason());
        }
        return result != null && result.isErrorNone();
    }
}
