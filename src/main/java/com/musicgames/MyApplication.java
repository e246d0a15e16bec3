/*
 * Publishes the running application in a static field, hands itself to WorkerHelper.addWRequest
 * only in the main process, and gives WorkManager a default configuration through
 * Configuration.Provider.
 */
package com.musicgames;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.example.work.ProcessCompat;
import com.example.work.WorkerHelper;

public class MyApplication extends Application implements Configuration.Provider {
    public static MyApplication Instace;

    @Override
    public void onCreate() {
        super.onCreate();
        Instace = this;
        // Other processes of the app skip this call.
        if (ProcessCompat.isMainProcess(this)) {
            WorkerHelper.addWRequest(this);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
