/*
 * Reads device facts for the SDK: whether this is the main process, the supported ABIs, the CPU
 * name and the total memory.
 */
package com.tornenor.sdk.common.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class SystemKit {

    /**
     * True only in the app's main process, whose name is the package name.
     */
    public static boolean shouldInit(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // Finds this process among the running ones. A secondary process has a name other than the
        // package name, and a pid that is not found gives false.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static String getDeviceABIS() {
        // The ABIs are joined with commas, for example "arm64-v8a,armeabi-v7a".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * The "Hardware" or "model name" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCPUModel() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line that starts with either label wins.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // Takes everything after the first colon, trimmed: "model name : X" gives "X".
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // A read failure is logged, and the build's hardware name is used instead.
            PlatformLog.e(e);
        }
        return Build.HARDWARE;
    }

    /**
     * @return the device's total memory in GB
     */
    public static double getTotalRAM(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // Converts bytes to GB by dividing by 2^30: 8589934592 bytes gives 8.0.
        return memoryInfo.totalMem / (1024.0 * 1024.0 * 1024.0);
    }
}
