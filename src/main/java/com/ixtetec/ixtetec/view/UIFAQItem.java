/*
 * A row showing one FAQ title with divider lines; tapping it opens FragmentFAQShow with the
 * FAQData and a name as arguments. The constructor inflates and attaches the layout, initViews
 * finds the title and both dividers, and bindData then fills them, so bindData relies on initViews
 * running first.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.FAQData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class UIFAQItem extends IxtetecRelativeLayout{

    private TextView titleView;
    private View topLine;
    private View bottomLine;
    private FAQData faqData;
    private String name;
    private boolean isFirst;

    public UIFAQItem(FragmentActivity activity, IxtetecFragment fragment, FAQData faqData, String name, boolean isFirst) {
        super(activity, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_more_setting_item, null);
        addView(mView);
        this.faqData = faqData;
        this.isFirst = isFirst;
        this.name = name;
        initViews();
        bindData();
    }

    private void initViews() {
        titleView = (TextView) mView.findViewById(R.id.more_setting_item_name);
        topLine = mView.findViewById(R.id.more_setting_line);
        bottomLine = mView.findViewById(R.id.more_setting_line1);
    }

    private void bindData() {
        titleView.setText(faqData.title);
        mView.setOnClickListener(clickListener);
        // The first row hides its top divider and shows its bottom one; every other row does the
        // reverse.
        topLine.setVisibility(isFirst ? INVISIBLE : VISIBLE);
        bottomLine.setVisibility(!isFirst ? INVISIBLE : VISIBLE );
    }


    private IxtetecOnMultiClickListener clickListener = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentFAQShow fragment = new FragmentFAQShow();
            Bundle bundle = new Bundle();
            // FAQData and its ContentData are Serializable, so the whole entry, content list
            // included, goes into the arguments bundle.
            bundle.putSerializable("faqData", faqData);
            bundle.putString("name", name);
            fragment.setArguments(bundle);
            // The new fragment is added to the actmain_fragments container through mOwner.
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };


}
