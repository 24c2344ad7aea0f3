/*
 * Displays one ActionData as a title and an image, and tells the owning FragmentBodyAction to show
 * that action when tapped. Data arrives through Reload, which sets the title and posts the image
 * load. A null bitmap sets mIsImageErr, and the LogicMine listener then retries the image once
 * OnGetAliyunSts reports state code 200.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIActionItem extends IxtetecRelativeLayout {
    /**
     * Reset to false before each image attempt and set when the callback gets a null bitmap; only
     * while it is true does the listener reload.
     */
    private boolean mIsImageErr = false;

    private ActionData mAction;

    private IxtetecImageView mViewImg;
    private TextView mViewTitle;

    private LogicMine.Listener mMineListener = new LogicMine.Listener(){

        @Override
        public void OnGetAliyunSts(int stateCode) {
            // A retry needs both an earlier failure and state code 200.
            if(!mIsImageErr) return;
            if(stateCode != 200) return;

            LoadImage();
        }
    };

    /**
     * Casts the owner to FragmentBodyAction, so this item must be hosted by that fragment. It
     * passes the id of the action that is currently bound.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            ((FragmentBodyAction) mOwner).ShowAction(mAction.actionId);
        }
    };

    /**
     * Built without data; until Reload binds an ActionData, Load returns early and the title and
     * image stay empty.
     */
    public UIActionItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewImg = mView.findViewById(R.id.actionitem_img);
        mViewTitle = mView.findViewById(R.id.actionitem_title);
    }

    private void init() {
        mView.setOnClickListener(OnClick);

        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    /**
     * Rebinds the view to new data, so one item can be reused for different actions.
     */
    public void Reload(ActionData actionData)
    {
        mAction = actionData;
        Load();
    }

    private void Load()
    {
        if(mAction == null) return;

        mViewTitle.setText(mAction.title);
        LoadImage();
    }

    private void LoadImage()
    {
        // The posted Runnable reads mAction when it runs, so a Reload made before it runs loads
        // the newer image.
        mViewImg.post(new Runnable() {
            @Override
            public void run() {
                mIsImageErr = false;
                VolleyHttp.loadImage(mViewImg, mAction.img, new VolleyHttp.ImageCallBack() {
                    @Override
                    public void back(Bitmap bitmap) {
                        if(bitmap == null) mIsImageErr = true;
                    }
                });
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
