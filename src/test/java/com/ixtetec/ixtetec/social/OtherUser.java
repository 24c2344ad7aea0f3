package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.receiver.MeizuTestReceiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Another user's phone: calls the backend stand-in over its wire format as that user. */
final class OtherUser {
    final BackendServer server;
    final Store.Account account;
    private ActivityController<MainActivity> main;

    OtherUser(BackendServer server, String tel) {
        this.server = server;
        this.account = AppDriver.account(server, tel, "pw" + tel);
        server.store().login(account, "other-phone");
    }

    /** Sends "area/method" with the given fields (JSON) and answers bizContent; the code must be 0. */
    JsonElement call(String area, String method, String json) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis());
        String form = "appId=" + BackendServer.APP_ID + "&method=/" + method + "&timestamp=" + ts
                + "&token=" + account.token + "&bizContent=" + URLEncoder.encode(json, StandardCharsets.UTF_8)
                + "&sign=" + server.sign(ts, "/" + method, json);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/api/ixtetec/tdk/" + area))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        JsonObject out = JsonParser.parseString(HttpClient.newHttpClient()
                .send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        assertEquals(out.toString(), 0, out.get("code").getAsInt());
        return out.get("bizContent");
    }

    /** Logs this user in on the phone under test and opens the main screen, as the login screen does. */
    MainActivity open() {
        AppDriver.login(account.tel, "pw" + account.tel);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        AppDriver.settle();
        return main.get();
    }

    /** The system recreates the main screen from its saved state, as after a kill in the background; answers the new one. */
    MainActivity recreate() {
        main.recreate();
        AppDriver.settle();
        return main.get();
    }

    /**
     * A push with these extras reaches this user's phone, with the app on the screen: the Meizu
     * channel hands it to the app's push handlers, which show it; answers its notification.
     */
    Notification receivePush(String... extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app is on the screen: its main screen tops the task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        JSONObject extra = new JSONObject();
        for (int i = 0; i < extras.length; i += 2) {
            extra.put(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(new Intent(app, MeizuTestReceiver.class).putExtra("body", new JSONObject().put("msg_id", "1")
                .put("body", new JSONObject().put("title", "New").put("after_open", "go_app")).put("extra", extra).toString()));
        AppDriver.settle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    /** This user taps the notification of a push with these extras; the main screen comes back to the front. */
    void tapPush(String... extras) throws Exception {
        receivePush(extras).contentIntent.send();
        AppDriver.settle();
        main.pause().stop().restart().start().resume();
        AppDriver.settle();
    }

    /** Publishes a text post and answers its id. */
    long post(String text) throws Exception {
        return call("daily", "uploadDaily", "{\"contentText\":\"" + text + "\",\"isOpen\":true}")
                .getAsJsonObject().getAsJsonObject("daily").get("id").getAsLong();
    }
}
