package com.wellalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static WebView webView(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ShadowWebView page(MainActivity activity) {
        return shadowOf(webView(activity));
    }

    private static String finishLoad(MainActivity activity) {
        page(activity).getWebViewClient().onPageFinished(webView(activity), MainActivity.PORTAL_URL);
        return page(activity).getLastEvaluatedJavascript();
    }

    @Test
    public void opensPortalOrTheDestinationItIsGiven() {
        assertEquals(MainActivity.PORTAL_URL,
                page(Robolectric.setupActivity(MainActivity.class)).getLastLoadedUrl());

        Intent push = new Intent().putExtra(WellaLixMessagingService.EXTRA_DESTINATION, "home");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        assertEquals("https://app.wellalix.com/home", page(controller.get()).getLastLoadedUrl());

        controller.newIntent(new Intent().putExtra(WellaLixMessagingService.EXTRA_DESTINATION, "turnos"));
        assertEquals("https://app.wellalix.com/turnos", page(controller.get()).getLastLoadedUrl());
    }

    @Test
    public void finishedPageGetsTheTokenOnlyOnceOneIsStored() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(finishLoad(activity));

        PushTokenStore.saveToken(activity, "tok-1");
        String script = finishLoad(activity);
        String id = PushTokenStore.installationId(activity);
        assertTrue(script.startsWith("window.__wellaLixPushToken={token:\"tok-1\",installationId:\"" + id
                + "\",appVersion:\"1.0.0\",platform:'android'};"));
        assertTrue(script.contains("new CustomEvent('wellalix:push-token'"));
        assertEquals(script, finishLoad(activity));
    }
}
