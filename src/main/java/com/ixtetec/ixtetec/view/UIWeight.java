/*
 * Shows a card with the latest weight, its change from the previous entry, and a BMI value. These
 * come from LogicState's user weight list, whose first entry is read as the latest. ShowWeight
 * shows dashes and asks LogicState for weights once when the list is empty. Otherwise it animates
 * the three numbers from the values shown now to the new ones. A LogicState listener calls
 * ShowWeight again after each successful get, update or delete, and is removed when the view
 * detaches. Tapping the card opens FragmentWeightMain.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class UIWeight extends IxtetecRelativeLayout {
    private TextView mViewNum, mViewInfo1, mViewInfo2;

    private ArrayList<WeightData> mUserWeightInfo;
    /**
     * The values shown now, written on every animation frame and used as the start of the next
     * animation.
     */
    private float mCurWeight = 0, mCurBmi = 0, mCurD = 0;
    /**
     * The targets the running animation moves toward.
     */
    private float mEndWeight = 0, mEndBmi = 0, mEndD = 0;
    /**
     * Set before the first request so an empty list asks for weights only once.
     */
    private boolean mWeightRequested = false;

    public UIWeight(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_weight, null);
        addView(mView);
        findView();
        init();
    }

    private void findView() {
        mViewNum = mView.findViewById(R.id.state_weight_num);
        mViewInfo1 = mView.findViewById(R.id.state_weight_info1);
        mViewInfo2 = mView.findViewById(R.id.state_weight_info2);
    }

    private void init() {
        mView.setOnClickListener(OnWeight);
        ShowWeight();
        // onAttachedToWindow removes this listener before adding it again, so it is not registered
        // twice.
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
    }

    private void ShowWeight() {

        mUserWeightInfo = LogicMgr.Get(LogicState.class).GetUserWeightInfo();
        // With no entries the card shows dashes and asks for weights once. GetWeightRet then calls
        // back here.
        if (mUserWeightInfo.isEmpty()) {
            mViewNum.setText("--");
            mViewInfo1.setText("--");
            mViewInfo2.setText("--");
            // The flag is never reset here. An error reply, which the listener ignores, leaves the
            // dashes, and this view sends no further request.
            if (!mWeightRequested) {
                mWeightRequested = true;
                LogicMgr.Get(LogicState.class).SendGetWeight();
            }
            return;
        }
        WeightData last = mUserWeightInfo.get(0);
        // The stored weight is divided by 1000, so 72500 is shown as "72.5".
        mEndWeight = last.weight / 1000f;
        mEndBmi = last.bmi;
        // The change is the latest entry minus the one before it. For example, 72500 and 73000
        // give -0.5, and a single entry gives 0.
        if (mUserWeightInfo.size() > 1) {
            mEndD = (last.weight - mUserWeightInfo.get(1).weight) / 1000f;
        } else {
            mEndD = 0f;
        }

        Animation animation = new Animation() {
            // These fields take their values when the animation object is created. An animation
            // cut off midway therefore lets the next one start from the numbers actually on
            // screen.
            private float startWeight = mCurWeight;
            private float startBmi = mCurBmi;
            private float startD = mCurD;

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // The values are interpolated linearly as interpolatedTime runs from 0 to 1 over
                // 600 ms. Note that info2 receives the BMI and info1 the change.
                mCurWeight = startWeight + (mEndWeight - startWeight) * interpolatedTime;
                mCurBmi = startBmi + (mEndBmi - startBmi) * interpolatedTime;
                mCurD = startD + (mEndD - startD) * interpolatedTime;
                mViewNum.setText(String.format(Locale.getDefault(), "%.1f", mCurWeight));
                mViewInfo2.setText(String.format(Locale.getDefault(), "%.1f", mCurBmi));
                mViewInfo1.setText(String.format(Locale.getDefault(), "%.1f", mCurD));
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(600);
        // Any running animation is cancelled first, so only one animation writes the fields at a
        // time.
        mView.clearAnimation();
        mView.startAnimation(animation);
    }

    private LogicState.Listener mStateListener = new LogicState.Listener() {
        @Override
        public void GetWeightRet(int errCode, String errDesc) {
            // A failed reply keeps whatever is shown.
            if(errCode != 0){
                return;
            }
            ShowWeight();
        }

        @Override
        public void UpdateWeightRet(int errCode, String errDesc, WeightData weight) {
            if(errCode != 0){
                return;
            }
            ShowWeight();
        }

        @Override
        public void DeleteWeightRet(int errCode, String errDesc, WeightData weight) {
            if(errCode != 0){
                return;
            }
            ShowWeight();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the listener first keeps it from being registered twice when init already added
        // it.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        LogicMgr.Get(LogicState.class).AddListener(mStateListener, getClass().getName());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed on detach, so LogicState stops calling into a view that is off
        // screen.
        LogicMgr.Get(LogicState.class).RemoveListener(mStateListener);
        super.onDetachedFromWindow();
    }

    private IxtetecOnMultiClickListener OnWeight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Opens the weight page in the owner's actmain_fragments container.
            mOwner.AddFragment(R.id.actmain_fragments, new FragmentWeightMain());
        }
    };
}
