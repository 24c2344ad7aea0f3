package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.HealthArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.FragmentMine;
import com.ixtetec.ixtetec.view.FragmentMineSportData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 70: the mine page: the social counts, the week's sport and the last weight, its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = startBackend();
    }

    @After
    public void stop() {
        stopBackend(server);
    }

    @Test
    public void minePageShowsCountsWeightAndOpensItsPages() throws Exception {
        Store.Account me = account(server, "13900000051", "secret1");
        JsonObject weight = new JsonObject();
        weight.addProperty("dataDate", "2024-05-02");
        weight.addProperty("weight", 65000);
        server.area(HealthArea.class).updateWeight(me, weight);
        MainActivity main = mainFor(me, "secret1");

        click(main.findViewById(R.id.combtnfr_btn_mine));
        settle();
        View page = pageOf(main, FragmentMine.class).getView();
        waitUntil("the last weight", () -> "65".contentEquals(((TextView) page.findViewById(R.id.tv_weight)).getText()));
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_fans_count)).getText().toString());

        click(page.findViewById(R.id.card_view1));
        assertTrue(shownFragment(main) instanceof FragmentMineSportData);
    }
}
