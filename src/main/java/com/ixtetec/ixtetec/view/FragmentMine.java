package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab 4 of MainActivity, the mine page: the message centre's button with the unread count, the
 * social counts row (UISocial), this week's sport and weight card (UIMineSport) and the list of
 * further pages (UIMineMore). Each part binds its own block of the page and opens its pages in
 * R.id.actmain_fragments.
 */
public class FragmentMine extends IxtetecFragment {
    private UISocial mUISocial;
    private UIMineSport mUIMineSport;
    private UIMineMore mUIMineMore;
    private TextView mViewMessageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_mine, null);
        mContext = getActivity();

        init();
        EventBusUtil.register(this);

        StatusUtils.setStatusFontColor(getActivity(), true);
        return mView;
    }

    private void init() {
        mUISocial = new UISocial(mContext, mView.findViewById(R.id.mine_social), this);
        mUIMineSport = new UIMineSport(mContext, mView.findViewById(R.id.mine_sport), this);
        mUIMineMore = new UIMineMore(mContext, mView.findViewById(R.id.mine_more), this);
        mViewMessageCount = mView.findViewById(R.id.mine_message_count);
        mView.findViewById(R.id.mine_message).setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                AddFragment(R.id.actmain_fragments, MessageFragment.Companion.getInstance(0));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each showing of the tab asks for the user's info again, so the counts follow.
        LogicMgr.Get(LogicMine.class).SendGetMyUserInfo();
        showUnread(LogicMgr.Get(LogicMine.class).GetUserMessageData());
    }

    /** The same sum of chats and notices as the badge over the mine tab's button. */
    private void showUnread(UserMessageData data) {
        int number = data.fanNotifyNum + data.commentNotifyNum + data.goodNotifyNum + data.messageNum;
        mViewMessageCount.setText(String.valueOf(number));
        mViewMessageCount.setVisibility(number == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void receiveEvent(Event<T> event) {
        // unread message count changed
        if (event != null && event.getEventCode() == 1048594) {
            showUnread((UserMessageData) event.getData());
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
