/*
 * Holds one notice's id, its text and its creation time as a server string.
 */
package com.app.model.protocol.bean;

/** One system notice. */
public class SysNotifyB {

    public int id;
    public String content;
    public String created_at;
}
