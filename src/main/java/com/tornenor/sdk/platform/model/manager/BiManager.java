/*
 * Sends an "online" report through NetCenter every 60 seconds on one shared background thread,
 * starting as soon as start is first called. onStop and onResume only toggle a flag that the task
 * checks, so the schedule keeps running while reports are skipped. onDestroy shuts the static
 * executor down and it is never recreated, so no reports follow.
 */
package com.tornenor.sdk.platform.model.manager;

import com.tornenor.sdk.platform.model.network.NetCenter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 运营统计（数据上传）管理器
 */
public class BiManager {
    private static final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private static ScheduledFuture scheduledFuture;
    private static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onLineEnable) {
                NetCenter.getInstance().online();
            }
        }
    };
    private static boolean onLineEnable = true;

    /**
     * Sent at once, whatever the online flag says.
     */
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
        // The class lock ensures that concurrent first calls schedule only one repeating task;
        // later calls change nothing.
        synchronized (BiManager.class) {
            if (null == scheduledFuture) {
                scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(runnable, 0, 60000, TimeUnit.MILLISECONDS);
            }
        }
    }
}
