/*
 * Stores the push token in private shared preferences, keeps a random installation ID created on
 * first request, and passes both to the web page in a WebView. saveToken writes what the messaging
 * service receives, and exposeToPortal reads it back, so exposeToPortal does nothing until a
 * non-blank token has been saved.
 */
package com.wellalix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.UUID;

import org.json.JSONObject;

final class PushTokenStore {

    private static final String PREFERENCES = "wellalix_push";
    private static final String KEY_TOKEN = "fcm_token";
    private static final String KEY_INSTALLATION_ID = "installation_id";

    private PushTokenStore() {}

    static void saveToken(Context context, String token) {
        // A null or blank token is ignored, so it cannot overwrite a token that is already stored.
        if (token == null || token.isBlank()) return;
        preferences(context).edit().putString(KEY_TOKEN, token).apply();
    }

    static String token(Context context) {
        return preferences(context).getString(KEY_TOKEN, "");
    }

    static String installationId(Context context) {
        SharedPreferences preferences = preferences(context);
        String id = preferences.getString(KEY_INSTALLATION_ID, "");
        if (id != null && !id.isBlank()) return id;

        // The ID is made once and then persisted; apply() writes in the background, but later
        // reads in the same process already see the new value.
        id = UUID.randomUUID().toString();
        preferences.edit().putString(KEY_INSTALLATION_ID, id).apply();
        return id;
    }

    static void exposeToPortal(Context context, WebView webView) {
        String token = token(context);
        if (token.isBlank()) return;

        String appVersion = "unknown";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Falls back to "unknown" when versionName is null or the lookup throws.
            appVersion = packageInfo.versionName == null ? "unknown" : packageInfo.versionName;
        } catch (Exception ignored) {
            appVersion = "unknown";
        }

        // JSONObject.quote escapes each value into a double-quoted literal, so quotes in the token
        // cannot break the script; the keys stay unquoted because this is run as JavaScript, not
        // parsed as JSON.
        String payload = "{" +
                "token:" + JSONObject.quote(token) + "," +
                "installationId:" + JSONObject.quote(installationId(context)) + "," +
                "appVersion:" + JSONObject.quote(appVersion) + "," +
                "platform:'android'" +
                "}";
        // The object is kept on window before the event fires, so page code that attaches its
        // listener later can still read the global.
        String bridge = "window.__wellaLixPushToken=" + payload + ";" +
                "window.dispatchEvent(new CustomEvent('wellalix:push-token',{detail:window.__wellaLixPushToken}));";
        webView.evaluateJavascript(bridge, null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
