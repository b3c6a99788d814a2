/*
 * Queues Task objects on one shared single-thread executor, so tasks run in submission order and a
 * slow task delays every later one.
 */
package com.cmic.sso.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs the SDK's tasks one after another on one background thread
public final class ThreadUtils
{
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Task task)
    {
        executor.execute(task);
    }

    public abstract static class Task implements Runnable
    {
        private final Bundle bundle;

        protected Task()
        {
            this(null, null);
        }

        protected Task(Context context, Bundle bundle)
        {
            this.bundle = bundle;
        }

        @Override
        public final void run()
        {
            // A RuntimeException from runTask is logged with the bundle's trace id (empty when
            // there is no bundle) and swallowed, so the thread goes on to serve later tasks.
            try
            {
                runTask();
            } catch (RuntimeException e)
            {
                LogUtils.info("ThreadUtils", (bundle == null ? "" : bundle.getString("traceId")) + " " + e);
            }
        }

        protected abstract void runTask();
    }
}
