/*
 * Fills a LogicRecure with one tag, one collected video id and one tag's list of video ids, saves
 * it, then loads the state into a second, fresh instance and compares each part. The order
 * matters: OnSaveState runs on the first instance before OnLoadState on the second, and the
 * context is set on LogicBase before either is made.
 */
package com.ixtetec.ixtetec.logic;

import static org.junit.Assert.assertEquals;

import com.ixtetec.ixtetec.logic.data.TagData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A Logic manager keeps its data across a state save and a load in a new instance (the activity is
 * recreated and LogicMgr.OnLoadState runs).
 */
@RunWith(RobolectricTestRunner.class)
public class LogicRecureStateTest {
    @Test
    public void savedStateIsLoadedByANewInstance() throws Exception {
        LogicBase.SetContext(RuntimeEnvironment.getApplication());
        LogicRecure saved = new LogicRecure();
        saved.getRecureTags().add(new TagData(new JSONObject("{\"tagId\":4,\"title\":\"yoga\"}")));
        saved.getCollectionVideos().add(11L);
        // The map is keyed by tag id; after the load, key 4 must give back 21 then 22 in that
        // order.
        saved.getTagRecuresVideos().put(4, new ArrayList<>(Arrays.asList(21L, 22L)));
        saved.OnSaveState();

        LogicRecure loaded = new LogicRecure();
        // The fresh instance holds the data only after OnLoadState; the checks below read what the
        // save wrote.
        loaded.OnLoadState();
        assertEquals(1, loaded.getRecureTags().size());
        assertEquals(4, loaded.getRecureTags().get(0).tagId);
        assertEquals("yoga", loaded.getRecureTags().get(0).title);
        assertEquals(Arrays.asList(11L), loaded.getCollectionVideos());
        assertEquals(Arrays.asList(21L, 22L), loaded.getTagRecuresVideos().get(4));
    }
}
