/*
 * Shows the notice list handed to the constructor, keeping that same list object. setMessages
 * clears it and refills it, so the caller's reference sees the new contents. Each bound row shows
 * nickname, content and time, and loads the avatar through one shared ImageLoader. The loader
 * shows the default avatar until the image arrives, and keeps it if the url is empty or the load
 * fails.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.imageloader.ImageLoader;
import com.app.jokes.presenter.FeedsMessagePresenter;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.example.funnyjokeprojects.R;

import java.util.List;

/** The rows of the feed notices: who, what and when. */
public class FeedsMessageAdapter extends RecyclerView.Adapter<FeedsMessageAdapter.Holder> {

    private final Context context;
    private final List<FeedsMessageB> messages;
    /**
     * One loader for all rows; its pool is static, so avatars download at most two at a time.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_default_avatar);

    public FeedsMessageAdapter(Context context, List<FeedsMessageB> messages, FeedsMessagePresenter presenter) {
        this.context = context;
        this.messages = messages;
    }

    /** Shows these notices in place of the shown ones. */
    public void setMessages(List<FeedsMessageB> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_feeds_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FeedsMessageB message = messages.get(position);
        // displayImage first resets the placeholder and the view's tag, so a recycled holder drops
        // the previous row's avatar and its late download.
        imageLoader.displayImage(message.avatar_url, holder.avatar);
        holder.nickname.setText(message.nickname);
        holder.content.setText(message.content);
        holder.time.setText(message.created_at);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView content;
        final TextView time;

        /**
         * The four views are looked up once per holder and reused on every bind.
         */
        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_avatar);
            nickname = view.findViewById(R.id.txt_nickname);
            content = view.findViewById(R.id.txt_content);
            time = view.findViewById(R.id.txt_time);
        }
    }
}
