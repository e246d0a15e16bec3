/*
 * Periodic WorkManager job whose every run asks NotificationHelper to post a reminder if a time
 * window is due. addWRequest schedules it as unique work under a fixed name, so only one chain
 * exists at a time.
 */
package com.example.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.example.foreground.NotificationHelper;

import java.util.concurrent.TimeUnit;

public class WorkerHelper extends Worker {
    /**
     * Used both as the tag and as the unique work name in addWRequest.
     */
    private static final String mWorkManagerTag = "WorkManagerTag_1000";

    public WorkerHelper(Context applicationContext, WorkerParameters workerParams) {
        super(applicationContext, workerParams);
    }

    // 执行work
    @NonNull
    @Override
    public Result doWork() {

        NotificationHelper.getInstance().showNotification(getApplicationContext());


        return Result.success();
    }

    /**
     * 添加运行任务
     */
    public static void addWRequest(Context context) {
        Constraints constraints = new Constraints.Builder()
                .build();


        //间隔自动重复执行
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WorkerHelper.class, 15, TimeUnit.MINUTES)
                // INTERVAL只能 INTERVAL>=15
                .setConstraints(constraints)
                .addTag(mWorkManagerTag)
                .build();
        // KEEP leaves an already scheduled chain untouched, so calling this on every start does
        // not reset the period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(mWorkManagerTag, ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }


}
