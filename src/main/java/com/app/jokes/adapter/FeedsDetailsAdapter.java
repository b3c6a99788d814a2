/*
 * Shows whatever list setComments last handed in, keeping that list itself rather than a copy.
 * refresh and loadMore only ask the presenter, whose answer comes back through setComments. A
 * comment whose has is false is a placeholder row. It hides the nickname and shows the "no
 * comments yet" text, and tapping it does nothing. A real comment's tap opens a reply to that
 * comment on its feed.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jokes.presenter.FeedsPresenter;
import com.app.jokes.protocol.model.FeedCommentB;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/** The comments under a feed's detail header, paged through the presenter; tapping one replies to it. */
public class FeedsDetailsAdapter extends BaseAdapter {

    private final Context context;
    private final FeedsPresenter presenter;
    private List<FeedCommentB> comments = new ArrayList<>();

    public FeedsDetailsAdapter(final Context context, ListView listView, final FeedsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getItemAtPosition answers null for a header row, which the null check below relies
            // on.
            FeedCommentB comment = (FeedCommentB) parent.getItemAtPosition(position);
            // the header (no item) and the "no comments" row answer nothing
            if (comment != null && comment.has) {
                presenter.replyComment(context, comment.feed_id, comment.id);
            }
        });
    }

    public void refresh() {
        presenter.refreshComments();
    }

    public void loadMore() {
        presenter.loadMoreComments();
    }

    public void setComments(List<FeedCommentB> comments) {
        // The caller's list object is kept; changes made to it later show after the next notify.
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public FeedCommentB getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_feed_comment, parent, false);
        FeedCommentB comment = comments.get(position);
        TextView nickname = view.findViewById(R.id.txt_comment_nickname);
        nickname.setVisibility(comment.has ? View.VISIBLE : View.GONE);
        // With no reply target only the author is shown; otherwise "author 回复 target".
        nickname.setText(comment.reply_nickname == null ? comment.nickname : comment.nickname + " 回复 " + comment.reply_nickname);
        ((TextView) view.findViewById(R.id.txt_comment_content)).setText(comment.has ? comment.content : "还没有评论，快来抢沙发");
        return view;
    }
}
