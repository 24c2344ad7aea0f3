package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.account;
import static com.ixtetec.ixtetec.AppDriver.login;
import static com.ixtetec.ixtetec.AppDriver.startBackend;
import static com.ixtetec.ixtetec.AppDriver.stopBackend;

import android.view.View;
import android.widget.TextView;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;

import org.junit.After;
import org.junit.Before;

/** Each outdoor test runs in a new app process (what earlier tests left dropped) with the backend stand-in. */
abstract class OutdoorProcess {
    BackendServer server;
    Store.Account user;

    @Before
    public void setUp() throws Exception {
        OutdoorDriver.endProcess();
        server = startBackend();
    }

    @After
    public void tearDown() {
        OutdoorDriver.endProcess();
        stopBackend(server);
    }

    /** A user with this number, logged in on the phone. */
    void loggedIn(String tel) {
        user = account(server, tel, "secret");
        login(tel, "secret");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
