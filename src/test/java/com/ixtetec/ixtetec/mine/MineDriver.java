package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.click;
import static com.ixtetec.ixtetec.AppDriver.login;
import static com.ixtetec.ixtetec.AppDriver.settle;
import static com.ixtetec.ixtetec.AppDriver.shownFragment;
import static com.ixtetec.ixtetec.AppDriver.startBackend;
import static com.ixtetec.ixtetec.AppDriver.stopBackend;
import static com.ixtetec.ixtetec.AppDriver.viewWithText;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the mine tab's tests: open a row of the mine page, pull a list down, tap in a dialog.
 * Each test starts the backend stand-in.
 */
abstract class MineDriver {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = startBackend();
    }

    @After
    public void stop() {
        stopBackend(server);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs the account in and opens the main screen, as the login screen does. */
    static MainActivity mainFor(Store.Account account, String pwd) {
        login(account.tel, pwd);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        return main;
    }

    /** Taps the mine tab, then the row of the mine page, and answers the page it opens. */
    static Fragment openFromMine(MainActivity main, int rowId) {
        click(main.findViewById(R.id.combtnfr_btn_mine));
        settle();
        click(main.findViewById(rowId));
        settle();
        return shownFragment(main);
    }

    /** The main screen's tab page of this type. */
    static <T extends Fragment> T pageOf(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pulls a list down as the user does: the refresh view calls its listener. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        settle();
    }

    /** Lays a list out on a screen of 1000 x 4000 pixels, so its rows are made as it shows them. */
    static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Taps the row (the nearest clickable view) that holds this view. */
    static void tapRow(View inside) {
        View v = inside;
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
        settle();
    }

    /** Taps a view of the dialog shown last. */
    static void tapInDialog(int id) {
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull("no such view in the dialog", v);
        click(v);
        settle();
    }

    /** Taps the view showing this text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = viewWithText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        click(v);
        settle();
    }
}
