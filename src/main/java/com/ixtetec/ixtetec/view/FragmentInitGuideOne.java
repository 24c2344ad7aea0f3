/*
 * Builds the first screen of the initial profile guide. It shows the user's name and avatar from
 * LogicMine, and tapping either one opens an editor. On creation it first copies the name and
 * avatar from the third-party login held by UMengLoginUtils into the profile, uploading a rescaled
 * copy of the avatar, and then fills the views from the current user data. A LogicMine listener is
 * registered in init and removed in onDestroyView, and it refreshes the views after each
 * successful user-info update. The continue button adds FragmentInitGuideTwo, and a successful
 * picture pick opens FragmentClipPic on the next resume.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FragmentInitGuideOne extends IxtetecFragment {

    private UserData mInfo;

    private UIHead mViewHead;

    private IxtetecCircleImageView mViewUserImg;
    private TextView mViewGoOn;
    private TextView mViewName;
    /**
     * Set when the picture dialog reports success; onResume reads it to open the clip screen once
     * and then clears it.
     */
    private boolean mIsWaitForClip = false;

    /**
     * Refreshes the views only when the update reports code 0; any other code leaves them as they
     * are.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateUserInfo(int code, String msg) {
            if (code != 0) {
                return;
            }
            SetUserInfo();
        }
    };

    private IxtetecOnMultiClickListener OnSkip = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentInitGuideTwo());
        }
    };

    private IxtetecOnMultiClickListener OnImg = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //图片点击
            GetPicDialog.getPic(mContext, new GetPicDialog.Callback() {
                @Override
                public void back(boolean ret) {
                    if (!ret) {
                        return;
                    }
                    // Only records the pick here; the clip fragment is added later in onResume,
                    // not from inside the dialog callback.
                    mIsWaitForClip = true;
                }
            });
        }
    };

    private IxtetecOnMultiClickListener OnName = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //姓名点击
            IxtetecAppDialog.userNameDialog(mContext, mInfo);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_init_guide_one, null);
        // 改变状态栏字体颜色
        StatusUtils.setStatusFontColor(mContext, true);

        // 找到控件
        findView();
        // 初始化控件
        init();
        return mView;
    }

    // 找到控件
    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.init_guide_one_head);

        mViewName = (TextView) mView.findViewById(R.id.init_guide_one_name);
        mViewUserImg = (IxtetecCircleImageView) mView.findViewById(R.id.init_guide_one_img);
        mViewGoOn = (TextView) mView.findViewById(R.id.init_guide_one_go_on);
    }

    // 初始化控件
    private void init() {
        // 事件
        mViewGoOn.setOnClickListener(OnSkip);
        mViewUserImg.setOnClickListener(OnImg);
        mViewName.setOnClickListener(OnName);

        mViewUserImg.setBorderWidth(7);
        mViewUserImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));

        // 设置标题并隐藏返回按钮
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_userinfo));
        mViewHead.hideBackBtn(true);

        // Runs before SetUserInfo, so the platform name is submitted through UpdateUserData and
        // the platform avatar load is queued before the views are first filled.
        UpdateUserInfoWithPlatform();
        // 设置界面
        SetUserInfo();

        // Registered under this class's name and removed again in onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    // 设置界面
    private void SetUserInfo() {
        // Re-reads the data on every call instead of trusting the field, because the listener
        // calls this after LogicMine has changed it; a null result leaves the views untouched.
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            return;
        }
        //填充数据
        mViewName.setText(mInfo.userName);
        //头像路径不为空且不是本地文件时从网络加载，否则尝试按本地文件加载

        if (!mInfo.userImg.isEmpty() && !new File(mInfo.userImg).exists()) {
            mViewUserImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImageNoClip(mViewUserImg, mInfo.userImg);
                }
            });
        } else if (new File(mInfo.userImg).exists()) {
            mViewUserImg.setImageURI(Uri.fromFile(new File(mInfo.userImg)));
        }
    }

    //使用第三方授权登陆，设置头像以及用户名称
    private void UpdateUserInfoWithPlatform() {

        if (UMengLoginUtils.GetInstance().getIconurl() != null) {
            String imagePath = UMengLoginUtils.GetInstance().getIconurl();
            // Clears the current avatar before the platform image starts loading.
            mViewUserImg.setImageBitmap(null);

            mViewUserImg.post(() -> VolleyHttp.loadImage(mViewUserImg, imagePath, bitmap -> {
                if (bitmap == null) {
                    return;
                }
                // A platform image of any size becomes 150 by 150 pixels before it is saved as a
                // JPEG at quality 70.
                Bitmap bm = Bitmap.createScaledBitmap(bitmap, 150, 150, true);

                //保存到APP图片目录
                String imgDirPath = mContext.getExternalFilesDir("image").getPath() + "/";
                File file1 = new File(imgDirPath);
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                // The file is named from the current server date given by DateUtils and placed in
                // the app's external "image" folder, which is created above when missing.
                String fileAllName = DateUtils.GetCurServerDate() + ".jpg";
                String filePath = imgDirPath + fileAllName;
                File imgFile = new File(filePath);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
                    if (bm.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //提交头像，上传服务器
                LogicMgr.Get(LogicMine.class).SendUploadUserIcon(imgFile);
            }));
        }
        // A non-null platform name overwrites the profile's userName through UpdateUserData with a
        // single-entry map.
        String name = UMengLoginUtils.GetInstance().getName();
        if (name != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("userName", name);
            LogicMgr.Get(LogicMine.class).UpdateUserData(map);

        }
    }


    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the clip screen only once per successful pick, because the flag is reset right
        // after.
        if (mIsWaitForClip) {
            AddFragment(R.id.actmain_fragments, new FragmentClipPic());
            mIsWaitForClip = false;
        }
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
