/*
 * Two Robolectric tests of outdoor runs with a target and of running routes. The first starts a
 * run from the recommend page with a JSON target of distance, duration and pace, and reads the
 * target labels on the run page. The second seeds the test server with four route runs from two
 * accounts through runOnRoute, which uploads through LogicSport. It then asks LogicSport for
 * nearby and hot routes, a route's sign-ins and its directors. Each listener callback appends its
 * payload to one list in arrival order, so every wait counts entries and the requests are sent one
 * at a time.
 */
package com.ixtetec.ixtetec.outdoor;

import static com.ixtetec.ixtetec.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunRouteData;
import com.ixtetec.ixtetec.logic.data.RunRouteSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A run against a target the page sets (the target and personal-best pages themselves hang off the
 * run page FragmentSport builds but never shows). The routes, their sign-ins, ranking and directors
 * as LogicSport reads them (the route map needs AMap's renderer).
 */
@RunWith(RobolectricTestRunner.class)
public class SportTargetTest extends OutdoorProcess {
    @Test
    public void runAgainstAPersonalBestShowsItsDistanceTimeAndPace() {
        OutdoorDriver.phoneWithGps();
        loggedIn("13800000028");
        MainActivity main = OutdoorDriver.openMain();
        View run = OutdoorDriver.startFromRecommendPage(main, 1,
                "{\"staType\":1,\"targetType\":4,\"numDis\":5000,\"numDur\":1665,\"numSpeed\":333}").getView();
        assertEquals("05'33''", text(run, R.id.runoutdoor_target));
        assertEquals("5.00", text(run, R.id.runoutdoor_target_l));
        assertEquals("00:27:45", text(run, R.id.runoutdoor_target_r));
        assertEquals(View.VISIBLE, run.findViewById(R.id.runoutdoor_top_target_root).getVisibility());
    }

    /** Uploads a run on the route as the run screen does when started from the route page. */
    private static void runOnRoute(long routeId, long begin, int seconds) {
        SportRunoutData data = new SportRunoutData();
        SportRunoutData.RunOutdoorData leg = new SportRunoutData.RunOutdoorData();
        leg.startTime = begin;
        // One leg lasting seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 600 s gives 600000 ms.
        leg.endTime = begin + seconds * 1000L;
        data.datas.add(leg);
        data.distance = 1200;
        SportDataBrief brief = new SportDataBrief();
        brief.staType = 1;
        brief.distance = 1200;
        brief.timeLen = seconds;
        // routeId and signInTime = begin tie the upload to the route, so the server counts it as a
        // sign-in at that time.
        Map<String, Object> route = new HashMap<>();
        route.put("routeId", routeId);
        route.put("signInTime", begin);
        // A one-element array so the anonymous listener can mark completion; any reply ends the
        // wait, whatever its code.
        long[] done = {0};
        LogicSport sport = LogicMgr.Get(LogicSport.class);
        LogicSport.Listener l = new LogicSport.Listener() {
            @Override
            public void UpdateSportRet(int code, String msg, long id, long dataId) {
                done[0] = 1;
            }
        };
        // Registered before the upload is sent so the reply can't be missed, and removed
        // afterwards so that later requests don't reach it.
        sport.AddListener(l, "route");
        // The start date is begin formatted as text; the other arguments are passed empty or as
        // -1, 0 and false.
        sport.SendUpdateSportData(data, brief, route, -1, 0, 0,
                com.ixtetec.ixtetec.utils.DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss", begin), null, null, null, null, null, false);
        waitUntil("the upload", () -> done[0] == 1);
        sport.RemoveListener(l);
    }

    @Test
    public void routesNearAndHotWithTheSignInsRankingAndDirectorsOfTheRunsOnThem() {
        long now = System.currentTimeMillis();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, -1);
        c.set(java.util.Calendar.DAY_OF_MONTH, 5);
        c.set(java.util.Calendar.HOUR_OF_DAY, 10);
        // Ten o'clock on the 5th of the previous month; the three route 1 runs fall on the 5th,
        // 6th and 7th of it, and the route 2 run an hour ago.
        long lastMonth = c.getTimeInMillis();
        account(server, "13800000032", "secret");
        account(server, "13800000132", "secret");
        login("13800000032", "secret");
        // Account 32 runs route 1 twice, in 600 s and 560 s; account 132 runs it once in 500 s and
        // also runs route 2.
        runOnRoute(1, lastMonth, 600);
        runOnRoute(1, lastMonth + 86400000L, 560);
        login("13800000132", "secret");
        runOnRoute(1, lastMonth + 2 * 86400000L, 500);
        runOnRoute(2, now - 3600000L, 700);

        LogicSport sport = LogicMgr.Get(LogicSport.class);
        List<Object> got = new ArrayList<>();
        // Each callback adds only its payload, so the list's size counts the replies received so
        // far.
        LogicSport.Listener l = new LogicSport.Listener() {
            @Override
            public void OnGetRouteDataNearby(int code, String msg, ArrayList<Long> ids) {
                got.add(ids);
            }

            @Override
            public void OnGetRouteDataHot(int code, int index, ArrayList<Long> ids) {
                got.add(ids);
            }

            @Override
            public void OnGetRouteSignin(int code, String msg, RunRouteSigninData data) {
                got.add(data);
            }

            @Override
            public void OnGetRouteDirectors(int code, String msg, ArrayList<RunRouteSigninData.Director> directors) {
                got.add(directors);
            }
        };
        sport.AddListener(l, "routes");
        // Near the lake: the lake's route first, the river's next, the other city's not at all.
        sport.SendGetRouteNearby(new com.amap.api.maps.model.LatLng(39.9001, 116.4001));
        waitUntil("nearby", () -> got.size() == 1);
        assertEquals(Arrays.asList(1L, 2L), got.get(0));
        sport.SendGetRouteHot(10, 0, 10, "0");
        waitUntil("hot", () -> got.size() == 2);
        assertEquals(Arrays.asList(1L, 2L), got.get(1));
        // GetRouteData reads the route cached from the replies; its signIn is 3, one for each
        // route 1 run.
        RunRouteData lake = sport.GetRouteData(1);
        assertEquals(3, lake.signIn);

        sport.SendGetRouteSignInInfo(1);
        waitUntil("sign-ins", () -> got.size() == 3);
        RunRouteSigninData signIns = (RunRouteSigninData) got.get(2);
        // By time the latest sign-in comes first, account 132's on the 7th; by count account 32
        // leads with 2; by use time the best is 500 s.
        assertEquals(3, signIns.signinOrderByTime.size());
        assertEquals("user0132", signIns.signinOrderByTime.get(0).userName);
        assertEquals(2, signIns.signinOrderByTimes.get(0).signInTimes);
        assertEquals("user0032", signIns.signinOrderByTimes.get(0).userName);
        assertEquals(500, signIns.signinOrderByUseTime.get(0).useTime);
        assertEquals("user0032", signIns.director.userName); // most sign-ins last month
        sport.SendGetRouteDirectors(1);
        waitUntil("directors", () -> got.size() == 4);
        // The top director has 2 sign-ins last month, account 32's two runs.
        assertEquals(2, ((List<RunRouteSigninData.Director>) got.get(3)).get(0).lastMonSignIn);
        sport.RemoveListener(l);
    }
}
