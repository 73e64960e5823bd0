/*
 * Sends a "duration" report through NetCenter every 60 seconds on a single background thread,
 * using the same pattern as the online reporter: a flag that onStop and onResume toggle, and an
 * executor that onDestroy shuts down for good.
 */
package com.tornenor.sdk.platform.model.manager;

import com.tornenor.sdk.platform.model.network.NetCenter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DurationManager {
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private static ScheduledFuture scheduledFuture;
    private static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onLineEnable) {
                NetCenter.getInstance().duration();
            }
        }
    };
    private static boolean onLineEnable = true;

    public static void log(String code, String extent) {
        NetCenter.getInstance().event(code, extent);
    }

    public static void onDestroy() {
        scheduledExecutorService.shutdown();
    }

    public static void onResume() {
        onLineEnable = true;
    }

    public static void onStop() {
        onLineEnable = false;
    }

    public static void start() {
        // Re-enabling here means a start after onStop resumes reporting without a separate
        // onResume.
        onLineEnable = true;
        // Only the first call schedules the task; later calls just reset the flag.
        if (null == scheduledFuture) {
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(runnable, 0, 60000, TimeUnit.MILLISECONDS);
        }
    }
}
