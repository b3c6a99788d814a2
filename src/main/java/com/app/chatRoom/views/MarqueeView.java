/*
 * A TextView that joins MarqueeB entries into one line and starts or stops the scroll by toggling
 * its selected state.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.model.protocol.bean.MarqueeB;

import java.util.List;

/** A one-line ticker of recent wins: the entries side by side, scrolled by TextView's marquee. */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<MarqueeB> list) {
        StringBuilder text = new StringBuilder();
        for (MarqueeB item : list) {
            // Each entry's parts are joined with no spaces between them, and entries are separated
            // by four spaces. trim drops the last separator, so entries A/won/X and B/won/Y give
            // "AwonX    BwonY".
            text.append(item.user).append(item.action).append(item.gift).append("    ");
        }
        setText(text.toString().trim());
    }

    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
