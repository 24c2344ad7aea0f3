/*
 * Shows the About settings page: a title, the app version name read through AppUtils, and two rows
 * that each open a FragmentWeb. The listener fields are created with the fragment, so they already
 * exist when init attaches them after findView has located the views. Each row builds a Bundle
 * with url, title and type keys, sets it as the new fragment's arguments and adds that fragment to
 * the actmain_fragments container.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

/**
 *  设置关于
 *
 */
public class FragmentSettingAbout extends IxtetecFragment {

    //head
    private UIHead mViewHead;
    //item3 item4
    private RelativeLayout mViewItem3,mViewItem4;
    //apk版本
    private TextView mViewApkVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_setting_about, null);

        // findView must run before init, because init calls methods on the views it looks up.
        this.findView();
        this.init();

        return mView;
    }

    /**
     * 查找控件
     */
    private void findView(){
        mViewHead = (UIHead) mView.findViewById(R.id.view_head);
        mViewItem3 = (RelativeLayout) mView.findViewById(R.id.setting_about_agreement);
        mViewItem4 = (RelativeLayout) mView.findViewById(R.id.setting_about_policy);
        mViewApkVersion = (TextView) mView.findViewById(R.id.setting_about_apk_version_tv);
    }

    /**
     * 初始化
     */
    private void init() {
        mViewHead.setOnClickButtonListener(this.OnHead);
        mViewItem3.setOnClickListener(this.OnAgreement);
        mViewItem4.setOnClickListener(this.OnPolicy);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_setting_name6));
        String versionName = AppUtils.getVersionName(mContext);
        mViewApkVersion.setText(versionName);

    }

    /**
     * 头部
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    /**
     * 用户协议
     */
    private IxtetecOnMultiClickListener OnAgreement = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A new FragmentWeb and Bundle are made on every click, so each page opened starts
            // from its own arguments.
            FragmentWeb fragment = new FragmentWeb();
            Bundle args = new Bundle();
            args.putString("url","https://sportsapp.example/appweb/agreement/");
            // The title is read from resources at click time and passed under the title key; both
            // rows pass the string 1 under type.
            args.putString("title",getResources().getString(R.string.ixtetec_setting_about_name3));
            args.putString("type","1");
            fragment.setArguments(args);
            AddFragment(R.id.actmain_fragments,fragment);
        }
    };

    /**
     * 隐私政策
     */
    private IxtetecOnMultiClickListener OnPolicy = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Same steps as the agreement row, differing only in the url and the title string.
            FragmentWeb fragment = new FragmentWeb();
            Bundle args = new Bundle();
            args.putString("url","https://sportsapp.example/appweb/policy/");
            args.putString("title",getResources().getString(R.string.ixtetec_setting_about_name4));
            args.putString("type","1");
            fragment.setArguments(args);
            AddFragment(R.id.actmain_fragments,fragment);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
