package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetec.backend.BackendServer;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RedPacket;
import com.ixtetec.ixtetec.logic.data.RedPacketBreak;
import com.ixtetec.ixtetec.logic.data.WalletConsume;
import com.ixtetec.ixtetec.logic.data.pay.WalletTransfer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the wallet and friend jobs rest on, through LogicMine as the screens call it: a red
 * packet opens once, one transfer a day, no payment beyond the balance, no apply to oneself, to
 * nobody or to a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest extends MineDriver {
    private final List<Integer> codes = new ArrayList<>();
    private final LogicMine.Listener listener = new LogicMine.Listener() {
        @Override
        public void OnRedPacketBreak(RedPacketBreak data, int code, String msg) {
            codes.add(code);
        }

        @Override
        public void OnWalletTransfer(WalletTransfer data, int code, String msg) {
            codes.add(code);
        }

        @Override
        public void OnWalletConsume(WalletConsume data, int code, String msg) {
            codes.add(code);
        }

        @Override
        public void OnSendFriendApply(int code, String msg) {
            codes.add(code);
        }
    };

    @After
    public void dropListener() {
        LogicMgr.Get(LogicMine.class).RemoveListener(listener);
    }

    private int answer() {
        int before = codes.size();
        waitUntil("the answer", () -> codes.size() > before);
        return codes.get(codes.size() - 1);
    }

    @Test
    public void redPacketOnceTransferOnceADayNoPayingBeyondTheBalance() throws Exception {
        Store.Account me = account(server, "13900000101", "secret1");
        me.wxId = "wx-openid-101";
        MineArea mine = server.area(MineArea.class);
        MainActivity main = mainFor(me, "secret1");
        LogicMine logic = LogicMgr.Get(LogicMine.class);

        // The packet a run's upload handed out, opened on its dialog.
        JsonObject packet = mine.redPacket(me.userId, 388, "Run reward");
        new RedPacket(new JSONObject(packet.toString())).showDialog(main);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog.findViewById(R.id.bg_close));
        settle();
        assertEquals("3.88", ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(388, mine.wallet(me.userId).get("wallets").getAsInt());
        assertEquals(3, mine.records(me.userId).get(0).get("type").getAsInt());
        logic.AddListener(listener, "MineRulesTest");
        logic.SendRedPacketBreak(packet.get("tdOrder").getAsString());
        assertEquals(MineArea.WALLET_ERROR, answer());
        assertEquals(388, mine.wallet(me.userId).get("wallets").getAsInt());

        logic.SendWalletTransfer(100, 1);
        assertEquals(0, answer());
        logic.SendWalletTransfer(100, 1);
        assertEquals("one transfer a day", MineArea.WALLET_ERROR, answer());
        assertEquals(288, mine.wallet(me.userId).get("wallets").getAsInt());

        logic.SendWalletConsume(300, 3, "vip-month");
        assertEquals("more than the balance", MineArea.WALLET_ERROR, answer());
        assertEquals(288, mine.wallet(me.userId).get("wallets").getAsInt());
    }

    @Test
    public void friendAppliesOnlyToOthersNotYetFriends() throws Exception {
        Store.Account me = account(server, "13900000102", "secret1");
        Store.Account friend = account(server, "13900000103", "secret2");
        MineArea mine = server.area(MineArea.class);
        mine.operate(friend, mine.apply(me, String.valueOf(friend.userId)).bizContent.getAsJsonObject().get("id").getAsLong(), 1);
        mainFor(me, "secret1");
        LogicMine logic = LogicMgr.Get(LogicMine.class);
        logic.AddListener(listener, "MineRulesTest");

        logic.SendFriendApply(String.valueOf(friend.userId));
        assertEquals(MineArea.FRIENDED, answer());
        logic.SendFriendApply("99999");
        assertEquals(BackendServer.FIND_USER_FAIL, answer());
        logic.SendFriendApply(String.valueOf(me.userId));
        assertEquals(BackendServer.FIND_USER_FAIL, answer());
        assertEquals(1, mine.applies(me.userId).size());
    }
}
