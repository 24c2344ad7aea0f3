/*
 * Launch screen activity: it shows the welcome fragment in a slide-animated container, keeps
 * in-app text size independent of the system font setting, and handles the back key. On recreation
 * it reloads logic, network and Bluetooth state that onSaveInstanceState stored; both steps run
 * only after the user has agreed, so the two checks must stay in step. Back presses go first to
 * visible fragments, then pop the fragment stack, and finally need a second press within two
 * seconds to quit.
 */
package com.ixtetec.ixtetec.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.FragmentWelMain;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

//启动页
public class WelActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the exit toast; it starts at zero.
     */
    private long mClickTime = 0;

    @Override
    public Resources getResources() {
        // Runs on every call, so each resource lookup in this activity, the exit toast string
        // included, first resets the configuration to defaults.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        /**
         * 设置转换，不会造成当系统的字体变大时，导致应用内的字体也跟着变化。
         */
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtetec_activity_wel);

        DisplayUtils.initScreen(this);
        StatusUtils.setFullToStatusBar(this);
        StatusUtils.setStatusFontColor(this, true);

        // State is reloaded only when the activity is being recreated and the user has agreed, the
        // same condition under which onSaveInstanceState stored it.
        if (null != savedInstanceState && ((CrashApplication)CrashApplication.getContext()).GetIsUserAgree()) {
            // 加载保存的状态
            LogicMgr.OnLoadState();
            NetBase.OnLoadState();
            BlueToothHandring.GetInstance().OnLoadState();
        }

        findView();

        // After recreation the fragment manager restores the welcome fragment itself, so adding it
        // here again would stack a second copy.
        if (null == savedInstanceState) {
            init();
        }
    }

    private void findView() {
    }

    private void init() {
        AddFragment(new FragmentWelMain(), FragmentWelMain.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!((CrashApplication)CrashApplication.getContext()).GetIsUserAgree())
            return;

        // 保存当前的Activity状态
        LogicMgr.OnSaveState();
        NetBase.OnSaveState();
        BlueToothHandring.GetInstance().OnSaveState();
    }

    /**
     * Adds the fragment over the container and records it on the back stack under its tag, so even
     * the first fragment counts as one back-stack entry.
     */
    private void AddFragment(Fragment fragment, String tag){
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.ixtetec_fragment_slide_right_in, R.anim.ixtetec_fragment_slide_left_out,
                R.anim.ixtetec_fragment_slide_left_in, R.anim.ixtetec_fragment_slide_right_out);
        transaction.add(R.id.actwel_login_content, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (null != fragments) {
                // Only visible fragments are asked, and the first one that consumes the press ends
                // the handling.
                for (Fragment fragment : fragments) {
                    // Every fragment in this manager must be a IxtetecFragment, or this cast throws.
                    IxtetecFragment ixtetecFragment = (IxtetecFragment) fragment;
                    if (ixtetecFragment.isVisible()) {
                        // 如果fragment处理了返回事件，则Activity不再处理
                        if (ixtetecFragment.handleBackPress()) {
                            return true;
                        }
                    }
                }

                // The first fragment is itself a back-stack entry, so popping is allowed only
                // above one entry; popping the last would leave the container empty.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                    return true;
                }
            }

            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a first press at time t shows the toast and stores t; a second press before t +
        // 2000 exits the app, while a later one shows the toast again and restarts the window.
        if (DateUtils.GetCurServerDate() - mClickTime > 2000) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.ixtetec_exit_app),
                    Toast.LENGTH_SHORT).show();
            mClickTime = DateUtils.GetCurServerDate();
        } else {
            CrashApplication.exitApp(this);
        }
    }

    public void JumpToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the launch screen from the task, so going back from the main screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        Loading.destroyActivity(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Page tracking is paired: onResume starts the named page and onPause ends it under the
        // same name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("WelActivity");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("WelActivity");
        super.onPause();
    }
}
