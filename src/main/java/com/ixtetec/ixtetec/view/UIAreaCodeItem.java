/*
 * Shows one selectable area entry as a title and an area code. Clicking it stores the code in
 * LogicLogin and asks the owning fragment to go back, so the row acts as the picker's final
 * choice. refresh lets a parent list reuse the row for another entry.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIAreaCodeItem extends IxtetecRelativeLayout {
    private RelativeLayout mViewRoot;
    private TextView mViewTitle,mViewAreaCode;

    private String mTitle,mAreaCode;

    public UIAreaCodeItem(FragmentActivity context, IxtetecFragment owner,String title,String areaCode){
        super(context,owner);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_areacode_item,null);
        this.addView(mView);
        mTitle = title;
        mAreaCode = areaCode;
        findView();
        init();
    }

    private void findView(){
        mViewRoot = mView.findViewById(R.id.areacode_item_root);
        mViewTitle = mView.findViewById(R.id.areacode_item_title);
        mViewAreaCode = mView.findViewById(R.id.areacode_item_areacode);
    }

    private void init(){
        mView.setOnClickListener(OnClick);

        refresh(mTitle,mAreaCode);
    }

    /**
     * Updates the fields as well as the text, so a later click stores the code last shown rather
     * than the one given at construction.
     */
    public void refresh(String title,String areaCode){
        mTitle = title;
        mAreaCode = areaCode;
        mViewTitle.setText(title);
        mViewAreaCode.setText(mAreaCode);
    }

    /**
     * UIAreaCodeWord calls this when it discards the row; the body does nothing.
     */
    public void onDestroy(){}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Reads mAreaCode at click time, which is why refresh must keep it current.
            LogicMgr.Get(LogicLogin.class).setAreaCode(mAreaCode);
            mOwner.goBack(false);
        }
    };
}
