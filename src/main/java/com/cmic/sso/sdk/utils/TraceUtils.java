package com.cmic.sso.sdk.utils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// The requests (by trace id) that have been answered or timed out
public final class TraceUtils
{
    private static final Set<String> finished = ConcurrentHashMap.newKeySet();

    public static void finish(String traceId)
    {
        finished.add(traceId);
    }

    public static boolean isFinished(String traceId)
    {
        return finished.contains(traceId);
    }
}
