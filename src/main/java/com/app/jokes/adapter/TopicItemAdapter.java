/*
 * Holds followed and recommended topics as one list in display order. setTopics replaces or
 * appends according to the refresh flag, and reset empties the list. A recommended topic with
 * show_title set shows the section title above its row, which lets one flat list show two
 * sections. Icons load through one shared loader with the topic placeholder.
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
import com.app.jokes.protocol.model.TopicInfoB;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/** Followed topics, then recommended ones; the recommended topic marked show_title heads its section. */
public class TopicItemAdapter extends RecyclerView.Adapter<TopicItemAdapter.Holder> {

    private final Context context;
    private final List<TopicInfoB> topics = new ArrayList<>();
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_base_topic);
    /**
     * Starts true, so the first setTopics replaces whatever the list held.
     */
    private boolean refresh = true;

    public TopicItemAdapter(Context context) {
        this.context = context;
    }

    /** True: the next topics replace the shown ones; false: they are added after them. */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void reset() {
        topics.clear();
        notifyDataSetChanged();
    }

    public void setTopics(List<TopicInfoB> list) {
        // Example: with refresh false, 10 shown topics and 10 arriving give 20; with refresh true
        // the 10 arriving replace them.
        if (refresh) {
            topics.clear();
        }
        topics.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_follow_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TopicInfoB topic = topics.get(position);
        // Set both ways because holders are recycled; a holder that once showed the title must
        // hide it again.
        holder.title.setVisibility(topic.show_title ? View.VISIBLE : View.GONE);
        holder.name.setText(topic.name);
        imageLoader.displayImage(topic.image_url, holder.icon);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_section_title);
            icon = view.findViewById(R.id.img_icon);
            name = view.findViewById(R.id.txt_name);
        }
    }
}
