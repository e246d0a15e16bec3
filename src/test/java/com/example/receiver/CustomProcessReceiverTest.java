/*
 * Tests that a boot-completed broadcast posts the reminder as notification 2. Its title and text
 * depend on the local time slot. Within a slot it is not posted twice, and it is not posted
 * outside a slot or without notification permission.
 */
package com.example.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import com.biggoose.app.unity.R;
import com.musicgames.AppTestBase;

import org.junit.Before;
import org.junit.Test;

public class CustomProcessReceiverTest extends AppTestBase {
    @Before
    public void onlyTheBroadcastPosts() throws Exception {
        // Cancels the work the app queued at start and waits for the cancel to finish, so the
        // broadcast is the only thing that can post.
        WorkManager.getInstance(app()).cancelUniqueWork(WORK).getResult().get();
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void boot() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPosted(int title, int content) {
        Notification notification = shadowOf(notifications()).getNotification(2);
        assertEquals(app().getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(content), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootBroadcastPostsTheSlotReminder() {
        setLocalTime(11, 45);
        boot();
        // At 11:45 the receiver picks pushtitle1 and pushcontent1.
        assertPosted(R.string.pushtitle1, R.string.pushcontent1);
    }

    @Test
    public void reminderShowsOncePerSlotAndDayWithPermission() {
        setLocalTime(8, 0);
        boot();
        // At 8:00 nothing is posted.
        assertEquals(0, shadowOf(notifications()).size());

        setLocalTime(5, 45);
        boot();
        assertPosted(R.string.pushtitle, R.string.pushcontent);
        // Clearing the shown notification means an empty list after the next boot shows that the
        // receiver skipped the same slot, not that the old notification stayed.
        notifications().cancelAll();
        boot();
        assertEquals(0, shadowOf(notifications()).size());

        // With the permission denied, even the new 19:45 slot posts nothing.
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        setLocalTime(19, 45);
        boot();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
