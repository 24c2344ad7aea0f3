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

    /** A value saved for the next start lands in the app's preferences file and reads back. */
    @Test
    public void savedValueIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> login = new HashMap<>();
        login.put("user", "lily");

        UnitSharedPre.getInstance().setLocalAndShare(context, UnitSharedPre.KEY_LOGIN, login);
        UnitSharedPre.getInstance().setShare(context, "token", "abc123");

        assertEquals(login, UnitSharedPre.getInstance().getLocal(UnitSharedPre.KEY_LOGIN));
        assertEquals("{\"user\":\"lily\"}", UnitSharedPre.getInstance().getShare(context, UnitSharedPre.KEY_LOGIN));
        assertEquals("abc123", context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString("token", null));
    }
}
