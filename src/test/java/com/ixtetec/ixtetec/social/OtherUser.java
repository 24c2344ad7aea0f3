package com.ixtetec.ixtetec.social;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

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

    /** A push with these extras reaches this user's phone: the push SDK hands it to the app's handler. */
    void receivePush(String... extras) throws Exception {
        // The app is on the screen: its main screen tops the task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        Field handler = PushAgent.class.getDeclaredField("mMessageHandler");
        handler.setAccessible(true);
        ((UmengMessageHandler) handler.get(PushAgent.getInstance(RuntimeEnvironment.getApplication())))
                .getNotification(RuntimeEnvironment.getApplication(), message(extras));
        AppDriver.settle();
    }

    private static UMessage message(String... extras) throws Exception {
        JSONObject extra = new JSONObject();
        for (int i = 0; i < extras.length; i += 2) {
            extra.put(extras[i], extras[i + 1]);
        }
        return new UMessage(new JSONObject().put("msg_id", "1").put("body", new JSONObject()).put("extra", extra));
    }

    /**
     * This user taps a push notification with these extras: the push SDK hands it to the click
     * handler the app registered, which opens the app; the main screen comes back to the front.
     */
    void tapPush(String... extras) throws Exception {
        Field handler = PushAgent.class.getDeclaredField("mNotificationClickHandler");
        handler.setAccessible(true);
        ((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(RuntimeEnvironment.getApplication())))
                .launchApp(RuntimeEnvironment.getApplication(), message(extras));
        main.pause().stop().restart().start().resume();
        AppDriver.settle();
    }

    /** Publishes a text post and answers its id. */
    long post(String text) throws Exception {
        return call("daily", "uploadDaily", "{\"contentText\":\"" + text + "\",\"isOpen\":true}")
                .getAsJsonObject().getAsJsonObject("daily").get("id").getAsLong();
    }
}
