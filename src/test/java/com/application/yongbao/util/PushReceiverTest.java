/*
 * Sends two "pushy.me" broadcasts that differ only in URL, then runs the main looper so they are
 * handled. It then checks every posted notification: its channel, its small icon, and that its
 * content intent opens MainActivity with a notificationUrl extra.
 */
package com.application.yongbao.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.application.yongbao.MainActivity;
import com.application.yongbao.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest
{
    @Test
    public void eachPushPostsANotificationThatOpensItsOwnUrl()
    {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> urls = Set.of("https://news.example/1", "https://news.example/2");
        for (String url : urls)
            context.sendBroadcast(new Intent("pushy.me").putExtra("title", "T").putExtra("message", "M").putExtra("url", url));
        // Robolectric queues broadcast delivery on the main looper, so no notification is posted
        // before this idle.
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> opened = new HashSet<>();
        for (Notification notification : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications())
        {
            assertEquals("pushy", notification.getChannelId());
            assertEquals(R.mipmap.ic_launcher_kv, notification.getSmallIcon().getResId());
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("notificationUrl"));
        }
        // Comparing sets ignores the unspecified iteration order of Set.of. The check fails if two
        // notifications ended up carrying the same URL, since the opened set would then hold only
        // one entry.
        assertEquals(urls, opened);
    }
}
