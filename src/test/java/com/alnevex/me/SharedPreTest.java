/*
 * Checks that UnitSharedPre keeps an object both in memory, where getLocal returns it as given,
 * and in the app's preferences as its JSON text, while a plain string is stored unchanged and a
 * key never written reads back as the empty string rather than null.
 */
package com.alnevex.me;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alnevex.me.util.UnitSharedPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedPreTest {

    /** A value saved to the preferences reads back: objects as their JSON, strings as given. */
    @Test
    public void savedValueIsStoredAndReadBack() {
        // Robolectric's application supplies a working preferences store, so the test runs without
        // a device.
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> login = new HashMap<>();
        login.put("user", "lily");

        // The same key is then read both ways below: from memory as the map, and from the
        // preferences as JSON.
        UnitSharedPre.getInstance().setLocalAndShare(context, UnitSharedPre.KEY_LOGIN, login);
        UnitSharedPre.getInstance().setShare(context, "token", "abc123");

        assertEquals(login, UnitSharedPre.getInstance().getLocal(UnitSharedPre.KEY_LOGIN));
        assertEquals("{\"user\":\"lily\"}", UnitSharedPre.getInstance().getShare(context, UnitSharedPre.KEY_LOGIN));
        assertEquals("abc123", UnitSharedPre.getInstance().getShare(context, "token"));
        assertEquals("", UnitSharedPre.getInstance().getShare(context, "never-saved"));
    }
}
