/*
 * Runs a feedback form with a free-text message, an optional email and one of two types picked
 * with two image toggles. The watchers and toggles write the shared fields content, email and
 * type, and the submit, back and button-state code reads them. The header's right item sends those
 * fields through LogicMine.SendFeedBack and shows Loading. The mMineListener registered in init
 * then gets the result and either closes the page or reports failure. Leaving with non-empty text,
 * by system back or header back, first asks for confirmation.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

public class FragmentSettingFeedBack extends IxtetecFragment
{
    /**
     * Null when LogicMine returns no user data; submit then closes the page without sending
     * anything.
     */
    private UserData mInfo;
    private UIHead mViewHead;
    private EditText mViewContent;
    private EditText mViewEmail;
    private ImageView mViewSelect1;
    private ImageView mViewSelect2;
    private TextView mViewUserId;
    private TextView mViewAppVer;
    private TextView mViewDevVer;
    private RelativeLayout mViewBraceletItem;
    private TextView mViewPolicyTv;

    /**
     * Holds the message text, kept current by OnContentWatcher; an empty string keeps submit
     * disabled and lets back close the page without asking.
     */
    private String content = "";
    private String email = "";
    /**
     * Selected feedback type, only ever 1 or 2; it starts at 1 to match the tint init gives the
     * first toggle.
     */
    private int type = 1;

    /**
     * Header submit item, created in init; null before that, which btnStyle checks.
     */
    private TextView mViewSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mContext must be set before findView and init, since init reads resources and colors
        // through it.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_setting_feedback, null);
        findView();
        init();
        return mView;
    }

    private void findView()
    {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewContent = mView.findViewById(R.id.setting_feedback_content);
        mViewEmail = mView.findViewById(R.id.setting_feedback_email);
        mViewSelect1 = mView.findViewById(R.id.setting_feedback_img);
        mViewSelect2 = mView.findViewById(R.id.setting_feedback_img2);
        mViewUserId = mView.findViewById(R.id.setting_feedback_userId);
        mViewAppVer = mView.findViewById(R.id.setting_feedback_app_ver);
        mViewDevVer = mView.findViewById(R.id.setting_feedback_dev_ver);
        mViewBraceletItem = mView.findViewById(R.id.bracelet_item);
        mViewPolicyTv = mView.findViewById(R.id.view_policy_tv);
    }

    private void init()
    {
        // Registered under the class name and removed in onDestroy; SendFeedBack results reach
        // this page only through this listener.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());

        mViewHead.setOnClickButtonListener(OnHead);
        mViewContent.addTextChangedListener(OnContentWatcher);
        mViewEmail.addTextChangedListener(OnEmailWatcher);
        mViewSelect1.setOnClickListener(OnSelect1);
        mViewSelect2.setOnClickListener(OnSelect2);


        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_setting_name5));
        // names and ids are parallel lists holding one item with id 1, so get(0) is the view
        // created for the submit title and is cast to TextView.
        ArrayList<Integer> names = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        names.add(R.string.ixtetec_submit);
        ids.add(1);
        mViewSubmit = (TextView)mViewHead.addRightItemWithTitleId(names, ids).get(0);

        // Runs after mViewSubmit is assigned, so the button starts disabled because content is
        // still empty.
        btnStyle();

        // The selected toggle is tinted app_light and the other text_light; this pairing matches
        // the initial type of 1.
        mViewSelect1.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
        mViewSelect2.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));

        String content = getResources().getString(R.string.ixtetec_feedback_agreement);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // The clickable span covers characters 43 to 46, end exclusive, so the agreement string
        // must have at least 47 characters or setSpan throws IndexOutOfBoundsException.
        // LinkMovementMethod on the next lines is what makes the span respond to taps.
        spannableString.setSpan(new TextClick(), 43, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewPolicyTv.setText(spannableString);
        mViewPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());

        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        // Without user data only the user id line is filled, with the unknown placeholder; the app
        // and device version views keep their layout text.
        if(mInfo == null)
        {
            String str = String.format(getResources().getString(R.string.ixtetec_setting_feedback_desc3), getResources().getString(R.string.ixtetec_unknow_number));
            mViewUserId.setText(str);
        }
        else
        {
            String str = String.format(getResources().getString(R.string.ixtetec_setting_feedback_desc3), mInfo.qrCode);
            mViewUserId.setText(str);

            String appVer = AppUtils.getVersionName(mContext);
            str = String.format(getResources().getString(R.string.ixtetec_setting_feedback_desc4), appVer);
            mViewAppVer.setText(str);

            String devVer;
            // The firmware text comes from the device of type 1, and falls back to the unknown
            // placeholder when there is none.
            UserDeviceInfo device = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
            if(device == null)
            {
                devVer = mContext.getResources().getString(R.string.ixtetec_unknow_number);
            }
            else
            {
                devVer = device.swRev;
            }
            str = String.format(getResources().getString(R.string.ixtetec_setting_feedback_desc5), devVer);
            mViewDevVer.setText(str);
        }
    }

    /**
     * Enables submit only for non-empty content. Typing "a" enables it and deleting back to ""
     * disables it again; whitespace alone still counts as content.
     */
    private void btnStyle()
    {
        if(mViewSubmit == null)
            return;

        if(content == null || content.equals(""))
        {
            mViewSubmit.setEnabled(false);
            mViewSubmit.setTextColor(getResources().getColor(R.color.ixtetec_text_light));
        }
        else {
            mViewSubmit.setEnabled(true);
            mViewSubmit.setTextColor(getResources().getColor(R.color.ixtetec_app_light));
        }
    }

    /**
     * Opens FragmentWeb in the actmain_fragments container, passing the url, title and type "1" as
     * arguments.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            FragmentWeb fragmentWeb = new FragmentWeb();
            Bundle bundle = new Bundle();
            bundle.putString("url","https://vendor.example/web/policy/");
            bundle.putString("title", getResources().getString(R.string.ixtetec_setting_about_name4));
            bundle.putString("type", "1");
            fragmentWeb.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragmentWeb);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置颜色
            ds.setColor(Color.RED);
        }
    }

    /**
     * Confirm leaves the page and drops the typed text; cancel only closes the dialog, so the form
     * stays as it was.
     */
    private void showDialogTips()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm dv = new DialogConfirm(mContext, this, mContext.getResources().getString(R.string.ixtetec_confirm_quit), mContext.getResources().getString(R.string.ixtetec_setting_feedback_fail), null);
        builder.setView(dv);
        final AlertDialog dialog = builder.create();
        // getWindow is only called after create(), so a window exists to set gravity, animation
        // and background on.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dv.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                goBack(false);
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Always returns true so the host does no back handling of its own; the branching is the same
     * as in OnHead.onBack.
     */
    @Override
    public boolean handleBackPress()
    {
        if(content != null && !content.equals(""))
        {
            showDialogTips();
        }
        else
        {
            goBack(false);
        }
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Removes the listener so that a later SendFeedBack result does not reach this destroyed
        // fragment.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroy();
    }

    /**
     * Selecting the type that is already chosen returns early, so nothing is recolored; OnSelect2
     * mirrors this for type 2.
     */
    private IxtetecOnMultiClickListener OnSelect1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(type == 1)
                return;
            type = 1;
            mViewSelect1.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
            mViewSelect2.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
        }
    };

    private IxtetecOnMultiClickListener OnSelect2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            if(type == 2)
                return;
            type = 2;
            mViewSelect2.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_app_light));
            mViewSelect1.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_light));
        }
    };

    /**
     * Status 0 and status 10006 both show success and close the page. Any other status dismisses
     * Loading with a failure message and keeps the form open, so the user can submit again.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void SendFeedBack(int status, String msg)
        {
            if(status == 0)
            {
                Loading.dismissWithSuccess(getResources().getString(R.string.ixtetec_submit_success));
                goBack(false);
            }
            else if(status == 10006)
            {
                Loading.dismissWithSuccess(getResources().getString(R.string.ixtetec_submit_success));
                goBack(false);
            }
            else {
                Loading.dismissWithFailure(getResources().getString(R.string.ixtetec_submit_fail));
            }
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener()
    {
        @Override
        public void onBack() {
            if(content != null && !content.equals(""))
            {
                showDialogTips();
            }
            else
            {
                goBack(false);
            }
        }

        // The header's only right item is submit. With no user data it just closes the page;
        // otherwise it shows Loading and sends content, email and type as they stand, with no
        // email check here.
        @Override
        public void onClickItem(View view) {
            if(mInfo == null)
            {
                goBack(false);
                return;
            }
            Loading.show(mContext);
            LogicMgr.Get(LogicMine.class).SendFeedBack(content, email, type);
        }
    };

    private TextWatcher OnContentWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Copies the current text, then refreshes the submit button state from it.
            content = String.valueOf(editable);
            btnStyle();
        }
    };

    private TextWatcher OnEmailWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only stores the email; unlike content, it has no effect on the submit button.
            email = String.valueOf(editable);
        }
    };
}
