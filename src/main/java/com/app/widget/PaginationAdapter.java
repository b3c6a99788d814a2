package com.app.widget;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter that keeps the items of the pages loaded so far: refreshData starts over from the
 * first page, loadMore asks for the next; the subclass asks its presenter and adds each answer's items.
 */
public abstract class PaginationAdapter<T> extends BaseAdapter {

    private final List<T> data = new ArrayList<>();

    /** The list the adapter serves; it may be null. */
    public PaginationAdapter(ListView listView) {
    }

    public abstract void firstPageData();

    public abstract void nextPageData();

    public void refreshData() {
        clearData();
        notifyDataSetChanged();
        firstPageData();
    }

    public void loadMore() {
        nextPageData();
    }

    public T itemAt(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    public void addData(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
