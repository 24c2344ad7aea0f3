/*
 * Shows one recommended action as a rounded tile with the title and image of the ActionData looked
 * up by id. Tapping the tile opens a FragmentHotAction for that action in the owner's
 * actmain_fragments container. setLastItem switches the mViewIn view, which the parent list uses
 * to set the final tile apart.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

public class UIActionRecommendItem extends IxtetecRelativeLayout {
    private IxtetecRoundRelativeLayout mViewRoot;
    private IxtetecImageView mImg;
    private TextView mTitle;
    private View mViewIn;

    private ActionData mAction;

    public UIActionRecommendItem(FragmentActivity context, IxtetecFragment owner, Integer actionid) {
        super(context, owner);
        // The looked-up action is dereferenced in init and in the click handler, so the id must
        // resolve; UIActionRecommend passes only ids it has already resolved.
        mAction = LogicMgr.Get(LogicSport.class).GetAction(actionid);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_recommend_item, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewRoot = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.action_recommend_item_root);
        mImg = (IxtetecImageView) mView.findViewById(R.id.action_recommend_item_img);
        mTitle = (TextView) mView.findViewById(R.id.action_recommend_item_title);
        mViewIn = mView.findViewById(R.id.action_recommend_item_in);
    }

    private void init() {
        mView.setOnClickListener(OnClick);

        mTitle.setText(mAction.title);

        int radius = DisplayUtils.dip2px(5f);
        mViewRoot.setRadius(radius, radius, radius, radius);

        // Clears any bitmap first so nothing stale shows while the delayed load is pending.
        mImg.setImageBitmap(null);
        // The 500 ms delay gives layout time to measure mImg. The requested width is three times
        // the measured one: a 100px view requests 300px.
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageWithWidth(mImg, mAction.img, mImg.getMeasuredWidth() * 3);
            }
        }, 500);
    }


    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Uses the action id captured at construction, not a fresh lookup.
            FragmentHotAction hotAct = FragmentHotAction.getInstance(mAction.actionId, false);
            mOwner.AddFragment(R.id.actmain_fragments, hotAct);
        }
    };

    public void setLastItem(boolean islast) {
        // The view is visible on every item except the one the parent marks last.
        mViewIn.setVisibility(islast ? GONE : VISIBLE);
    }
}
