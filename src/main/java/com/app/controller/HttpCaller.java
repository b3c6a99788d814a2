/*
 * Every server call goes through post. post builds a url-encoded body that starts with the session
 * id, then runs request on a shared thread pool. A connection error, a non-200 status or a JSON
 * parse error is logged and turns into a null result. Either way, each call ends in exactly one
 * callback on the main looper. The server url is read when post is called, so a changed server_url
 * affects only later calls.
 */
package com.app.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;
import com.app.util.SPManager;
import com.example.funnyjokeprojects.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the app's server: a form POST to base url + path on a background thread, with the sid added;
 * the JSON answer is parsed into the protocol class and handed to the callback on the main thread,
 * null when the request failed.
 */
public class HttpCaller {

    private static final String TAG = "HttpCaller";
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests run in
     * parallel with no fixed limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The server's base url: the string resource, unless SPManager holds "server_url". */
    public static String getServerUrl() {
        String url = SPManager.getInstance().getString("server_url");
        return TextUtils.isEmpty(url) ? RuntimeData.getInstance().getContext().getString(R.string.server_url) : url;
    }

    /** A path (/...) on the app's server as a full url; a full url stays as it is. */
    public static String fullUrl(String url) {
        // "/m/help" becomes the base url followed by "/m/help". Any string not starting with a
        // slash is returned unchanged.
        return url.startsWith("/") ? getServerUrl() + url : url;
    }

    public static <T> void post(String path, Map<String, ?> params, Class<T> type, DataCallback<T> callback) {
        // The url and body are built on the caller's thread, so the sid and server url in effect
        // at call time are the ones sent.
        String url = getServerUrl() + path;
        // The sid always comes first; a null sid encodes to an empty value, giving "sid=".
        StringBuilder body = new StringBuilder("sid=" + encode(RuntimeData.getInstance().getSid()));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are skipped rather than sent empty. Other values go through
                // String.valueOf, so an int is sent as its decimal text.
                if (entry.getValue() != null) {
                    body.append('&').append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
                }
            }
        }
        // A Handler on the main looper, so the callback runs on the UI thread whatever thread
        // called post.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            T result = null;
            try {
                // A missing or non-JSON body either throws or parses to null; both leave result
                // null.
                result = JSON.parseObject(request(url, body.toString()), type);
            } catch (Exception e) {
                LogUtil.e(TAG, url + ": " + e);
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            T answer = result;
            main.post(() -> callback.dataCallback(answer));
        });
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200, including other 2xx codes, counts as a failure and reaches
        // the catch in post.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Releases the connection once the body has been read or reading has failed.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string. Java always supports UTF-8, so the catch
            // exists only to satisfy the checked exception.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
