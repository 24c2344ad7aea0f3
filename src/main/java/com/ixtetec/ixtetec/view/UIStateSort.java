package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

/**
 * Shows an entry row whose enter icon opens FragmentStateSort in the activity's main fragment
 * container; it holds no data and registers no listeners.
 */
public class UIStateSort extends IxtetecRelativeLayout {
    private ImageView mViewEnter;



    public UIStateSort(FragmentActivity cont, IxtetecFragment owner) {
        super(cont, owner);
        // Inflating with this as the root attaches the layout straight to this view and returns
        // this view, so no addView call is needed and mView is this view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_sort, this);

        findView();
        init();
    }

    private void findView()
    {
        mViewEnter = mView.findViewById(R.id.state_sort_enter);
    }

    private void init()
    {
        mViewEnter.setOnClickListener(OnClick);


    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentStateSort fragment = new FragmentStateSort();
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };




    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }
}
