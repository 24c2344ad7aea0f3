/*
 * A banner showing the image of the first activity in LogicState's list. The constructor finds the
 * image view, sets its click listener and corner radius, and posts an initial load. It also
 * registers activityListener so each successful activity fetch reloads the banner; the listener is
 * removed on detach. A tap checks the loaded activity, asks for phone binding when the activity
 * requires it and no identifer is set, and opens HTML activities in WebActivity.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.WebActivity;
import com.ixtetec.ixtetec.logic.data.ActivityData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;

import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.GlideUtil;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

/**
 * Banner for the first entry in LogicState's list. Tapping it opens that activity.
 */
public class UIStateActivity extends IxtetecRelativeLayout {

    private IxtetecCircleImageView imageView;
    /**
     * Stays null until a non-empty activity list has been loaded; a tap while it is null shows an
     * error tip.
     */
    private ActivityData activityData = null;

    public UIStateActivity(FragmentActivity activity, IxtetecFragment fragment) {
        super(activity, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_activity, null);
        addView(mView);
        initViews();
        initData();
    }

    private void initViews(){
        imageView = (IxtetecCircleImageView) mView.findViewById(R.id.state_activiy_image);
    }

    private void initData(){
        imageView.setOnClickListener(clickListener);
        // Corner radius of 10 dp, converted to pixels.
        imageView.setDrawableRadius(DisplayUtils.dip2px(10.0F));
        // The first load is posted, so it runs after the constructor returns.
        mView.post(new Runnable() {
            @Override
            public void run() {
                loadActivity();
            }
        });
        // Registered under this instance's toString() as key.
        LogicMgr.Get(LogicState.class).AddListener(activityListener, this.toString());
    }

    private void loadActivity(){
        ArrayList<ActivityData> arrayList = LogicMgr.Get(LogicState.class).getActivities();
        // An empty list leaves any previously loaded activityData and image in place.
        if (arrayList.isEmpty()) {
            return;
        }

        activityData = arrayList.get(0);

        GlideUtil.load(imageView.getContext(), activityData.img, imageView);
    }

    private LogicState.Listener activityListener = new LogicState.Listener() {
        @Override
        public void OnGetActivties(int status, String describe) {
            // A failed fetch keeps the current banner.
            if (status != 0) {
                return;
            }
            loadActivity();
        }
    };

    private IxtetecOnMultiClickListener clickListener = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // true lets openActivity show the binding dialog when needed.
            openActivity(true);
        }
    };

    private void openActivity(boolean flag) {
        // An id of -1 is treated like a missing activity.
        if (activityData == null || activityData.id == -1) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_activity_err));
            return;
        }

        UserData user = LogicMgr.Get(LogicMine.class).GetUserData();
        // Binding is required when the activity has bindPhone 1 and there is no user or the user's
        // identifer is empty.
        if (this.activityData.bindPhone == 1 && (user == null || user.identifer.equals(""))) {
            //需要绑定电话号号码
            if (flag) {
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_activity_bind_title, R.string.ixtetec_activity_bind_content,
                        R.string.ixtetec_activity_bind_confirm, R.string.ixtetec_cancel, -1, new DialogConfirm.Callback() {
                            @Override
                            public void OnConfirm() {
                                FragmentAccountBind fragment = new FragmentAccountBind();
                                mOwner.AddFragment(R.id.actmain_fragments, fragment);
                                // Set after opening the bind page, so LogicState knows the
                                // binding started from an activity.
                                LogicMgr.Get(LogicState.class).setWaitBindActivity(activityData);
                            }

                            @Override
                            public void OnCancel() {

                            }
                        });
            }
            return;
        }

        // Only HTML activities open anything; other types end here with no action.
        if (this.activityData.type == ActivityData.Activity_Type_Html) {
            Intent intent = new Intent(mContext, WebActivity.class);
            // content is the base URL. AppConfig adds the user's identifer, or "" with no user.
            intent.putExtra("url", AppConfig.getActivityUrl(this.activityData.content, user == null ? "" : user.identifer));//拼接参数
            intent.putExtra("titleId", this.activityData.title);
            // WebActivity receives the built URL, the activity title under "titleId" and the type
            // string "1".
            intent.putExtra("type", "1");
            mContext.startActivity(intent);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops LogicState callbacks once the banner leaves the window.
        LogicMgr.Get(LogicState.class).RemoveListener(activityListener);
        super.onDetachedFromWindow();
    }




}
