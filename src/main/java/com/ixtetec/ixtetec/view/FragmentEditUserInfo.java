/*
 * Shows the user record held by LogicMine (avatar, name, sex, birthday, height, weight, city and
 * note) and sends each edit to a dialog, a picker, a popup or another fragment. SetUserInfo copies
 * LogicMine's UserData into mInfo and fills the views. It runs once during init and again whenever
 * mMineListener receives a successful UpdateUserInfo; the listener is registered in init and
 * removed in onDestroyView. City and note edits go to LogicMine.UpdateUserData as key/value maps.
 * Avatar selection takes two steps: the photo callback only sets mIsWaitForClip, and onResume
 * later opens the clipping fragment.
 */
package com.ixtetec.ixtetec.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutKeyBoardCommentBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/*******************************************************************************
 * Description: 编辑用户信息
 ******************************************************************************/
public class FragmentEditUserInfo extends IxtetecFragment {
    private UIHead mViewHead;

    private RelativeLayout mViewIcon;
    private RelativeLayout mViewName;
    private RelativeLayout mViewSex;
    private RelativeLayout mViewBirth;
    private RelativeLayout mViewHeight;
    private RelativeLayout mViewWeight;
    private RelativeLayout mViewCity;

    private IxtetecCircleImageView mViewIconImage;
    private TextView mViewNameText;
    private TextView mViewSexText;
    private TextView mViewBirthText;
    private TextView mViewHeightText;
    private TextView mViewWeightText;
    private TextView mViewCityText;
    private TextView mTvNote;
    private TextView mTvNoteCount;
    /**
     * Latest snapshot from LogicMine, replaced on every SetUserInfo call and handed to the edit
     * dialogs; OnCity returns early when it is null.
     */
    private UserData mInfo;
    /**
     * Sent as the "type" argument to FragmentClipPic; the avatar callback sets it to 1 before
     * arming the clip flow.
     */
    private int mType = 1;
    /**
     * Set when a photo is chosen, read and cleared by onResume so the clipping fragment is added
     * only once per selection.
     */
    private boolean mIsWaitForClip = false;

    /**
     * Each time the fragment becomes visible again, re-applies the status-bar font colour that
     * onCreateView first set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateUserInfo(int status, String msg) {
            // Any nonzero status leaves the views as they are; only status 0 reloads them from
            // LogicMine.
            if (status != 0) {
                return;
            }
            SetUserInfo();
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {

        }
    };

    private IxtetecOnMultiClickListener OnUserImgClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            GetPicDialog.getPic(mContext, new GetPicDialog.Callback() {
                @Override
                public void back(boolean isPhoto) {
                    // Only a true isPhoto arms the clip flow; this callback does not open the
                    // clipping fragment, onResume does so the next time this fragment resumes.
                    if (!isPhoto) {
                        return;
                    }
                    mType = 1;
                    mIsWaitForClip = true;
                }
            });
        }
    };


    private View.OnLongClickListener OnCopy = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mInfo.qrCode);
            Tips.show(mContext, getResources().getString(R.string.ixtetec_copy_success));
            return false;
        }
    };

    private IxtetecOnMultiClickListener OnName = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            IxtetecAppDialog.userNameDialog(mContext, mInfo);
        }
    };

    private IxtetecOnMultiClickListener OnSex = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            IxtetecAppDialog.userSexDialog(mContext, mInfo);
        }
    };


    private IxtetecOnMultiClickListener OnBirth = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            IxtetecAppDialog.userBirthDialog(mContext, mInfo);
        }
    };

    private IxtetecOnMultiClickListener OnHeight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            IxtetecAppDialog.userHeightDialog(mContext, mInfo);
        }
    };

    private IxtetecOnMultiClickListener OnWeight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Weight is edited in a separate fragment added to the activity's actmain_fragments
            // container, not in a dialog.
            AddFragment(R.id.actmain_fragments,new FragmentWeightMain());
        }
    };

    private IxtetecOnMultiClickListener OnCity = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // showPicker reads mInfo.province and mInfo.city, so without loaded user data no
            // picker is shown.
            if (mInfo == null) {
                return;
            }
            DialogCityPicker picker = new DialogCityPicker(mContext);
            picker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    // Only province and city names are sent and the district is ignored; the city
                    // text is not set here but is refreshed when mMineListener next gets a
                    // successful UpdateUserInfo.
                    Map<String, Object> payload = new HashMap<>();
                    payload.put("province", province.getName());
                    payload.put("city", city.getName());
                    LogicMgr.Get(LogicMine.class).UpdateUserData(payload);
                }
            });
            // Opens the picker preset to the user's current province and city.
            picker.showPicker(mInfo.province, mInfo.city);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before findView and init, because init reads resources through it.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_edit_userinfo, null);
        StatusUtils.setStatusFontColor(mContext, true);
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.edituserinfo_head);
        mViewIcon = mView.findViewById(R.id.edituserinfo_icon);
        mViewName = mView.findViewById(R.id.edituserinfo_name);
        mViewSex = mView.findViewById(R.id.edituserinfo_sex);
        mViewBirth = mView.findViewById(R.id.edituserinfo_birth);
        mViewHeight = mView.findViewById(R.id.edituserinfo_height);
        mViewWeight = mView.findViewById(R.id.edituserinfo_weight);
        mViewCity = mView.findViewById(R.id.edituserinfo_city);

        mViewIconImage = mView.findViewById(R.id.edituserinfo_icon_img);
        mViewNameText = mView.findViewById(R.id.edituserinfo_name_text);
        mViewSexText = mView.findViewById(R.id.edituserinfo_sex_text);
        mViewBirthText = mView.findViewById(R.id.edituserinfo_birth_text);
        mViewHeightText = mView.findViewById(R.id.edituserinfo_height_text);
        mViewWeightText = mView.findViewById(R.id.edituserinfo_weight_text);
        mViewCityText = mView.findViewById(R.id.edituserinfo_city_text);
        mTvNote = mView.findViewById(R.id.tv_note);
        mTvNoteCount = mView.findViewById(R.id.tv_note_count);
    }

    /**
     * Wires every row to its handler, fills the views, then subscribes to LogicMine under this
     * class's name so later updates refresh them.
     */
    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewIcon.setOnClickListener(OnUserImgClick);
        mViewName.setOnClickListener(OnName);
        mViewSex.setOnClickListener(OnSex);
        mViewBirth.setOnClickListener(OnBirth);
        mViewHeight.setOnClickListener(OnHeight);
        mViewWeight.setOnClickListener(OnWeight);

        mViewCity.setOnClickListener(OnCity);
        mTvNote.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View view) {
                showSoftKeyBoardCommentLayout();
            }
        });
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_userinfo));
        mViewIconImage.setBorderWidth(5);
        mViewIconImage.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));
        SetUserInfo();
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }


    private void showSoftKeyBoardCommentLayout() {
        // Bottom-anchored popup for editing the note; everything below runs only when its binding
        // is a LayoutKeyBoardCommentBinding, otherwise nothing is shown.
        PopupWindowCustom popupWindowComment = new PopupWindowCustom.Builder(requireActivity())
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .setContentViewId(R.layout.layout_key_board_comment)
                .build();

        if (popupWindowComment.getBinding() instanceof LayoutKeyBoardCommentBinding) {
            LayoutKeyBoardCommentBinding layoutKeyBoardCommentBinding = (LayoutKeyBoardCommentBinding) popupWindowComment.getBinding();
            // Prefills the editor with the note currently displayed.
            layoutKeyBoardCommentBinding.etComent.setText(mTvNote.getText());
            layoutKeyBoardCommentBinding.tvPublish.setText("保存");
            layoutKeyBoardCommentBinding.tvPublish.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View view) {
                    String content = layoutKeyBoardCommentBinding.etComent.getText().toString();
                    // Empty input shows a tip and keeps the popup open, so this editor never saves
                    // an empty note.
                    if (TextUtil.isEmpty(content)) {
                        Tips.show(getContext(), getResources().getString(R.string.ixtetec_dynamic_state_say_something));
                    } else {
                        mTvNote.setText(content);
                        // Counter is characters over 200; a 12-character note shows "12/200". The
                        // 200 is only displayed, not enforced here.
                        mTvNoteCount.setText(String.format(Locale.getDefault(), "%d/%d", mTvNote.length(), 200));
                        Map<String, Object> payload = new HashMap<>();
                        payload.put("note", content);
                        LogicMgr.Get(LogicMine.class).UpdateUserData(payload);
                        // The view and the server request are both updated before the popup closes
                        // and the soft keyboard is hidden.
                        popupWindowComment.dismissAndHidSoftKeyBoard(mTvNote);
                    }

                }
            });


            layoutKeyBoardCommentBinding.etComent.setFocusable(true); // 设置可获取焦点
            layoutKeyBoardCommentBinding.etComent.setFocusableInTouchMode(true);// 设置可触摸
            // Focus is requested before the popup is shown so the text field is ready to receive
            // the keyboard input.
            layoutKeyBoardCommentBinding.etComent.requestFocus(); // 请求焦点

            // Places the popup above the soft keyboard, anchored to the note view.
            popupWindowComment.showViewOnTopOfSoftKeyBoard(mTvNote);
        }
    }

    /**
     * Rebuilds every displayed field from LogicMine's current UserData; when there is none, the
     * views keep their previous text.
     */
    private void SetUserInfo() {
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            return;
        }
        mViewNameText.setText(mInfo.userName);
        // A userSex of 1 shows the men label; any other value shows the women label.
        mViewSexText.setText(mInfo.userSex == 1 ? R.string.ixtetec_men : R.string.ixtetec_women);
        // Height is shown as a whole number with the cm suffix, e.g. 170 becomes "170" followed by
        // the cm string; 0 means not set.
        mViewHeightText.setText(mInfo.height != 0 ?
                String.format("%d" + mContext.getResources().getString(R.string.ixtetec_cm), mInfo.height) :
                getResources().getString(R.string.ixtetec_not_set));
        // Weight is stored in thousandths and divided by 1000 with two decimals, e.g. 65500
        // becomes "65.50" followed by the unit string; 0 means not set.
        mViewWeightText.setText(mInfo.weight != 0 ?
                String.format("%.2f" + mContext.getResources().getString(R.string.ixtetec_mine_tart_weight_num4), (mInfo.weight / 1000.0f)) :
                getResources().getString(R.string.ixtetec_not_set));

        if(!TextUtil.isEmpty(mInfo.province,mInfo.city)){
            // Equal province and city names are shown once; otherwise both are joined as
            // "province,city".
            if (mInfo.province.equals(mInfo.city)) {
                mViewCityText.setText(mInfo.city);
            } else {
                mViewCityText.setText(String.format("%s,%s", mInfo.province, mInfo.city));
            }
        }else if(TextUtil.isEmpty(mInfo.province) && !TextUtil.isEmpty(mInfo.city)){
            mViewCityText.setText(mInfo.city);
        }else if(!TextUtil.isEmpty(mInfo.province) && TextUtil.isEmpty(mInfo.city)){
            mViewCityText.setText(mInfo.province);
        }else {
            mViewCityText.setText("未知城市");
        }
        // With no note the note view keeps whatever text it already has, and only the counter
        // resets to "0/200".
        if (!TextUtil.isEmpty(mInfo.note)) {
            mTvNote.setText(mInfo.note);
            mTvNoteCount.setText(String.format(Locale.getDefault(), "%d/%d", mInfo.note.length(), 200));
        } else {
            mTvNoteCount.setText(String.format(Locale.getDefault(), "%d/%d", 0, 200));
        }
        // Birthday is packed as a yyyyMMdd number: 19900315 gives year 1990, month 3 and day 15; a
        // value of 0 means not set.
        int year = (int) (mInfo.birthday / 10000);
        int month = (int) ((mInfo.birthday % 10000) / 100);
        int day = (int) (mInfo.birthday % 100);
        String birth = String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_birth_format_day1), year, month, day);
        mViewBirthText.setText(mInfo.birthday == 0 ? getResources().getString(R.string.ixtetec_not_set) : birth);
        /** 如果有头像，设置头像 */
        if (!mInfo.userImg.isEmpty()) {
            // Image loading is posted to the avatar view so it runs later on the UI thread;
            // icon_avatar_img is the fallback drawable.
            mViewIconImage.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImageNoClip(mViewIconImage, mInfo.userImg, R.drawable.icon_avatar_img);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Second step of avatar selection: opens the clipping fragment with the stored type, then
        // clears the flag so returning again does not reopen it.
        if (mIsWaitForClip) {
            FragmentClipPic fragmentClipPic = new FragmentClipPic();
            Bundle bundle = new Bundle();
            bundle.putInt("type", mType);
            fragmentClipPic.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragmentClipPic);
            mIsWaitForClip = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view goes away so later user-info updates no longer try to
        // refresh these views.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
