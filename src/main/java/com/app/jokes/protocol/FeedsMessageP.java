/*
 * One page of feed notices, with the paging numbers it inherits that FeedsMessagePresenter uses as
 * its cursor.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/** A page of the user's feed notices. */
public class FeedsMessageP extends BaseListProtocol {

    public List<FeedsMessageB> feed_messages;

    public List<FeedsMessageB> getFeed_messages() {
        return feed_messages;
    }
}
