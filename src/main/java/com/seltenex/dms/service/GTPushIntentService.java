/*
 * Receives push payloads from the GeTui SDK and is registered as its intent service in
 * DmsApplication. Each payload is decoded as UTF-8 and parsed, and payloads that fail to parse are
 * dropped. The rest are posted on the EventBus for the web page and shown as a notification that
 * opens AgentWebActivity with the message's url. All messages share one notification id, so a new
 * message replaces the last one, and cancelNotification removes it. setBadgerNum sets the launcher
 * icon count.
 */
package com.seltenex.dms.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.seltenex.dms.AgentWebActivity;
import com.seltenex.dms.DmsApplication;
import com.seltenex.dms.R;
import com.seltenex.dms.event.PushMessageEvent;
import com.seltenex.dms.model.GeTuiMessageData;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Push receiver: hands each message to the H5 page and shows it as a notification.
 */
public class GTPushIntentService extends GTIntentService {
    private static final int NOTIFICATION_ID = 1008;
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
        GeTuiMessageData data = GeTuiMessageData.parse(new String(payload, StandardCharsets.UTF_8));
        if (data == null) {
            return;
        }
        EventBus.getDefault().post(new PushMessageEvent(PushMessageEvent.EventType.MessagesToH5, data));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // PushActionUrl carries the message url, which is "" when the payload had none; NEW_TASK
        // is needed because the context here is a service, not an activity.
        Intent intent = new Intent(context, AgentWebActivity.class)
                .putExtra("PushActionUrl", data.getUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the latest message's url is the one opened.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.getTitle())
                .setContentText(data.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build());
    }

    public static void cancelNotification() {
        Context context = DmsApplication.getContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    public static void setBadgerNum(Context context, int n) {
        ShortcutBadger.applyCount(context, n);
    }
}
