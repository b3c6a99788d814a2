/*
 * Supplies a paginated ListView with topic rows. PaginationAdapter's page hooks call the
 * presenter's loadFirstPage and loadNextPage, and setData takes the loaded topics back in. getView
 * reuses each row through a Holder stored in the view's tag and fills in the icon, title, counts
 * and rank marker. A tap on a row passes an Intent with the topic's id and name to
 * presenter.openTopic.
 */
package com.app.kotlinModule.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.app.jokes.protocol.model.TopicInfoB
import com.app.kotlinModule.presenter.TopicPresenter
import com.app.presenter.ImagePresenter
import com.app.widget.CircleImageView
import com.app.widget.PaginationAdapter
import com.example.funnyjokeprojects.R

class TopicCollectionAdapter(var ctx: Context, var presenter: TopicPresenter, listView: ListView?)
: PaginationAdapter<TopicInfoB>(listView) {

    /**
     * A single instance is shared by every row this adapter binds.
     */
    var imagePresenter = ImagePresenter(0)

    override fun firstPageData() = presenter.loadFirstPage()

    override fun nextPageData() = presenter.loadNextPage()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
        var view = convertView
        val holder: Holder
        // A new row is inflated only when there is nothing to reuse, and its Holder is kept in the
        // tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_more_topic, viewGroup, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as Holder
        }
        // When itemAt gives null, the row is returned with whatever it showed before.
        val topic = itemAt(position)
        if (topic != null) {
            // An empty URL sets the placeholder directly, while a real URL also passes the
            // placeholder to loadImage.
            if (!TextUtils.isEmpty(topic.image_url)) {
                holder.img_topic_icon.setBorder(5, 5)
                imagePresenter.loadImage(topic.image_url, holder.img_topic_icon, R.drawable.img_base_topic)
            } else {
                holder.img_topic_icon.setImageResource(R.drawable.img_base_topic)
            }
            if (!TextUtils.isEmpty(topic.name)) {
                holder.txt_topic_tilte.text = topic.name
            }
            // With feed_num 12 and browse_num 0, only "帖子：12" is built, and with both zero the
            // buffer stays empty and so empties the line a recycled row showed.
            val buffer = StringBuffer()
            if (topic.feed_num > 0) {
                buffer.append("帖子：").append(topic.feed_num)
            }
            if (topic.browse_num > 0) {
                buffer.append("   浏览次数：").append(topic.browse_num)
            }
            holder.txt_topic_info.text = buffer.toString()
            // Hidden on every bind so that a recycled row moving to positions 0–2 loses its old
            // number, and only the else branch shows it again.
            holder.txt_rank_position.visibility = View.GONE
            // the first three positions show a rank badge, the rest show their number
            when (position) {
                0 -> {
                    holder.img_topic_rank.setImageResource(R.drawable.img_topic_rank_1)

                    holder.txt_topic_tilte.setTextColor(ContextCompat.getColor(ctx, R.color.color_topic_title_rank1))

                    holder.img_topic_rank.visibility = View.VISIBLE
                }
                1 -> {
                    holder.img_topic_rank.setImageResource(R.drawable.img_topic_rank_2)

                    holder.txt_topic_tilte.setTextColor(ContextCompat.getColor(ctx, R.color.color_topic_title_rank2))

                    holder.img_topic_rank.visibility = View.VISIBLE
                }
                2 -> {
                    holder.img_topic_rank.setImageResource(R.drawable.img_topic_rank_3)

                    holder.txt_topic_tilte.setTextColor(ContextCompat.getColor(ctx, R.color.color_topic_title_rank3))

                    holder.img_topic_rank.visibility = View.VISIBLE
                }
                else -> {
                    holder.img_topic_rank.visibility = View.GONE
                    // Restores the colour captured from the layout, because a recycled row may
                    // still carry a rank colour from positions 0–2.
                    holder.txt_topic_tilte.setTextColor(holder.title_color)
                    holder.txt_rank_position.visibility = View.VISIBLE
                    // Position is zero-based, so position 7 shows "8".
                    holder.txt_rank_position.setText((position + 1).toString())
                }
            }
            // The listener is set again on every bind, so a recycled row opens the topic it now
            // shows and not one it showed before.
            holder.layout_topic_view.setOnClickListener {
                val intent = Intent()
                intent.putExtra("feedid", topic.id)
                intent.putExtra("feedname", topic.name)
                presenter.openTopic(intent)
            }
        }
        // Not null here, because it is either the freshly inflated row or the non-null
        // convertView.
        return view!!
    }

    /**
     * A non-empty list is handed to addData. An empty list clears the data and calls
     * notifyDataSetChanged explicitly so the list redraws empty.
     */
    fun setData(feed_topics: List<TopicInfoB>) {
        if (!feed_topics.isEmpty()) {
            addData(feed_topics)
        } else {
            clearData()
            notifyDataSetChanged()
        }
    }

    /**
     * Holds one row's view references, looked up once when the row is inflated.
     */
    class Holder constructor(viewItem: View) {
        var img_topic_icon: CircleImageView = viewItem.findViewById(R.id.img_topic_icon)
        var txt_topic_tilte: TextView = viewItem.findViewById(R.id.txt_topic_tilte)
        val title_color = txt_topic_tilte.textColors // the item layout's, for rows without a rank colour
        var txt_topic_info: TextView = viewItem.findViewById(R.id.txt_topic_info)
        var img_topic_rank: ImageView = viewItem.findViewById(R.id.img_topic_rank)
        var layout_topic_view: View = viewItem.findViewById(R.id.layout_topic_view)
        var txt_rank_position: TextView = viewItem.findViewById(R.id.txt_rank_position)
    }
}
