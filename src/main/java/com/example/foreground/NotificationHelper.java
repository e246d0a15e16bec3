/*
 * Posts a daily reminder notification at most once for each of five time windows: 5:30–5:59,
 * 11:30–11:59, 14:30–14:59, 19:30–19:59 and 21:30–21:59. showNotification first asks GetShowTime
 * whether the current local time is in a window not yet used today. GetShowTime records today's
 * date for that window in its own SharedPreferences file and loads pushtitle and pushcontent from
 * string resources. showNotification then uses those two shared fields for the channel and the
 * notification. Callers reach it through the single instance from getInstance.
 */
package com.example.foreground;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.biggoose.app.unity.R;
import com.musicgames.MainActivity;
import com.musicgames.MyApplication;

import java.time.LocalDate;
import java.time.LocalTime;

public class NotificationHelper {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it through
     * the unlocked first check in getInstance.
     */
    private static volatile NotificationHelper instance = null;

    /**
     * GetShowTime overwrites both fields whenever it returns true, so a posted notification shows
     * the text for the matched window rather than values passed to the setters.
     */
    public String pushtitle;
    public String pushcontent;
    private int FOREGROUND_NOTICE_ID = 11;
    /**
     * Fetched lazily on the first call to showNotification and reused after that.
     */
    private NotificationManager mNotificationManager = null;

    public boolean isCanSendNoti = false;

    private NotificationHelper() {

    }

    public void SetisCanSendNoti()
    {
        Log.e("notifyForeground", "SetisCanSendNoti" );
        isCanSendNoti = true;
    }

    public void SetPushtitle(String _pushtitle)
    {
        pushtitle = _pushtitle;
    }

    public void SetPushcontent(String _pushcontent)
    {
        pushcontent = _pushcontent;
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static NotificationHelper getInstance() {

        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true at most once per window per day and fills pushtitle and pushcontent as a side
     * effect; it returns false for times outside every window.
     */
    boolean GetShowTime(){
        LocalTime localTime = null;
        LocalDate currentDate = null;
        // java.time needs API 26, so below Android O both values stay null and the outer branch is
        // skipped, which makes the method return false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            localTime = LocalTime.now();}
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            currentDate = LocalDate.now();}

        // Each window keeps the date of its last firing under "key" in a separate preferences
        // file; the default "0" never equals an ISO date such as 2000-01-01, so a window fires on
        // its first match.
        SharedPreferences sharedPreferences530 = MyApplication.Instace.getSharedPreferences("my_prefsNofitiTime530", Context.MODE_PRIVATE);
        String shareLocaldDate530= sharedPreferences530.getString("key", "0");

        SharedPreferences sharedPreferences1130 = MyApplication.Instace.getSharedPreferences("my_prefsNofitiTime1130", Context.MODE_PRIVATE);
        String shareLocaldDate1130= sharedPreferences1130.getString("key", "0");

        SharedPreferences sharedPreferences1430 = MyApplication.Instace.getSharedPreferences("my_prefsNofitiTime1430", Context.MODE_PRIVATE);
        String shareLocaldDate1430= sharedPreferences1430.getString("key", "0");

        SharedPreferences sharedPreferences1930 = MyApplication.Instace.getSharedPreferences("my_prefsNofitiTime1930", Context.MODE_PRIVATE);
        String shareLocaldDate1930= sharedPreferences1930.getString("key", "0");

        SharedPreferences sharedPreferences2130 = MyApplication.Instace.getSharedPreferences("my_prefsNofitiTime2130", Context.MODE_PRIVATE);
        String shareLocaldDate2130= sharedPreferences2130.getString("key", "0");



        Log.e("shareLocaldDate530", shareLocaldDate530);
        Log.e("shareLocaldDate1130", shareLocaldDate1130);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // Example: at 11:45 the 5 o'clock test fails on the hour, the 11 o'clock test passes
            // if the stored date differs, and true is returned; at 11:50 the same day the stored
            // date matches, so every branch fails.
            if(localTime.getHour() == 5 && localTime.getMinute() >= 30 && !currentDate.toString().equals(shareLocaldDate530) )
            {
                System.out.println("当前时间是5.30");



                // The date is stored before returning true, so later calls in the same window that
                // day fall through. apply() writes asynchronously.
                SharedPreferences.Editor editor = sharedPreferences530.edit();
                editor.putString("key", currentDate.toString());
                editor.apply();

                // Only the 5:30 window uses pushtitle/pushcontent; the other four windows share
                // pushtitle1/pushcontent1.
                pushtitle = MyApplication.Instace.getString(R.string.pushtitle);
                pushcontent = MyApplication.Instace.getString(R.string.pushcontent);


                Log.e("pushtitle530", pushtitle);
                Log.e("pushcontent530", pushcontent);

                return true;
            }
            else  if(localTime.getHour() == 11 && localTime.getMinute() >= 30 && !currentDate.toString().equals(shareLocaldDate1130) )
            {
                System.out.println("当前时间是1130点");
                SharedPreferences.Editor editor = sharedPreferences1130.edit();
                editor.putString("key", currentDate.toString());
                editor.apply();

                pushtitle = MyApplication.Instace.getString(R.string.pushtitle1);
                pushcontent = MyApplication.Instace.getString(R.string.pushcontent1);


                Log.e("pushtitle1130", pushtitle);
                Log.e("pushcontent1130", pushcontent);

                return true;

            }
            else  if(localTime.getHour() == 14 && localTime.getMinute() >= 30 && !currentDate.toString().equals(shareLocaldDate1430) )
            {
                System.out.println("当前时间是1430点");
                SharedPreferences.Editor editor = sharedPreferences1430.edit();
                editor.putString("key", currentDate.toString());
                editor.apply();

                pushtitle = MyApplication.Instace.getString(R.string.pushtitle1);
                pushcontent = MyApplication.Instace.getString(R.string.pushcontent1);


                Log.e("pushtitle1430", pushtitle);
                Log.e("pushcontent1430", pushcontent);


                return true;
            }
            else  if(localTime.getHour() == 19 && localTime.getMinute() >= 30 && !currentDate.toString().equals(shareLocaldDate1930) )
            {
                System.out.println("当前时间是1930点");
                SharedPreferences.Editor editor = sharedPreferences1930.edit();
                editor.putString("key", currentDate.toString());
                editor.apply();

                pushtitle = MyApplication.Instace.getString(R.string.pushtitle1);
                pushcontent = MyApplication.Instace.getString(R.string.pushcontent1);


                Log.e("pushtitle1930", pushtitle);
                Log.e("pushcontent1930", pushcontent);

                return true;
            }
            else  if(localTime.getHour() == 21 && localTime.getMinute() >= 30 && !currentDate.toString().equals(shareLocaldDate2130) )
            {
                System.out.println("当前时间是2130点");
                SharedPreferences.Editor editor = sharedPreferences2130.edit();
                editor.putString("key", currentDate.toString());
                editor.apply();

                pushtitle = MyApplication.Instace.getString(R.string.pushtitle1);
                pushcontent = MyApplication.Instace.getString(R.string.pushcontent1);


                Log.e("pushtitle2130", pushtitle);
                Log.e("pushcontent2130", pushcontent);
                return true;

            }


        }

        return  false;

    }

    /**
     * The fixed request code 1 and the same target activity mean every call addresses the same
     * PendingIntent, which opens MainActivity.
     */
    public PendingIntent getPendingIntent(Context context) {
        int requestID = 1;
        Intent intent = new Intent(context, MainActivity.class);
        return PendingIntent.getActivity(context, requestID, intent, getPendingIntentFlag());
    }

    /**
     * From Android 12 (S) a PendingIntent must declare mutability, so mutable flags are used
     * there; older versions use FLAG_UPDATE_CURRENT, which keeps an existing matching
     * PendingIntent but replaces its extras.
     */
    int getPendingIntentFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public void showNotification(Context context) {
        // The window check runs first, so channel and notification text come from the fields it
        // has just set.
        if(!GetShowTime())
        {
            return;
        }


        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Creating a channel with an existing id updates its name and description, so the
            // channel's user-visible name follows the latest title.
            NotificationChannel channel = new NotificationChannel("default_channel", pushtitle, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(pushcontent);

            mNotificationManager.createNotificationChannel(channel);
        }

        // 构建要显示的通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default_channel")
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(pushtitle)
                .setContentText(pushcontent)
                .setAutoCancel(false)
                .setContentIntent(getPendingIntent(context))
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // When POST_NOTIFICATIONS is not granted, nothing is posted, but GetShowTime has already
        // stored today's date for the window, so that window is not tried again that day.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        //Android 13 检查权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fixed id 2 means each post replaces the previous reminder rather than adding another.
        notificationManager.notify(2, builder.build());
    }
}
