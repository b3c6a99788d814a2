/*
 * Carries search results with the paging fields inherited from BaseListProtocol;
 * RoomSearchActivity reads only rooms from one page, but rooms, users and unions from a full
 * result.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.KeywordB;
import com.app.model.protocol.bean.RoomB;
import com.app.model.protocol.bean.UnionB;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/** A search result or one page of it: keywords, rooms, users, unions. */
public class SearchInfoP extends BaseListProtocol {

    public List<KeywordB> keywords;
    public List<RoomB> rooms;
    public List<UserSimpleB> users;
    public List<UnionB> unions;

    public List<KeywordB> getKeywords() {
        return keywords;
    }

    public List<RoomB> getRooms() {
        return rooms;
    }

    public List<UserSimpleB> getUsers() {
        return users;
    }

    public List<UnionB> getUnions() {
        return unions;
    }
}
