/*
 * Makes one blocking HTTP exchange and passes the outcome to the callback. On success it passes
 * the reply's resultCode and desc (empty strings when absent) and the parsed JSON. On an I/O or
 * JSON error it passes an empty code, the exception text and null.
 */
package com.cmic.sso.sdk.network.request;

import com.cmic.sso.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// One call to the gateway on the calling (background) thread: a POST of the form-encoded body, or a GET without one
public final class HttpRequest
{
    public static void send(String url, String form, long timeoutMs, RequestCallback callback)
    {
        JSONObject json;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit applies to connecting and to each read on its own, not to the whole
            // exchange.
            connection.setConnectTimeout((int) timeoutMs);
            connection.setReadTimeout((int) timeoutMs);
            if (form != null)
            {
                // Enabling output turns the request into a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or more makes getInputStream throw, so HTTP errors take the failure
            // path.
            try (InputStream in = connection.getInputStream())
            {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally
            {
                connection.disconnect();
            }
        } catch (IOException | JSONException e)
        {
            LogUtils.debug("HttpRequest", e.toString());
            callback.onResult("", e.toString(), null);
            return;
        }
        callback.onResult(json.optString("resultCode"), json.optString("desc"), json);
    }
}
