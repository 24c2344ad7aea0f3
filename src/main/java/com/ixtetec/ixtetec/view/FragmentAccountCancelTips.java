/*
 * Notice screen of account cancellation whose send button picks the next screen from the user data
 * in LogicMine. A valid phone identifer leads to FragmentAccountCancelPhone; otherwise a valid
 * wxId leads to FragmentAccountCancelWx. If neither is valid, the tap does nothing.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentAccountCancelTips extends IxtetecFragment{

    private UIHead mViewHead;
    private TextView mViewSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_account_cancel_tips, null);

        StatusUtils.setStatusFontColor(mContext, true);

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewSend = mView.findViewById(R.id.view_send);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewSend.setOnClickListener(OnSend);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_account_cancel_title));
    }

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {

        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
        }
    };

    private IxtetecOnMultiClickListener OnSend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The phone check comes first, so a user with both an identifer and a wxId goes to the
            // phone screen. This expects GetUserData to return data.
            UserData data = LogicMgr.Get(LogicMine.class).GetUserData();
            if (StringUtil.isValid(data.identifer)) {
                FragmentAccountCancelPhone fragment = new FragmentAccountCancelPhone();
                AddFragment(R.id.actmain_fragments, fragment);
            } else if (StringUtil.isValid(data.wxId)) {
                FragmentAccountCancelWx fragment = new FragmentAccountCancelWx();
                AddFragment(R.id.actmain_fragments, fragment);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean y) {
        // Re-applies the status bar font setting each time the fragment is shown again after being
        // hidden.
        if (y == false) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    @Override
    public void onDestroyView() {
        // No listener or timer is created in this fragment, so there is nothing to release before
        // the super call.
        super.onDestroyView();
    }
}
