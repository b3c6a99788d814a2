/*
 * Holds feeds appended page by page. refreshData empties the list and asks the presenter for the
 * first page, and loadMore asks for the next. Each page comes back through the fragment into
 * addFeeds. getView binds every row through a ReplyDialog whose callbacks, like the row's like and
 * delete buttons, lead to the on... methods. Those methods go to the presenter or
 * FeedsActionController. A like's row position goes with the request, so the presenter can report
 * back which row to flip through updateItem.
 */
package com.app.jokes.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.controller.FeedsActionController;
import com.app.jokes.presenter.FeedsPresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.widgets.ReplyDialog;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged feed list (a tab's, a user's): each row is item_feed_content bound by ReplyDialog, plus
 * like and, when editable, delete. The on... methods are the rows' taps; they reach the presenter
 * and FeedsActionController.
 */
public class FeedCommentAdapter extends BaseAdapter {

    private final Context context;
    private final FeedsPresenter presenter;
    private final List<FeedsB> feeds = new ArrayList<>();
    private boolean editable;

    public FeedCommentAdapter(Context context, FeedsPresenter presenter, ListView listView) {
        this.context = context;
        this.presenter = presenter;
        // getItemAtPosition resolves the position through the list view's own adapter, which also
        // counts any header rows the list adds.
        listView.setOnItemClickListener((parent, view, position, id) -> onFeedClick((FeedsB) parent.getItemAtPosition(position)));
    }

    /** Editable rows (the signed-in user's own) offer delete. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void refreshData() {
        // Clearing before the request drops stale rows at once; the fresh first page then arrives
        // through addFeeds.
        feeds.clear();
        notifyDataSetChanged();
        presenter.refreshFeeds();
    }

    public void loadMore() {
        presenter.loadMoreFeeds();
    }

    /**
     * Used for the first page and for later ones alike; nothing is deduplicated.
     */
    public void addFeeds(List<FeedsB> list) {
        feeds.addAll(list);
        notifyDataSetChanged();
    }

    /** The server has just liked the row's feed or taken the like back: so does the row. */
    public void updateItem(int position) {
        FeedsB feed = feeds.get(position);
        feed.is_like = !feed.is_like;
        feed.like_num += feed.is_like ? 1 : -1;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public FeedsB getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are bound in full every time; this is why delete's visibility is set both
        // ways below.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_feed_content, parent, false);
        final FeedsB feed = feeds.get(position);
        // Constructed only for its binding of the row; its three callbacks forward to this
        // adapter's handlers.
        new ReplyDialog(context, view, feed) {
            @Override
            protected void onReply(String feedId, String replyId) {
                onReplyComment(feedId, replyId);
            }

            @Override
            protected void onOpenMessage(MessageForm messageForm) {
                onFormSubmit(messageForm);
            }

            @Override
            protected void onShowImages(ArrayList<ImageItem> images, int imagePosition) {
                onImageClick(images, imagePosition);
            }
        };
        view.findViewById(R.id.txt_feed_like).setOnClickListener(v -> onLikeClick(feed.id, position));
        View delete = view.findViewById(R.id.txt_feed_delete);
        delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The cast requires the adapter to be built with an Activity context, as FeedsFragment
        // does with getActivity().
        delete.setOnClickListener(v -> presenter.deleteFeed(feed.id, (Activity) context));
        return view;
    }

    public void onReplyComment(String feedId, String replyId) {
        presenter.replyComment(context, feedId, replyId);
    }

    public void onImageClick(ArrayList<ImageItem> images, int position) {
        FeedsActionController.getInstance().previewImages(images, position);
    }

    public void onFeedClick(FeedsB feed) {
        FeedsActionController.getInstance().updateFeed(feed);
    }

    public void onFormSubmit(MessageForm form) {
        FeedsActionController.getInstance().openFeedMessage(form);
    }

    public void onLikeClick(String feedId, int position) {
        presenter.likeFeed(feedId, position);
    }
}
