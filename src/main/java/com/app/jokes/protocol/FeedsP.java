/*
 * One page of feeds; FeedsPresenter keeps the latest such page as its paging cursor.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/** A page of feeds. */
public class FeedsP extends BaseListProtocol {

    public List<FeedsB> feeds;

    public List<FeedsB> getFeeds() {
        return feeds;
    }
}
