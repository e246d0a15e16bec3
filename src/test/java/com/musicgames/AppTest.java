/*
 * Checks the app as the manifest starts it. MyApplication is the application and fills its static
 * field, and one unique work named WORK is queued at start. The worker posts the slot reminder on
 * default_channel, tapping it opens MainActivity, and the app runs in its main process.
 */
package com.musicgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.os.Looper;

import androidx.work.WorkManager;

import com.biggoose.app.unity.R;
import com.example.work.ProcessCompat;

import org.junit.Test;

public class AppTest extends AppTestBase {
    @Test
    public void startSchedulesTheReminderWork() throws Exception {
        assertTrue(app() instanceof MyApplication);
        assertSame(app(), MyApplication.Instace);
        // It is queued by onCreate, since the test runs in the main process.
        assertEquals(1, WorkManager.getInstance(app()).getWorkInfosForUniqueWork(WORK).get().size());
    }

    @Test
    public void workerPostsTheSlotReminderThatOpensMainActivity() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // At 14:45 the worker picks pushtitle1 and pushcontent1.
        setLocalTime(14, 45);

        Notification notification = awaitNotification();
        assertEquals("default_channel", notification.getChannelId());
        assertEquals(app().getString(R.string.pushtitle1), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.pushcontent1), notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent and then idling the looper records the activity it starts.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appRunsInItsMainProcess() {
        assertEquals("com.biggoose.app.unity", ProcessCompat.getCurrentProcessName(app()));
        assertTrue(ProcessCompat.isMainProcess(app()));
    }
}
