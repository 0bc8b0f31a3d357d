/*
 * Turns a push broadcast into a posted notification. The title, message and url extras fall back
 * to the flavor name, "No Message!" and an empty string. Tapping opens MainActivity in a new,
 * cleared task, with the url under notificationUrl. The builder's channel is set through Pushy
 * before the notification is built and posted under a random id.
 */
package com.application.yongbao.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.application.yongbao.BuildConfig;
import com.application.yongbao.MainActivity;

import me.pushy.sdk.Pushy;

public class PushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String notificationTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : BuildConfig.FLAVOR;
        String notificationText = intent.getStringExtra("message") != null ? intent.getStringExtra("message") : "No Message!";
        String url = intent.getStringExtra("url") != null ? intent.getStringExtra("url") : "";
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Clearing the task makes the tap start MainActivity afresh, so it gets notificationUrl on
        // a new launch rather than in a running instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("notificationUrl", url);

        // A random id in 0–99999 keeps most notifications separate; a repeated id replaces the
        // earlier one. It is the request code too, so each notification keeps its own url.
        int notificationId = (int) (Math.random() * 100000);
        // FLAG_UPDATE_CURRENT swaps in these extras if a pending intent with the same request code
        // exists; FLAG_IMMUTABLE keeps the wrapped intent from being changed by its sender's
        // recipients.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, BuildConfig.APPLICATION_ID)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(context.getResources().getIdentifier("ic_launcher_" + BuildConfig.FLAVOR, "mipmap", BuildConfig.APPLICATION_ID))
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setContentIntent(pendingIntent);

        Pushy.setNotificationChannel(notificationBuilder, context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
