/*
 * One row of the recommended-actions list, showing up to two action cards side by side. Load binds
 * each card to an ActionData or hides it when given null, clears the old image and fetches the new
 * one after a short delay sized to the image view's measured width. setLastItem toggles the
 * mViewIn view, and tapping a card opens FragmentHotAction for that card's action id.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

public class UITrainActionRecommendItem extends IxtetecRelativeLayout {

    private View                            mViewIn = null;
    private IxtetecRoundRelativeLayout        mViewRoot1 = null;
    private IxtetecImageView                  mViewImg1 = null;
    private TextView                        mViewTitle1 = null;
    private TextView                        mViewJoins1 = null;
    private IxtetecRoundRelativeLayout        mViewRoot2 = null;
    private IxtetecImageView                  mViewImg2 = null;
    private TextView                        mViewTitle2 = null;
    private TextView                        mViewJoins2 = null;

    /**
     * Current actions for the two cards; the delayed image loads and the click handlers read these
     * fields when they run, not when Load was called.
     */
    private ActionData mAction1 = null;
    private ActionData mAction2 = null;

    public UITrainActionRecommendItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_action_recommend_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewRoot1 = mView.findViewById(R.id.train_action_recommend_item_root1);
        mViewImg1 = mView.findViewById(R.id.train_action_recommend_item_img1);
        mViewTitle1 = mView.findViewById(R.id.train_action_recommend_item_title1);
        mViewJoins1 = mView.findViewById(R.id.train_action_recommend_item_joins1);
        mViewRoot2 = mView.findViewById(R.id.train_action_recommend_item_root2);
        mViewImg2 = mView.findViewById(R.id.train_action_recommend_item_img2);
        mViewTitle2 = mView.findViewById(R.id.train_action_recommend_item_title2);
        mViewJoins2 = mView.findViewById(R.id.train_action_recommend_item_joins2);

        mViewIn = mView.findViewById(R.id.train_action_recommend_item_in);
    }

    private void init() {
        mViewRoot1.setOnClickListener(OnClick1);
        mViewRoot2.setOnClickListener(OnClick2);

        // Both cards get a 5dp corner radius on all four corners.
        int r = DisplayUtils.dip2px(5);
        mViewRoot1.setRadius(r, r, r, r);
        mViewRoot2.setRadius(r, r, r, r);
    }

    /**
     * Either argument may be null; a null card is made INVISIBLE so the other keeps its place in
     * the row.
     */
    public void Load(final ActionData action1, final ActionData action2) {
        mAction1 = action1;
        mAction2 = action2;

        if (mAction1 != null) {
            mViewRoot1.setVisibility(View.VISIBLE);
            mViewTitle1.setText(mAction1.title);
            mViewJoins1.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mAction1.joins));
            // Clearing the bitmap first keeps a recycled row from showing the previous action's
            // picture while the new one loads.
            mViewImg1.setImageBitmap(null);
            // After 300ms the view has normally been measured, so getMeasuredWidth is usable as
            // the target width. Because the runnable reads mAction1 at run time, a later Load on a
            // recycled row makes it fetch the newest action's image, or skip if that action is
            // null.
            mViewImg1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAction1 == null) return;
                    VolleyHttp.loadImageWithWidth(mViewImg1, mAction1.img, mViewImg1.getMeasuredWidth());
                }
            }, 300);
        } else {
            mViewRoot1.setVisibility(View.INVISIBLE);
        }

        if (mAction2 != null) {
            mViewRoot2.setVisibility(View.VISIBLE);
            mViewTitle2.setText(mAction2.title);
            mViewJoins2.setText(String.format(mContext.getResources().getString(R.string.ixtetec_join_num), mAction2.joins));
            mViewImg2.setImageBitmap(null);
            mViewImg2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAction2 == null) return;
                    VolleyHttp.loadImageWithWidth(mViewImg2, mAction2.img, mViewImg2.getMeasuredWidth());
                }
            }, 300);
        } else {
            mViewRoot2.setVisibility(View.INVISIBLE);
        }
    }

    public void setLastItem(boolean last) {
        // mViewIn is hidden only on the last row of the list.
        mViewIn.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    private IxtetecOnMultiClickListener OnClick1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A tap on an empty card does nothing; otherwise the action id is passed to
            // FragmentHotAction.getInstance with false.
            if (mAction1 == null) return;
            FragmentHotAction fragment = FragmentHotAction.getInstance(mAction1.actionId, false);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnClick2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mAction2 == null) return;
            FragmentHotAction fragment = FragmentHotAction.getInstance(mAction2.actionId, false);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
