package com.mobile.auth.gatewayauth.utils;

/** Record times: milliseconds since the epoch, as text. */
public final class TimeUtils {
    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static long parseTime(String time) {
        return Long.parseLong(time);
    }
}
