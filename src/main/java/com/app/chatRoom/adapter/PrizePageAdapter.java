/*
 * A RecyclerView adapter that binds each PrizeB in the list to an inflated prize item. The name
 * goes into a text view, and image_url is loaded through one ImageLoader shared by all rows.
 */
package com.app.chatRoom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.imageloader.ImageLoader;
import com.app.model.protocol.bean.PrizeB;

import java.util.List;

/** One page of the prize pool: each prize's image and name. */
public class PrizePageAdapter extends RecyclerView.Adapter<PrizePageAdapter.Holder> {

    /**
     * Held by reference rather than copied, so changes to the caller's list reach the RecyclerView
     * only after a notify call on this adapter.
     */
    private final List<PrizeB> prizes;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.dialog_egg_prize_jewel);

    public PrizePageAdapter(List<PrizeB> prizes, int pageIndex) {
        this.prizes = prizes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the parent supplies the layout params, and
        // RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_egg_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PrizeB prize = prizes.get(position);
        holder.name.setText(prize.name);
        imageLoader.displayImage(prize.image_url, holder.image);
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    /**
     * Finds the two child views once per inflated item, so binding only sets their contents.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imgView_prize);
            name = view.findViewById(R.id.txt_prize_name);
        }
    }
}
