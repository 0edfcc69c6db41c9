/*
 * Turns incoming push data messages into system notifications and saves each new token through
 * PushTokenStore. onMessageReceived reads title, body, destination, channel and event_id from the
 * data map, falling back to defaults for null or blank values. It then makes sure the five
 * channels exist and posts a notification whose tap opens MainActivity with the destination
 * attached.
 */
package com.wellalix.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class WellaLixMessagingService extends FirebaseMessagingService {

    /**
     * Intent extra key that carries the destination string, "home" by default, to MainActivity.
     */
    static final String EXTRA_DESTINATION = "push_destination";

    private static final String CHANNEL_APPOINTMENTS = "appointments";
    private static final String CHANNEL_TASKS = "tasks";
    private static final String CHANNEL_DOCUMENTS = "documents";
    private static final String CHANNEL_SECURITY = "security";
    private static final String CHANNEL_GENERAL = "general";

    @Override
    public void onNewToken(String token) {
        PushTokenStore.saveToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = safe(data.get("title"), "WellaLix");
        String body = safe(data.get("body"), "Tenés una nueva actualización en WellaLix.");
        String destination = safe(data.get("destination"), "home");
        // Any value other than the four named channels, including null, goes to "general"; for
        // example, "billing" becomes "general".
        String channelId = normalizedChannel(data.get("channel"));

        // The channels are created before building the notification, so the channel ID that the
        // builder uses exists even on the first message.
        ensureChannels(this);

        Intent openIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_DESTINATION, destination);

        // If event_id is blank, the message ID is used; if that is also null, safe returns null
        // and the request code becomes 0.
        String eventId = safe(data.get("event_id"), message.getMessageId());
        // Masking the sign bit keeps the code non-negative; for example, a hash of -5 gives
        // 2147483643. The same event ID gives the same code, so a repeat replaces the earlier
        // notification, and FLAG_UPDATE_CURRENT refreshes its destination extra.
        int requestCode = eventId == null ? 0 : (eventId.hashCode() & 0x7fffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                requestCode,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Notification notification = new Notification.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(Color.rgb(11, 103, 159))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_REMINDER)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .build();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(requestCode, notification);
    }

    static void ensureChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel(context, CHANNEL_APPOINTMENTS,
                R.string.notification_channel_appointments,
                R.string.notification_channel_appointments_description,
                NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(channel(context, CHANNEL_TASKS,
                R.string.notification_channel_tasks,
                R.string.notification_channel_tasks_description,
                NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(channel(context, CHANNEL_DOCUMENTS,
                R.string.notification_channel_documents,
                R.string.notification_channel_documents_description,
                NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(channel(context, CHANNEL_SECURITY,
                R.string.notification_channel_security,
                R.string.notification_channel_security_description,
                NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(channel(context, CHANNEL_GENERAL,
                R.string.notification_channel_general,
                R.string.notification_channel_general_description,
                NotificationManager.IMPORTANCE_DEFAULT));
    }

    private static NotificationChannel channel(Context context, String id, int name, int description, int importance) {
        NotificationChannel channel = new NotificationChannel(id, context.getString(name), importance);
        channel.setDescription(context.getString(description));
        // Only the high-importance channels, appointments and security, vibrate.
        channel.enableVibration(importance == NotificationManager.IMPORTANCE_HIGH);
        channel.setShowBadge(true);
        return channel;
    }

    private static String normalizedChannel(String channel) {
        if (CHANNEL_APPOINTMENTS.equals(channel) || CHANNEL_TASKS.equals(channel)
                || CHANNEL_DOCUMENTS.equals(channel) || CHANNEL_SECURITY.equals(channel)) {
            return channel;
        }
        return CHANNEL_GENERAL;
    }

    private static String safe(String value, String fallback) {
        return value != null && !value.isBlank() ? value : fallback;
    }
}
