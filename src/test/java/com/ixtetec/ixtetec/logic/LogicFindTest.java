package com.ixtetec.ixtetec.logic;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.AppDriver;
import com.ixtetec.ixtetec.logic.data.AccountRelationData;
import com.ixtetec.ixtetec.net.BackendTestBase;
import com.ixtetec.ixtetec.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Following another user once logged in: LogicFind.SendFollowUser, then SendGetFollows lists the
 * followed user, through NetFind to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicFindTest extends BackendTestBase {

    /**
     * Bridges LiveData to the base class's await on an AtomicReference: the observer copies each
     * posted value into the reference, and the wait hands back what it holds once set.
     */
    private static <T> T await(MutableLiveData<T> liveData) throws InterruptedException {
        AtomicReference<T> ref = new AtomicReference<>();
        // observeForever needs no lifecycle owner; the observer is never removed, but the LiveData
        // is local to one test.
        liveData.observeForever(ref::set);
        return await(ref);
    }

    @Test
    public void followedUserIsListedInFollows() throws Exception {
        AppDriver.account(server, "13800138000", "secret1");
        // The followed account is made straight in the store and never logs in; only its user id
        // is needed.
        long other = server.store().create("13900139000", StringUtil.MD5("secret2"), 1).userId;
        AppDriver.login("13800138000", "secret1");
        long me = LogicMgr.Get(LogicMine.class).GetUserData().userId;

        MutableLiveData<AccountRelationData> followed = new MutableLiveData<>();
        LogicMgr.Get(LogicFind.class).SendFollowUser(other, true, null, null, followed);
        assertEquals(other, await(followed).getFollowId());

        MutableLiveData<List<AccountRelationData>> follows = new MutableLiveData<>();
        LogicMgr.Get(LogicFind.class).SendGetFollows(-1, -1, me, null, null, follows);
        List<AccountRelationData> list = await(follows);
        // Exactly one entry, since the logged-in account had followed nobody before this test.
        assertEquals(1, list.size());
        assertEquals(other, list.get(0).getFollowId());
    }
}
