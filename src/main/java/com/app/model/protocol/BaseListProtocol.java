package com.app.model.protocol;

/** A page of a list answer; a page is asked for with the previous page's answer as cursor. */
public class BaseListProtocol extends BaseProtocol {

    public int current_page;
    public int total_page;
    public int total_entries;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }
}
