/*
 * Stores a playlist song with its owner, type, local file, length and download time.
 */
package com.app.model.protocol.bean;

/** A song downloaded by a user into the playlist; the song's id identifies it. */
public class Music {

    public int id;
    public int user_id;
    public int type;
    public String file_local_url;
    public long duration;
    public long down_at;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDown_at(long down_at) {
        this.down_at = down_at;
    }

    public int getType() {
        return type;
    }

    public String getFile_local_url() {
        return file_local_url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Two songs are equal whenever their ids match, whatever their owner, file or times, so list
     * and set look-ups find a song by id alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Music && ((Music) o).id == id;
    }

    /**
     * Returning the id keeps hashCode in agreement with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
