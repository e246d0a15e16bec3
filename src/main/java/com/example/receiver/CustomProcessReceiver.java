/*
 * Responds to any broadcast it receives by logging the intent action and asking the shared
 * NotificationHelper to post a reminder if a time window is due.
 */
package com.example.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.foreground.NotificationHelper;

public class CustomProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("cxh","Action:"+intent.getAction());
        NotificationHelper.getInstance().showNotification(context);
    }
}
