/*
 * Shows up to four action bodies from LogicSport as image-and-title slots and reports its own
 * height to a parent callback. The constructor inflates the layout, finds the views, attaches the
 * click handlers and renders once through ShowActionBody. That same method runs again whenever the
 * LogicSport listener gets a result with state code 0. Each slot handler reads the shared
 * mActionBodys list by its fixed index and opens FragmentBodyAction, while the more link opens the
 * full list. The listener is registered in init, removed when the view is detached and registered
 * again when it is reattached.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

public class UIActionBody extends IxtetecRelativeLayout
{
    /**
     * Replaced on every ShowActionBody call with whatever LogicSport holds, so it can be null or
     * empty. Indices 0 to 3 feed slots 1 to 4, and entries past index 3 are never shown here.
     */
    private ArrayList<ActionBody> mActionBodys = null;

    private LinearLayout  mViewAll;
    /**
     * Each slot has a container, an image and a title; ShowActionBody picks the slot's three views
     * by loop index 0 to 3.
     */
    private RelativeLayout        mViewBody1;
    private IxtetecImageView      mViewBodyImg1;
    private TextView      mViewBodyName1;
    private RelativeLayout        mViewBody2;
    private IxtetecImageView      mViewBodyImg2;
    private TextView      mViewBodyName2;
    private RelativeLayout        mViewBody3;
    private IxtetecImageView      mViewBodyImg3;
    private TextView      mViewBodyName3;
    private RelativeLayout        mViewBody4;
    private IxtetecImageView      mViewBodyImg4;
    private TextView      mViewBodyName4;

    /**
     * Only state code 0 triggers a re-render; any other code leaves the slots as they were last
     * drawn.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener(){
        @Override
        public void OnGetActionBody(int stateCode, String s)
        {
            if(stateCode != 0) return;

            ShowActionBody();
        }
    };

    /**
     * Opens the full list in the activity's fragment container, whatever the number of loaded
     * bodies.
     */
    private IxtetecOnMultiClickListener OnAll = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            mOwner.AddFragment(R.id.actmain_fragments, new FragmentActionBodyAll());
        }
    };
    /**
     * Each slot handler first checks that the list is long enough for its index, so tapping a slot
     * with no data does nothing. The chosen body string is passed to FragmentBodyAction under the
     * "body" key.
     */
    private IxtetecOnMultiClickListener OnBody1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(mActionBodys.isEmpty()) return;
            FragmentBodyAction fragmentBodyAction = new FragmentBodyAction();
            Bundle bundle = new Bundle();
            bundle.putString("body", mActionBodys.get(0).body);
            fragmentBodyAction.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBodyAction);
        }
    };
    private IxtetecOnMultiClickListener OnBody2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(mActionBodys.size() < 2) return;
            FragmentBodyAction fragmentBodyAction = new FragmentBodyAction();
            Bundle bundle = new Bundle();
            bundle.putString("body", mActionBodys.get(1).body);
            fragmentBodyAction.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBodyAction);
        }
    };
    private IxtetecOnMultiClickListener OnBody3 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(mActionBodys.size() < 3) return;
            FragmentBodyAction fragmentBodyAction = new FragmentBodyAction();
            Bundle bundle = new Bundle();
            bundle.putString("body", mActionBodys.get(2).body);
            fragmentBodyAction.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBodyAction);
        }
    };
    private IxtetecOnMultiClickListener OnBody4 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(mActionBodys.size() < 4) return;
            FragmentBodyAction fragmentBodyAction = new FragmentBodyAction();
            Bundle bundle = new Bundle();
            bundle.putString("body", mActionBodys.get(3).body);
            fragmentBodyAction.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBodyAction);
        }
    };

    /**
     * Told this view's height on each render so the parent can adjust its layout; when null,
     * height changes are not reported.
     */
    private FragmentSport.SportMainItemCallback mCallBack;

    /**
     * findView must run before init, because init attaches listeners to the views it finds and
     * ShowActionBody fills them.
     */
    public UIActionBody(FragmentActivity context, IxtetecFragment owner, FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_body, null);
        addView(mView);

        mCallBack = callBack;

        findView();
        init();
    }

    private void findView() {
        mViewAll = mView.findViewById(R.id.action_body_more);

        mViewBody1 = mView.findViewById(R.id.action_body_1);
        mViewBodyImg1 = mView.findViewById(R.id.action_body_img_1);
        mViewBodyName1 = mView.findViewById(R.id.action_body_title_1);

        mViewBody2 = mView.findViewById(R.id.action_body_2);
        mViewBodyImg2 = mView.findViewById(R.id.action_body_img_2);
        mViewBodyName2 = mView.findViewById(R.id.action_body_title_2);

        mViewBody3 = mView.findViewById(R.id.action_body_3);
        mViewBodyImg3 = mView.findViewById(R.id.action_body_img_3);
        mViewBodyName3 = mView.findViewById(R.id.action_body_title_3);

        mViewBody4 = mView.findViewById(R.id.action_body_4);
        mViewBodyImg4 = mView.findViewById(R.id.action_body_img_4);
        mViewBodyName4 = mView.findViewById(R.id.action_body_title_4);
    }

    private void init() {
        mViewAll.setOnClickListener(OnAll);

        mViewBody1.setOnClickListener(OnBody1);
        mViewBody2.setOnClickListener(OnBody2);
        mViewBody3.setOnClickListener(OnBody3);
        mViewBody4.setOnClickListener(OnBody4);

        ShowActionBody();
        // Registered after the first render, so data LogicSport already holds is shown even before
        // any new result arrives.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
    }

    /**
     * The new callback hears only about later renders; the height already reported is not sent
     * again.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callback)
    {
        mCallBack = callback;
    }

    /**
     * When the list is null or empty, the whole view is hidden and reports a height of 0.
     * Otherwise it reports 143 dp converted to pixels and fills the slots.
     */
    private void ShowActionBody() {
        mActionBodys = LogicMgr.Get(LogicSport.class).GetActionBodys();
        if(mActionBodys == null || mActionBodys.isEmpty())
        {
            setVisibility(GONE);
            if (mCallBack != null) mCallBack.heightChange(this, 0);
            return;
        }

        setVisibility(VISIBLE);
        // Shown again first, because an earlier render with fewer than four bodies may have hidden
        // it.
        mViewAll.setVisibility(View.VISIBLE);
        if(mCallBack != null) mCallBack.heightChange(this, DisplayUtils.dip2px(143));

        RelativeLayout viewBody = null;
        IxtetecImageView viewBodyImg = null;
        TextView viewBodyName = null;
        // Example: with 2 bodies, slots 1 and 2 show entries 0 and 1, slots 3 and 4 become
        // INVISIBLE but keep their space, and the more link is hidden. With 4 or more bodies, all
        // four slots show and the more link stays visible.
        for(int i = 0; i < 4; i++)
        {
            if(i == 0)
            {
                viewBody = mViewBody1;
                viewBodyImg = mViewBodyImg1;
                viewBodyName = mViewBodyName1;
            }
            else if(i == 1) {
                viewBody = mViewBody2;
                viewBodyImg = mViewBodyImg2;
                viewBodyName = mViewBodyName2;
            }
            else if(i == 2)
            {
                viewBody = mViewBody3;
                viewBodyImg = mViewBodyImg3;
                viewBodyName = mViewBodyName3;
            }
            else {
                viewBody = mViewBody4;
                viewBodyImg = mViewBodyImg4;
                viewBodyName = mViewBodyName4;
            }

            if(i >= mActionBodys.size())
            {
                viewBody.setVisibility(INVISIBLE);
                mViewAll.setVisibility(View.GONE);
                continue;
            }
            viewBody.setVisibility(VISIBLE);

            // Copied into final locals because the loop reassigns viewBodyImg on each pass, and
            // the posted Runnable must capture this pass's image view and path.
            final String tmpPath = mActionBodys.get(i).img;
            final IxtetecImageView tmpImg = viewBodyImg;
            // Posting puts the image request on the view's message queue instead of starting it
            // inside this render pass.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImage(tmpImg, tmpPath);
                }
            });

            viewBodyName.setText(mActionBodys.get(i).body);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means that reattaching registers the listener again after
        // onDetachedFromWindow dropped it, whether or not an earlier registration, such as the one
        // from init, is still present.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so LogicSport results stop reaching this view while it is off the window.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
}
