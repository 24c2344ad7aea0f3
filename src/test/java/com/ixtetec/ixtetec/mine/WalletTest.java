/*
 * Checks the wallet screens against the test backend, which keeps the balance in cents (hundredths
 * of a yuan) while the screens show yuan. Rewards credited on the server appear as the wallet's
 * balance and record rows. The transfer page turns its commit button off for an amount under a
 * yuan or over the balance, and a committed transfer lowers the server's balance. The first test
 * goes from the wallet to the transfer page, the result page and the transfer records, then back,
 * and checks that the wallet reloads. The second test checks that a fractional amount is taken off
 * to the cent.
 */
package com.ixtetec.ixtetec.mine;

import static com.ixtetec.ixtetec.AppDriver.*;
import static com.ixtetec.ixtetec.mine.MineDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.ixtetec.backend.MineArea;
import com.ixtetec.backend.Store;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.view.WalletFragment;
import com.ixtetec.ixtetec.view.WalletTransferFragment;
import com.ixtetec.ixtetec.view.WalletTransferRecordFragment;
import com.ixtetec.ixtetec.view.WalletTransferResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet's balance and records, a transfer out to WeChat and its record. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends MineDriver {
    /**
     * Counts the rows a record list holds through its adapter's getListCount, so it counts the
     * list's data and not the rows laid out on screen.
     */
    private static int rows(RecyclerView list) {
        return ((BaseRecycleAdapter<?>) list.getAdapter()).getListCount();
    }

    @Test
    public void balanceRecordsAndTransferOut() throws Exception {
        // Creates the account on the server and gives it a WeChat id before the app signs in as
        // that user.
        Store.Account me = account(server, "13900000011", "secret1");
        me.wxId = "wx-openid-11";
        MineArea mine = server.area(MineArea.class);
        // 1250 plus 300 credits 1550 cents, which the wallet shows as "15.50" with two records.
        mine.reward(me.userId, 1250, "Run reward");
        mine.reward(me.userId, 300, "Check-in reward");
        MainActivity main = mainFor(me, "secret1");

        WalletFragment wallet = (WalletFragment) openFromMine(main, R.id.mine_more_item_wallet_root);
        RecyclerView records = wallet.getView().findViewById(R.id.rv);
        // The balance and the records load asynchronously, so the test polls for them instead of
        // reading the views once.
        waitUntil("the balance", () -> "15.50".equals(text(wallet.getView(), R.id.tv_balance)));
        waitUntil("two records", () -> rows(records) == 2);

        click(wallet.getView().findViewById(R.id.btn_cash));
        WalletTransferFragment transfer = (WalletTransferFragment) shownFragment(main);
        EditText amount = transfer.getView().findViewById(R.id.et_amount);
        View commit = transfer.getView().findViewById(R.id.btn_commit);
        // Amounts are typed into the field and the commit button is checked each time. 0.5 is
        // under a yuan and 20 is over the 15.50 balance, so both leave it off; 10 turns it on.
        amount.setText("0.5");
        assertFalse("less than a yuan", commit.isEnabled());
        amount.setText("20");
        assertFalse("more than the balance", commit.isEnabled());
        amount.setText("10");
        assertTrue(commit.isEnabled());
        click(commit);
        // Lets the transfer request finish and the result page come up before shownFragment is
        // read.
        settle();

        WalletTransferResultFragment result = (WalletTransferResultFragment) shownFragment(main);
        assertEquals("提现成功", text(result.getView(), R.id.tv_state));
        assertEquals("10.00元", text(result.getView(), R.id.tv_amount));
        // 1550 cents minus the 1000 taken out for 10 yuan leaves 550.
        assertEquals(550, mine.wallet(me.userId).get("wallets").getAsInt());
        // The first record the backend lists has type 2, the type of a transfer out.
        assertEquals(2, mine.records(me.userId).get(0).get("type").getAsInt());

        // The record of the transfer, from the transfer page's title.
        result.goBack(false);
        // Going back from the result page lands on the transfer page, whose view is reused to
        // reach the title bar's right item.
        settle();
        click(transfer.getView().findViewById(R.id.right));
        WalletTransferRecordFragment orders = (WalletTransferRecordFragment) shownFragment(main);
        RecyclerView orderList = orders.getView().findViewById(R.id.rv);
        waitUntil("one transfer", () -> rows(orderList) == 1);

        // Back on the wallet, the balance and the three records come again.
        orders.goBack(false);
        settle();
        transfer.goBack(false);
        settle();
        // 550 cents is shown as "5.50", and the list now holds the two rewards and the transfer.
        waitUntil("the new balance", () -> "5.50".equals(text(wallet.getView(), R.id.tv_balance)));
        waitUntil("three records", () -> rows(records) == 3);
    }

    @Test
    public void transferKeepsTheCents() throws Exception {
        Store.Account me = account(server, "13900000012", "secret1");
        me.wxId = "wx-openid-12";
        MineArea mine = server.area(MineArea.class);
        mine.reward(me.userId, 1250, "Run reward");
        MainActivity main = mainFor(me, "secret1");

        WalletFragment wallet = (WalletFragment) openFromMine(main, R.id.mine_more_item_wallet_root);
        waitUntil("the balance", () -> "12.50".equals(text(wallet.getView(), R.id.tv_balance)));
        click(wallet.getView().findViewById(R.id.btn_cash));
        WalletTransferFragment transfer = (WalletTransferFragment) shownFragment(main);
        ((EditText) transfer.getView().findViewById(R.id.et_amount)).setText("8.11");
        click(transfer.getView().findViewById(R.id.btn_commit));
        settle();

        // 1250 minus 811 cents for "8.11" leaves 439, so the cents of the amount are kept.
        assertEquals(439, mine.wallet(me.userId).get("wallets").getAsInt());
    }
}
