/*
 * Top row of the free-training list: a fixed-height header whose button opens
 * FragmentCourseTagList with a "type" argument of 9999, added by the owner into
 * R.id.actmain_fragments. It reports its height once, at construction, through the
 * TrainMainItemCallback.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainFreeHead extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {
    private FragmentTrain.TrainMainItemCallback mCallBack;
    private RelativeLayout mViewAddCourse;

    private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            FragmentCourseTagList f = new FragmentCourseTagList();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 9999);
            f.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, f);
        }
    };

    public UITrainFreeHead(FragmentActivity context, IxtetecFragment owner, FragmentTrain.TrainMainItemCallback callback) {
        super(context, owner);
        // With attachToRoot true, inflate returns this layout itself, so mView is this view with
        // the inflated children inside it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_free_head, this, true);
        mView.setOnClickListener(null);
        mCallBack = callback;
        findView();
        init();
    }

    private void findView() {
        mViewAddCourse = mView.findViewById(R.id.train_free_head_btn);
    }

    private void init() {
        mViewAddCourse.setOnClickListener(OnAdd);
        if(mCallBack != null) {
            // The height never changes, so 56 dp converted to px is reported just once; a callback
            // set later through setItemCallback gets no report.
            mCallBack.heightChange(this, DisplayUtils.dip2px(56.0F));
        }
    }

    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback) {
        mCallBack = callback;
    }


    public void setTopAlpha(float a) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
