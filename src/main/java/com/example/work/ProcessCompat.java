/*
 * Resolves the current process name, mainly to let isMainProcess tell the app's main process from
 * secondary ones. On Android P and later it asks Application.getProcessName. Earlier versions try,
 * in order, ActivityThread via reflection, a pid match in ActivityManager, and /proc/self/cmdline.
 * A later source is tried only when the previous one gave an empty or null result, and the final
 * result is never null.
 */
package com.example.work;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class ProcessCompat {

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package, while secondary processes use
        // "package:suffix"; for example "com.x:push" does not equal "com.x", so that process
        // returns false.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static String getCurrentProcessName(Context context) {
        String processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //第一种
            processName = getProcessNameByApplication();
        } else {
            //第二种
            processName = getProcessNameByActivityThread();
            // A null context skips the ActivityManager lookup and goes straight to the cmdline
            // fallback.
            if (TextUtils.isEmpty(processName) && context != null) {
                processName = getProcessNameByActivityManager(context);
            }
            //第三种
            if (TextUtils.isEmpty(processName)) {
                processName = getProcessNameByCmdline();
            }
        }
        // Callers get "" instead of null when every source failed.
        return processName == null ? "" : processName;
    }

    /**
     * ProcessName=$packageName|$packageName:$processName
     * <p>
     * Cmdline=$packageName|$packageName:$processName
     */
    private static String getProcessNameByCmdline() {
        BufferedReader reader = null;
        try {
            // cmdline holds the name followed by NUL bytes; trim() strips those because it removes
            // all characters at or below space. A null readLine throws inside the try and ends in
            // "".
            reader = new BufferedReader(new FileReader(new File("/proc/self/cmdline")));
            return reader.readLine()
                    .trim();
        } catch (Exception e) {
            //ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return "";
    }

    private static String getProcessNameByApplication() {
        return Application.getProcessName();
    }

    private static String getProcessNameByActivityThread() {
        String processName = null;
        try {
            // The hidden static ActivityThread.currentProcessName is called through
            // ReflecterHelper; any Throwable, or a non-String result, leaves null so the next
            // source is tried.
            final Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Object currentProcessName = ReflecterHelper.invokeStaticMethod(activityThread, "currentProcessName");
            if (currentProcessName instanceof String) {
                processName = (String) currentProcessName;
            }
        } catch (Throwable e) {
            //ignore
        }
        return processName;
    }

    /**
     * ProcessName=$packageName|$packageName:$processName
     */
    private static String getProcessNameByActivityManager(Context context) {
        // Scans the running processes for an entry with this process's pid; returns null when the
        // service or list is missing or nothing matches.
        final int pid = android.os.Process.myPid();

        final ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            final List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
            if (appProcessList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }
}
