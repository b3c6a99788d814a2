/*
 * Stores downloaded songs per user in a SQLite table keyed by user and song id. It reads a user's
 * songs oldest download first, inserts or replaces one song, and deletes one. The single instance
 * opens the database with the context from RuntimeData.
 */
package com.app.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Music;

import java.util.ArrayList;
import java.util.List;

/** The users' playlists in SQLite: one row per user and song. */
public class MusicDao extends SQLiteOpenHelper {

    private static MusicDao instance;

    /**
     * Lazily built from RuntimeData's context, so it must first be called after
     * BaseAppContext.onCreate has set that context.
     */
    public static MusicDao getInstance() {
        if (instance == null) {
            instance = new MusicDao(RuntimeData.getInstance().getContext());
        }
        return instance;
    }

    private MusicDao(Context context) {
        // Database version 1. The table is created by onCreate the first time a database is
        // opened, and onUpgrade does nothing.
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row per user and song; the same song for two users makes
        // two rows.
        db.execSQL("CREATE TABLE music (id INTEGER, user_id INTEGER, type INTEGER, file_local_url TEXT,"
                + " duration INTEGER, down_at INTEGER, PRIMARY KEY (user_id, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Music> findALlMusicsByUserId(int userId) {
        List<Music> list = new ArrayList<>();
        // Rows come sorted by down_at ascending, oldest download first. A user with no rows gets
        // an empty list, and the cursor is closed on exit.
        try (Cursor c = getReadableDatabase().query("music", null, "user_id = ?",
                new String[]{String.valueOf(userId)}, null, null, "down_at")) {
            while (c.moveToNext()) {
                Music music = new Music();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
                music.id = c.getInt(c.getColumnIndexOrThrow("id"));
                music.user_id = c.getInt(c.getColumnIndexOrThrow("user_id"));
                music.type = c.getInt(c.getColumnIndexOrThrow("type"));
                music.file_local_url = c.getString(c.getColumnIndexOrThrow("file_local_url"));
                music.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                music.down_at = c.getLong(c.getColumnIndexOrThrow("down_at"));
                list.add(music);
            }
        }
        return list;
    }

    /** Inserts the song, or updates it when the user has it already. */
    public void insert(Music music) {
        ContentValues values = new ContentValues();
        values.put("id", music.id);
        values.put("user_id", music.user_id);
        values.put("type", music.type);
        values.put("file_local_url", music.file_local_url);
        values.put("duration", music.duration);
        values.put("down_at", music.down_at);
        // When a row with the same user_id and id exists, the whole row is replaced with these
        // values.
        getWritableDatabase().insertWithOnConflict("music", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(Music music) {
        // Matches both keys, so the same song kept for other users stays.
        getWritableDatabase().delete("music", "user_id = ? AND id = ?",
                new String[]{String.valueOf(music.user_id), String.valueOf(music.id)});
    }
}
