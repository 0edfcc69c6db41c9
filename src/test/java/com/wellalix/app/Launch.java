package com.wellalix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command, not a test: the README runs it by name, and `mvn test` does not (its name
 * matches no surefire include). Robolectric hosts the app; this class plays the platform's and
 * FCM's part, which can't be had here, and no more: it hands the app the -Dtoken, delivers one
 * message from -Dtitle, -Dbody, -Dchannel, -Ddestination and -Devent_id, taps each notification
 * posted and finishes the page load, printing what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() {
        WellaLixMessagingService service = Robolectric.buildService(WellaLixMessagingService.class).create().get();
        service.onNewToken(System.getProperty("token"));

        RemoteMessage.Builder message = new RemoteMessage.Builder("wellalix@fcm.googleapis.com");
        for (String field : new String[] {"title", "body", "channel", "destination", "event_id"}) {
            String value = System.getProperty(field);
            if (value != null) message.addData(field, value);
        }
        service.onMessageReceived(message.build());

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("notification: channel=" + notification.getChannelId()
                    + " title=" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " destination=" + tap.getStringExtra(WellaLixMessagingService.EXTRA_DESTINATION));

            MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            ShadowWebView page = shadowOf(webView);
            System.out.println("portal: " + page.getLastLoadedUrl());
            page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
            System.out.println("page script: " + page.getLastEvaluatedJavascript());
        }
    }
}
