/*
 * Shows one FAQ category row and opens that category's question list when tapped. It reuses the
 * more-settings row layout, and its divider lines depend on whether the row is the last one. The
 * id and name passed in are stored, displayed, and then forwarded as fragment arguments.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIFAQTypeItem extends IxtetecRelativeLayout {

    private TextView mViewName;
    private View mViewLine, mViewLine1;

    private int mId;
    private String mName;
    private boolean mIsLast;

    public UIFAQTypeItem(FragmentActivity context, IxtetecFragment owner, int id, String name, boolean isLast) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_more_setting_item, null);
        addView(mView);

        mId = id;
        mName = name;
        mIsLast = isLast;

        findView();
        init();
    }

    private void findView() {
        mViewName = (TextView) mView.findViewById(R.id.more_setting_item_name);
        mViewLine = mView.findViewById(R.id.more_setting_line);
        mViewLine1 = mView.findViewById(R.id.more_setting_line1);
    }

    private void init() {
        mViewName.setText(mName);
        mView.setOnClickListener(OnClick);
        // The two dividers swap on the last row: a last row hides the normal line and shows line1,
        // and every other row does the opposite.
        mViewLine.setVisibility(mIsLast ? INVISIBLE : VISIBLE);
        mViewLine1.setVisibility(mIsLast ? VISIBLE : INVISIBLE);
    }

    /**
     * The list page receives the category id under "typeId" and its display name under "name"; the
     * page reads its data from these keys.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentMoreFAQList fragmentMoreFAQList = new FragmentMoreFAQList();
            Bundle bundle = new Bundle();
            bundle.putInt("typeId", mId);
            bundle.putString("name", mName);
            fragmentMoreFAQList.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentMoreFAQList);
        }
    };

}
