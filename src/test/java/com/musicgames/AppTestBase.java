package com.musicgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** The app as Robolectric starts it from the manifest, with a fresh WorkManager for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The unique work name that the application schedules under; tests look it up and cancel it by
     * this name.
     */
    protected static final String WORK = "WorkManagerTag_1000";

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    /** Picks the default time zone in which the local time now is hour:minute. */
    protected static void setLocalTime(int hour, int minute) {
        LocalTime utc = LocalTime.now(ZoneOffset.UTC);
        // Minutes from UTC to the wanted time, taken mod one day. For example, UTC 10:30 and a
        // wanted 14:45 give 885 - 630 = 255, which is UTC+04:15.
        int minutes = Math.floorMod(hour * 60 + minute - utc.getHour() * 60 - utc.getMinute(), 24 * 60);
        // Offsets past +12 h become negative ones, so 22 h turns into -2 h and the offset stays a
        // valid zone.
        if (minutes > 12 * 60) {
            minutes -= 24 * 60;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)));
    }

    /** Lets the main looper and WorkManager's threads run until notification 2 is posted, for at most 10 s. */
    protected Notification awaitNotification() throws InterruptedException {
        // 100 rounds of 100 ms bound the wait. Sleeping lets WorkManager's own threads run and
        // post the notification.
        for (int i = 0; i < 100 && shadowOf(notifications()).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return shadowOf(notifications()).getNotification(2);
    }

    /** WorkManager keeps its instance in static fields, which would outlive this test's application and run its work. */
    @After
    public void resetWorkManager() throws Exception {
        WorkManager.getInstance(app()).cancelAllWork().getResult().get();
        // Clearing the static instance lets the next test's application set up WorkManager again.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }
}
