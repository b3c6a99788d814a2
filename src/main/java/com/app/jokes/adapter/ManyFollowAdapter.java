/*
 * One adapter serves two lists, chosen by presenter.getType(): 0 shows the topic list, any other
 * value the user list. Both are filled from outside through the getters, which return the live
 * lists. The adapter never notifies itself, so whoever fills a list must call notify. Both kinds
 * use the same row layout. Each row has a name and an icon, loaded with a topic or avatar
 * placeholder.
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
import com.app.jokes.presenter.ManyFollowPresenter;
import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.UserDetailP;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/** The followed topics or the followed users, as the presenter's type says. */
public class ManyFollowAdapter extends RecyclerView.Adapter<ManyFollowAdapter.Holder> {

    private final Context context;
    private final ManyFollowPresenter presenter;
    private final List<TopicInfoB> topicList = new ArrayList<>();
    private final List<UserDetailP> userList = new ArrayList<>();

    public ManyFollowAdapter(Context context, ManyFollowPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public List<TopicInfoB> getTopicList() {
        return topicList;
    }

    public List<UserDetailP> getUserList() {
        return userList;
    }

    @Override
    public int getItemCount() {
        // The type is read on every call, so switching it takes effect at the next notify; the
        // count must match the branch taken in onBindViewHolder.
        return presenter.getType() == 0 ? topicList.size() : userList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_follow_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (presenter.getType() == 0) {
            holder.name.setText(topicList.get(position).name);
            // A fresh loader per bind, with the topic placeholder; all loaders share one static
            // pool.
            new ImageLoader(R.drawable.img_base_topic).displayImage(topicList.get(position).image_url, holder.icon);
        } else {
            holder.name.setText(userList.get(position).getNickname());
            // Users get the default avatar as placeholder and fallback instead.
            new ImageLoader(R.drawable.img_default_avatar).displayImage(userList.get(position).getAvatar_url(), holder.icon);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_icon);
            name = view.findViewById(R.id.txt_name);
        }
    }
}
