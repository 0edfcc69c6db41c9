package com.wellalix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WellaLixMessagingServiceTest {

    private final WellaLixMessagingService service =
            Robolectric.buildService(WellaLixMessagingService.class).create().get();
    private final NotificationManager manager = service.getSystemService(NotificationManager.class);

    private List<Notification> receive(String messageId, String... fields) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("wellalix@fcm.googleapis.com").setMessageId(messageId);
        for (int i = 0; i < fields.length; i += 2) message.addData(fields[i], fields[i + 1]);
        service.onMessageReceived(message.build());
        return shadowOf(manager).getAllNotifications();
    }

    /** Channel, title, text and the destination that a tap opens. */
    private static String shown(Notification notification) {
        return notification.getChannelId() + "|" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "|" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "|"
                + shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(WellaLixMessagingService.EXTRA_DESTINATION);
    }

    @Test
    public void pushBecomesNotificationThatOpensItsDestination() {
        List<Notification> posted = receive("m1", "title", "Turno", "body", "Mañana", "channel", "appointments",
                "destination", "turnos/42", "event_id", "e1");
        assertEquals(1, posted.size());
        assertEquals("appointments|Turno|Mañana|turnos/42", shown(posted.get(0)));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void missingFieldsAndUnknownChannelFallBack() {
        assertEquals("general|WellaLix|Tenés una nueva actualización en WellaLix.|home", shown(receive("m1").get(0)));
        assertEquals("general", receive("m2", "channel", "promotions").get(1).getChannelId());
    }

    @Test
    public void sameEventReplacesAndMessageIdsKeepOthersApart() {
        receive("m1", "event_id", "e1", "title", "Primero");
        List<Notification> posted = receive("m2", "event_id", "e1", "title", "Segundo", "destination", "docs");
        assertEquals(1, posted.size());
        assertEquals("general|Segundo|Tenés una nueva actualización en WellaLix.|docs", shown(posted.get(0)));

        receive("m3");
        assertEquals(3, receive("m4").size());
    }

    @Test
    public void fiveChannelsWithTheirNamesImportanceAndVibration() {
        WellaLixMessagingService.ensureChannels(service);
        assertEquals(5, manager.getNotificationChannels().size());
        assertChannel("appointments", "Turnos", "Recordatorios y cambios de tus turnos.", true);
        assertChannel("security", "Seguridad", "Avisos sobre el acceso a tu cuenta.", true);
        assertChannel("tasks", "Tareas", "Tareas y formularios pendientes.", false);
        assertChannel("documents", "Documentos", "Resultados, recetas y documentos nuevos.", false);
        assertChannel("general", "General", "Novedades generales de WellaLix.", false);
    }

    private void assertChannel(String id, String name, String description, boolean high) {
        NotificationChannel channel = manager.getNotificationChannel(id);
        assertEquals(name + "|" + description, channel.getName() + "|" + channel.getDescription());
        assertEquals(high ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT,
                channel.getImportance());
        assertEquals(high, channel.shouldVibrate());
    }

    @Test
    public void newTokenIsStoredAndBlankOneKeepsIt() {
        service.onNewToken("tok-1");
        service.onNewToken(" ");
        assertEquals("tok-1", PushTokenStore.token(service));
    }
}
