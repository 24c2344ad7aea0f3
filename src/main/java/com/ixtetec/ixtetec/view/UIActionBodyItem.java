/*
 * Shows one action body as a row with an image and a description, and opens FragmentBodyAction for
 * that body when the row is tapped. The image load records failure in mIsImageErr. The LogicMine
 * listener uses that flag to retry loadAction once OnGetAliyunSts reports state code 200.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIActionBodyItem extends IxtetecRelativeLayout {
    /**
     * Becomes true when the last load returned a null bitmap and is reset to false at the start of
     * each load attempt.
     */
    private boolean mIsImageErr = false;

    private ActionBody mActionBody;

    private RelativeLayout mViewLayout;
    private IxtetecImageView mViewImg;
    private TextView mViewDesc;
    private View mViewLine;

    private LogicMine.Listener mMineListener = new LogicMine.Listener(){

        @Override
        public void OnGetAliyunSts(int stateCode) {
            // Retries only when the previous image failed and the state code is 200, so successful
            // images are not loaded twice.
            if(!mIsImageErr) return;
            if(stateCode != 200) return;

            loadAction();
        }
    };

    private IxtetecOnMultiClickListener OnItem = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Passes this item's body string under the "body" key, the same key UIActionBody uses.
            FragmentBodyAction fragmentBodyAction = new FragmentBodyAction();
            Bundle bundle = new Bundle();
            bundle.putString("body", mActionBody.body);
            fragmentBodyAction.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBodyAction);
        }
    };

    public UIActionBodyItem(FragmentActivity context, IxtetecFragment owner, ActionBody actionBody) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_body_item, null);
        addView(mView);

        mActionBody = actionBody;

        findView();
        init();
    }

    private void findView() {
        mViewLayout = mView.findViewById(R.id.view_layout);
        mViewImg = mView.findViewById(R.id.view_body_img);
        mViewDesc = mView.findViewById(R.id.view_body_desc);
        mViewLine = mView.findViewById(R.id.view_line);
    }

    private void init() {
        mViewLayout.setOnClickListener(OnItem);

        loadAction();
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    /**
     * Sets the description at once and posts the image request. With no ActionBody, it returns
     * without touching any view.
     */
    private void loadAction()
    {
        if(mActionBody == null) return;
        mViewDesc.setText(mActionBody.body);

        mViewImg.post(new Runnable() {
            @Override
            public void run() {
                mIsImageErr = false;
                VolleyHttp.loadImage(mViewImg, mActionBody.img, new VolleyHttp.ImageCallBack() {
                    @Override
                    public void back(Bitmap bitmap) {
                        if(bitmap == null) mIsImageErr = true;
                    }
                });
            }
        });
    }

    /**
     * Shows the divider line when is is true; otherwise it becomes INVISIBLE and still takes its
     * space.
     */
    public void setLastItem(boolean is)
    {
        mViewLine.setVisibility(is ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listener added in init so image retries stop once the row leaves the window.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
