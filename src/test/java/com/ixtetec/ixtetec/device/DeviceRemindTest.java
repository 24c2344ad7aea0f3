/*
 * Drives the call, message and app-notification reminders end to end under Robolectric, in one
 * test that runs three parts in order. Each part opens a reminder screen from the device home,
 * sets its switches and waits until the backend has stored them. It then hands the app an event
 * the way the system would: a phone-state broadcast, an SMS_RECEIVED broadcast carrying a PDU
 * built by smsPdu, or a notification posted into the listener service. allowed() grants the
 * permissions, enables the listener and installs the chat package the app screen must list. Band
 * record counts build up across the parts.
 */
package com.ixtetec.ixtetec.device;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.google.gson.JsonObject;
import com.ixtetec.backend.DeviceArea;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.service.NotificationMonitorService;
import com.ixtetec.ixtetec.view.FragmentBraceletSetting;
import com.ixtetec.ixtetec.view.FragmentBraceletShockApp;
import com.ixtetec.ixtetec.view.FragmentBraceletShockPhone;
import com.ixtetec.ixtetec.view.FragmentBraceletShockSms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Calls, messages and app notifications reminded on the band. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemindTest extends Phone {
    @Before
    public void setUp() {
        // Logs in with this class's own account number, different from the one DeviceSettingsTest
        // uses, and opens the device home that open() waits for.
        loginWithBand("13800000047");
        Phone.deviceHome(main, band);
    }

    /** The user lets the app read calls, messages and notifications; WeChat is installed. */
    @Override
    void allowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        // Puts the app's listener, as its flattened component name, into the secure setting for
        // enabled notification listeners, so notification access reads as granted.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(main, NotificationMonitorService.class).flattenToString());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.name = "WeChat";
        // A non-localised label gives the package a name without any resource, and that name is
        // the text the app screen must list before its switch can be turned.
        wechat.applicationInfo.nonLocalizedLabel = "WeChat";
        shadowOf(main.getPackageManager()).installPackage(wechat);
    }

    private JsonObject storedRemind() {
        JsonObject s = server.area(DeviceArea.class).settings(uid);
        // A missing settings object or phoneRemind key gives an empty object, so a has() check in
        // a wait fails and retries instead of meeting null.
        return s == null || !s.has("phoneRemind") ? new JsonObject() : s.getAsJsonObject("phoneRemind");
    }

    private void open(int row, Class<?> screen) {
        waitUntil("device home", () -> shownFragment(main) instanceof FragmentBraceletSetting);
        click(shown().findViewById(row));
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(shownFragment(main)));
        settle();
    }

    /** Turns the row's switch on or off, as the user sees it. */
    private void turn(String label, boolean on) {
        // Clicks only when the shown state differs, so asking for the state already shown leaves
        // the switch alone.
        if (Phone.switchOf(shown(), label).isOpen() != on) {
            click(Phone.switchOf(shown(), label));
            settle();
        }
    }

    private void back() {
        // Pops at once, so the device home is back before the next open() waits for it.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
    }

    /** An SMS as the network hands it over: an SMS-DELIVER PDU in GSM 7-bit. */
    private static byte[] smsPdu(String from, String text) {
        // Writes the header octets, the sender's address, the protocol and coding octets, a fixed
        // block of seven octets, then the text's length and its packed characters.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        out.write(from.length());
        out.write(0x81);
        // Address digits go in pairs, so an odd count gets an F filler: 11 digits become 12.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped, so "13" becomes the byte 0x31.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // protocol
        out.write(0x00); // GSM 7-bit
        for (int b : new int[]{0x42, 0x50, 0x51, 0x21, 0x43, 0x00, 0x00}) out.write(b);
        // The length octet counts characters, not bytes: 12 for "Meet at five", whose 84 bits fill
        // 11 bytes.
        out.write(text.length());
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            // Each character's low seven bits go in above the bits still waiting: after "M" (0x4D)
            // and "e" (0x65), acc holds 0x32CD.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // Whole bytes leave from the bottom: 0xCD is written, and 0x32 stays with 6 bits.
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Any leftover bits go out as one last partial byte, so the final character is not lost.
        if (bits > 0) out.write(acc & 0xFF);
        return out.toByteArray();
    }

    private static String utf8(Object bytes) {
        // Band fields hold their text as byte arrays, and this turns them back into text for the
        // asserts.
        return new String((byte[]) bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void callsMessagesAndAppNotificationsReachTheBand() {
        // Calls: the caller shown, strangers reminded too.
        open(R.id.bracelet_setting_phone, FragmentBraceletShockPhone.class);
        turn(main.getString(R.string.ixtetec_bracelet_call_shock_title), true);
        turn(main.getString(R.string.ixtetec_bracelet_show_caller_title), true);
        turn(main.getString(R.string.ixtetec_bracelet_strange_call_shock_title), false);
        // phoneName is checked with has() first, so the get chain does not run on a key that is
        // not stored yet.
        waitUntil("call settings stored", () -> storedRemind().has("phoneName") && storedRemind().get("phoneRemind").getAsBoolean()
                && storedRemind().get("phoneName").getAsBoolean() && !storedRemind().get("phoneStrange").getAsBoolean());
        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900001111"));
        // last(4, 9) stays null until the band records such a message, so the wait ends at the
        // first one.
        waitUntil("band rings for the call", () -> band.last(4, 9) != null);
        assertEquals("13900001111", utf8(band.last(4, 9).get("NumText")));
        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13900001111"));
        // Exactly one record under (4, 3) is wanted once the same number goes idle.
        waitUntil("band stops", () -> band.count(4, 3) == 1);
        back();

        // Messages from strangers too.
        open(R.id.bracelet_setting_sms, FragmentBraceletShockSms.class);
        turn(main.getString(R.string.ixtetec_bracelet_sms_remind_title), true);
        turn(main.getString(R.string.ixtetec_bracelet_strange_call_shock_title), false);
        waitUntil("message settings stored", () -> storedRemind().get("SMSRemind").getAsBoolean() && !storedRemind().get("SMSStrange").getAsBoolean());
        // The PDU goes into the pdus extra as a one-element array of byte arrays.
        main.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("13900002222", "Meet at five")}));
        waitUntil("message on the band", () -> band.last(4, 10) != null);
        assertEquals("Meet at five", utf8(band.last(4, 10).get("ContentText")));
        back();

        // WeChat's notifications.
        open(R.id.bracelet_setting_app, FragmentBraceletShockApp.class);
        turn(main.getString(R.string.ixtetec_bracelet_app_remind_title), true);
        // The list fills in after the screen opens, so the package's label is waited for before
        // its switch is turned.
        waitUntil("WeChat listed", () -> viewWithText(shown(), "WeChat") != null);
        turn("WeChat", true);
        // The stored app list is compared as JSON text, so it only has to contain the package
        // name.
        waitUntil("app settings stored", () -> storedRemind().has("appRemindArd")
                && storedRemind().get("appRemindArd").toString().contains("com.tencent.mm") && storedRemind().get("appRemindOpen").getAsBoolean());
        Notification n = new Notification.Builder(main, "chat").setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle("Li Lei").setContentText("Lunch?").build();
        // The service is created through Robolectric's lifecycle and the post is called on it
        // directly, with notification id 1, uid 10001 and a user handle for the same uid.
        Robolectric.setupService(NotificationMonitorService.class).onNotificationPosted(new StatusBarNotification(
                "com.tencent.mm", "com.tencent.mm", 1, null, 10001, 0, 0, n, UserHandle.getUserHandleForUid(10001), System.currentTimeMillis()));
        // The message already left one record under (4, 10), so this notification is the second.
        waitUntil("notification on the band", () -> band.count(4, 10) == 2);
        Map<String, Object> last = band.last(4, 10);
        assertEquals("Li Lei", utf8(last.get("TitleText")));
        assertEquals("Lunch?", utf8(last.get("ContentText")));

        // A chat app's text with a bold name reaches the band too, as its words.
        SpannableString styled = new SpannableString("Han Mei: See you at six");
        // The bold span covers characters 0 up to 7, the name before the colon.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        n = new Notification.Builder(main, "chat").setSmallIcon(R.drawable.ixtetec_logo)
                .setContentTitle("Class group").setContentText(styled).build();
        Robolectric.setupService(NotificationMonitorService.class).onNotificationPosted(new StatusBarNotification(
                "com.tencent.mm", "com.tencent.mm", 2, null, 10001, 0, 0, n, UserHandle.getUserHandleForUid(10001), System.currentTimeMillis()));
        // Third record under (4, 10): the message, the first notification, then this one, posted
        // under id 2.
        waitUntil("styled notification on the band", () -> band.count(4, 10) == 3);
        assertEquals("Han Mei: See you at six", utf8(band.last(4, 10).get("ContentText")));
    }
}
