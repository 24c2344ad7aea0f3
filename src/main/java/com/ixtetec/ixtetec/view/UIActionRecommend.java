/*
 * Builds a rounded panel that lists up to eight recommended actions for one sport type, each one a
 * UIActionRecommendItem, and reports the panel's height to the owner's callback. The constructor
 * inflates the layout, finds the views, fills the list once and registers a listener with the
 * shared LogicSport module. Each successful recommendation result rebuilds the list from scratch.
 * The listener is removed on detach and removed then re-added on attach, so it follows the view's
 * window lifetime.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;

public class UIActionRecommend extends IxtetecRelativeLayout {
    /**
     * Parent of the action list; init gives it 5dp corner radii on all four corners.
     */
    private IxtetecRoundRelativeLayout mViewRoot;
    private LinearLayout mActions;

    private int mType;
    private FragmentSport.SportMainItemCallback mCallBack;

    public UIActionRecommend(FragmentActivity context, IxtetecFragment owner, int type, FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);
        mType = type;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_recommend, null);
        addView(mView);
        mCallBack = callBack;
        findView();
        init();
    }

    private void findView() {
        mViewRoot = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.action_recommend_scroll_root);
        mActions = (LinearLayout) mView.findViewById(R.id.action_recommend_scroll);
    }

    private void init() {
        ShowActions();
        int radius = DisplayUtils.dip2px(5f);
        mViewRoot.setRadius(radius, radius, radius, radius);
        // The listener is keyed by toString(); onAttachedToWindow later removes and re-adds the
        // same listener.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    public void setItemCallback(FragmentSport.SportMainItemCallback callBack){
        mCallBack = callBack;
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetSportRecommendAction(int retCode, String errMsg) {
            // A non-zero retCode is treated as failure, and the items already shown stay as they
            // are.
            if(retCode != 0){
                return;
            }

            ShowActions();
        }
    };

    private void ShowActions() {
        // Old items are cleared first so that repeated calls replace the list instead of appending
        // to it.
        mActions.removeAllViews();

        ArrayList<Integer> actionids = LogicMgr.Get(LogicSport.class).GetSportRecommendActionByType(mType);
        // A null result is handled as an empty list, which ends with the panel hidden.
        if (actionids == null) {
            actionids = new ArrayList<>();
        }

        ArrayList<ActionData> actions = new ArrayList<>();
        for (int i = 0; i < actionids.size(); ++i) {
            Integer actionid = actionids.get(i);
            ActionData action = LogicMgr.Get(LogicSport.class).GetAction(actionid);
            // Ids with no ActionData are skipped, so they do not count toward the limit of eight.
            if (action != null) {
                actions.add(action);
            }
        }

        ArrayList<ActionData> showActs = new ArrayList<>();
        // Example: 11 resolved actions show only the first 8, while 5 resolved actions are all
        // shown.
        if (actions.size() > 8) {
            for (int i = 0; i < 8; ++i) {
                showActs.add(actions.get(i));
            }
        } else {
            showActs.addAll(actions);
        }

        // Keeps the last item created in the loop, so only that item gets setLastItem(true), which
        // hides its mViewIn view.
        UIActionRecommendItem actionRun = null;
        for (ActionData action : showActs) {
            actionRun = new UIActionRecommendItem(mContext, mOwner, action.actionId);
            actionRun.setLastItem(false);
            mActions.addView(actionRun);
        }

        if (actionRun != null) {
            actionRun.setLastItem(true);
        }

        // An empty list hides the panel and reports height 0. Otherwise the panel reports a fixed
        // 163dp, whatever the item count.
        if(showActs.isEmpty()) {
            setVisibility(GONE);
            if(mCallBack != null){
                mCallBack.heightChange(this,0);
            }
        } else { 
            setVisibility(VISIBLE);
            if(mCallBack != null){
                mCallBack.heightChange(this, DisplayUtils.dip2px(163f));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a second attach from registering the listener twice.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the detach completes, so results that arrive while detached do not
        // rebuild the list.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
