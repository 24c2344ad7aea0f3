/*
 * Shows a phone-number login screen with two forms, password and SMS code, switched by mType (1 or
 * 2) so that only one form is visible at a time. Clicks are handled by listener fields wired up in
 * init. They validate input and send requests through the shared LogicLogin object, whose results
 * come back to mLoginListener. That listener is registered in init and again each time the
 * fragment is shown, and removed when it is hidden or its view is destroyed. Getting a code takes
 * two steps: a registration check first, then, only for a registered number, a 60-second countdown
 * and the SMS request.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.WelActivity;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.utils.CountDownTimerUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.PhoneUtil;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

/**
 * 客户使用手机登录
 */
public class FragmentWelLoginTel extends IxtetecFragment {

	private static final String TAG = "===FragmentWelMain";

	/**
	 * 控件
	 */
	private TextView mViewSelPwd;
	private TextView mViewSelCode;
	private LinearLayout mViewPwdContent;
	private RelativeLayout mViewPwdAreaCodeBtn;
	private TextView mViewPwdAreaCodeTitle;
	/**
	 * Phone field of the password form; mViewAccountEdit2 below is the phone field of the SMS-code
	 * form, and each form keeps its own area code.
	 */
	private EditText mViewAccountEdit1;
	private EditText mViewPwdEdit;
	private CheckBox mViewPwdLook;
	private LinearLayout mViewCodeContent;
	private RelativeLayout mViewCodeAreaCodeBtn;
	private TextView mViewCodeAreaCodeTitle;
	private EditText mViewAccountEdit2;
	private EditText mViewCodeEdit;
	private TextView mViewGetCode;
	private RelativeLayout mViewBtnLogin;
	private TextView mViewBtnRegister;
	private UIHead mViewHead;

	/**
	 * 1是使用密码登录，2是使用验证码登录
	 */
	private int mType = 1;

	/**
	 * 使用的区号
	 */
	private String mPwdAreaCode;
	/**
	 * Area code of the SMS-code form; mPwdAreaCode is that of the password form. Both start from
	 * the shared LogicLogin value and are reset to it each time the fragment is shown again.
	 */
	private String mCodeAreaCode;

	/**
	 * 倒计时
	 */
	private CountDownTimerUtils countDownTimer;
	/**
	 * Phone number captured when the get-code button passes validation. The later callbacks use
	 * this copy, not the edit's current text, so edits made while the request is pending do not
	 * change which number gets the SMS.
	 */
	private String mCodeTel;

	/**
	 * 登录状态监听
	 */
	private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {

		/**
		 * 登录成功和失败监听
		 */
		@Override
		public void LoginRet(int Code, String Msg) {
			// Any nonzero Code is a failure: the loading dialog is closed and the message shown if
			// there is one. On success the dialog is left open and the activity switches to the
			// main screen.
			if (Code != 0) {
				// 隐藏登录窗口
				Loading.close();

				if (Msg != null && !Msg.equals("")) {
					Tips.show(mContext, Msg);
				}
			} else {
				((WelActivity) mContext).JumpToMain();
			}
		}

		/**
		 * 修改区号的通知
		 */
		@Override
		public void SelAreaCode() {
			String code =  LogicMgr.Get(LogicLogin.class).getAreaCode();

			// Only the visible form takes the new area code, so the two forms can hold different
			// codes until the fragment is shown again.
			if (mType == 1) {
				mPwdAreaCode = code;
				mViewPwdAreaCodeTitle.setText(code);
			} else {
				mCodeAreaCode = code;
				mViewCodeAreaCodeTitle.setText(code);
			}
		}

		/**
		 * 验证码发送结果
		 */
		@Override
		public void SendSmsCode(int Code, String Msg) {
			// 发送失败
			if (Code != 0) {
				if (Msg != null && !Msg.equals("")) {
					Tips.show(mContext, Msg);
				}

				// 验证码重置
				countDownTimer.cancel();
				// countDownTimer is non-null here, since this callback follows the SendSmsCode
				// call made right after the timer is created in SendCheckUserTel. The button text
				// and enabled state are restored so the user can request again.
				mViewGetCode.setText(R.string.ixtetec_get_code);
				mViewGetCode.setEnabled(true);
			} else {
				// The number is masked by keeping the first three and last four digits of an
				// 11-digit run, e.g. 12345678901 becomes 123****8901; a number without that
				// pattern is shown unchanged.
				Tips.show(mContext, getResources().getString(R.string.ixtetec_send_code) + mCodeTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			}
		}

		/**
		 * 判断账号是否注册回调
		 */
		@Override
		public void SendCheckUserTel(int Code, String Msg, boolean Status) {
			Loading.close();
			if (Code != 0) {
				if (Msg != null && !Msg.equals("")) {
					// On failure a fixed wrong-account-or-password text is shown instead of Msg,
					// and only when Msg is non-empty.
					Tips.show(mContext, getResources().getString(R.string.ixtetec_account_or_password_wrong));
				}
			} else {
				if (Status == true) {
					// 启动倒计时
					countDownTimer = new CountDownTimerUtils(mViewGetCode, 60000, 1000, mContext);
					countDownTimer.start();

					// 发送验证码
					LogicMgr.Get(LogicLogin.class).SendSmsCode(mCodeTel, mCodeAreaCode);
				} else {
					// An unregistered number gets a notice and no SMS is requested, so no
					// countdown starts.
					Tips.show(mContext, getResources().getString(R.string.ixtetec_tel_unregister));
				}
			}
		}
	};


	/**
	 * 标题栏按钮回调
	 */
	private UIHead.OnClickButtonListener OnHeadBtnClick = new UIHead.OnClickButtonListener() {
		/**
		 * 返回点击回调
		 */
		@Override
		public void onBack() {
			goBack(false);
		}
		@Override
		public void onClickItem(View view) {
			// The header's only right item is the forget-password title added in init, so any item
			// click opens the forget-password screen.
			AddFragment(R.id.actwel_login_content, new FragmentWelForgetPwdTel());
		}
	};

	/**
	 * 修改登录样式
	 */
	private IxtetecOnMultiClickListener OnToogle = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			// Both mode tabs share this listener, and it flips mType without checking which tab
			// was tapped. toogleStyle disables the tab of the current mode, so only the other tab
			// can trigger it.
			mType = mType == 1 ? 2 : 1;
			toogleStyle();

			// Only the password form's phone is copied into the code form, and only when it is
			// non-empty, whichever direction the switch goes.
			if (!mViewAccountEdit1.getText().toString().equals("")) {
				mViewAccountEdit2.setText(mViewAccountEdit1.getText().toString());
			}
		}
	};
	
	/**
	 * 进去区号选择地方
	 */
	private IxtetecOnMultiClickListener OnAreaCode = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			// The selector fragment is added over the login content; this fragment rereads the
			// shared area code in onHiddenChanged when it is shown again.
			AddFragment(R.id.actwel_login_content, new FragmentAreaCodeSel());
		}
	};

	/**
	 * 查看密码
	 */
	private CompoundButton.OnCheckedChangeListener OnLookPwd = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			if (b) {
				// 显示密码
				mViewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// Changing the input type can move the cursor, so both branches put it back after
				// the last character, e.g. at position 8 for an 8-character password.
				mViewPwdEdit.setSelection(mViewPwdEdit.getText().toString().length());
			} else {
				// 隐藏密码
				mViewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mViewPwdEdit.setSelection(mViewPwdEdit.getText().toString().length());
			}
		}
	};


	/**
	 * 点击获取验证码点击回调
	 */
	private IxtetecOnMultiClickListener OnGetCode = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View view) {
			// 检查手机账号
			if (mViewAccountEdit2.getText().toString().equals("")) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_phone2));
				return;
			} else if (!PhoneUtil.isPhoneLegal(mViewAccountEdit2.getText().toString())) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
				return;
			}

			// 发送相关信息到服务器，交由服务器处理
			mCodeTel = mViewAccountEdit2.getText().toString();
			// Unlike login, no network check is made here. The reply arrives in SendCheckUserTel,
			// which decides whether to start the countdown and send the SMS.
			LogicMgr.Get(LogicLogin.class).SendCheckUserTel(mCodeTel, mCodeAreaCode);
		}
	};

	/**
	 * 登录
	 */
	private IxtetecOnMultiClickListener OnLogin = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			// Input is validated before the network check, so an empty field is reported even when
			// offline.
			if (!checkSend()) {
				return;
			} else if (!checkNet())  {
				return;
			}
			
			if (mType == 1) {
				Loading.show(mContext);
				// The first argument tells LogicLogin which mode is used: 1 sends the password and
				// 2 sends the SMS code, each with its own form's phone and area code. The loading
				// dialog opened here is closed in LoginRet only on failure.
				LogicMgr.Get(LogicLogin.class).SendTelLogin(1, mViewAccountEdit1.getText().toString(), mViewPwdEdit.getText().toString(), mPwdAreaCode);
			} else {
				Loading.show(mContext);
				LogicMgr.Get(LogicLogin.class).SendTelLogin(2, mViewAccountEdit2.getText().toString(), mViewCodeEdit.getText().toString(), mCodeAreaCode);
			}
		}
	};

	/**
	 * 点击注册
	 */
	private IxtetecOnMultiClickListener OnRegister = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			AddFragment(R.id.actwel_login_content, new FragmentWelRegisterTel());
		}
	};


	/**
	 * 重写fragment的onCreateView回调
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.ixtetec_fragment_wel_login_tel, null);
		mContext = getActivity();
		StatusUtils.setStatusFontColor(getActivity(), true);

		// findView must run before init, since init attaches listeners to the views it looks up.
		findView();
		init();
		return mView;
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		mViewHead = (UIHead) mView.findViewById(R.id.wel_login_tel_head);

		mViewSelPwd = (TextView) mView.findViewById(R.id.wel_login_tel_selpwd);
		mViewSelCode = (TextView) mView.findViewById(R.id.wel_login_tel_selcode);

		mViewPwdContent = (LinearLayout) mView.findViewById(R.id.wel_login_tel_pwd_root);
		mViewPwdAreaCodeBtn = (RelativeLayout) mView.findViewById(R.id.wel_login_tel_pwd_areacode);
		mViewPwdAreaCodeTitle = (TextView) mView.findViewById(R.id.wel_login_tel_pwd_areacode_title);
		mViewAccountEdit1 = (EditText) mView.findViewById(R.id.wel_login_tel_pwd_phone_edit);
		mViewPwdEdit = (EditText) mView.findViewById(R.id.wel_login_tel_pwd_edit);
		mViewPwdLook = (CheckBox) mView.findViewById(R.id.wel_login_tel_pwd_look);

		mViewCodeContent = (LinearLayout) mView.findViewById(R.id.wel_login_tel_code_root);
		mViewCodeAreaCodeBtn = (RelativeLayout) mView.findViewById(R.id.wel_login_tel_code_areacode);
		mViewCodeAreaCodeTitle = (TextView) mView.findViewById(R.id.wel_login_tel_code_areacode_title);
		mViewAccountEdit2 = (EditText) mView.findViewById(R.id.wel_login_tel_code_phone_edit);
		mViewCodeEdit = (EditText) mView.findViewById(R.id.wel_login_tel_code_edit);
		mViewGetCode = (TextView) mView.findViewById(R.id.view_get_code);

		mViewBtnLogin = (RelativeLayout) mView.findViewById(R.id.wel_login_tel_btn);
		mViewBtnRegister = (TextView) mView.findViewById(R.id.wel_login_tel_register_btn);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 添加登录状态监听回调
		LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());

		mViewSelPwd.setOnClickListener(OnToogle);
		mViewSelCode.setOnClickListener(OnToogle);
		mViewPwdAreaCodeBtn.setOnClickListener(OnAreaCode);
		mViewCodeAreaCodeBtn.setOnClickListener(OnAreaCode);
		mViewPwdLook.setOnCheckedChangeListener(OnLookPwd);
		mViewGetCode.setOnClickListener(OnGetCode);
		mViewBtnLogin.setOnClickListener(OnLogin);
		mViewBtnRegister.setOnClickListener(OnRegister);
		mViewHead.setOnClickButtonListener(OnHeadBtnClick);
		mViewHead.hideLine(true);
		
		// The header's right side gets one item, the forget-password title with item type 1, which
		// onClickItem handles.
		ArrayList<Integer> title = new ArrayList<Integer>();
		ArrayList<Integer> type = new ArrayList<Integer>();
		title.add(R.string.ixtetec_forget_pw);
		type.add(1);
		mViewHead.addRightItemWithTitleId(title, type);

		// Both forms start with the same shared area code, and toogleStyle then shows the password
		// form because mType starts at 1.
		mCodeAreaCode = mPwdAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
		mViewCodeAreaCodeTitle.setText(mPwdAreaCode);
		mViewPwdAreaCodeTitle.setText(mPwdAreaCode);
		toogleStyle();
	}

	/**
	 * 检查信息
	 */
	private boolean checkSend() {
		String account;
		String pwd;

		// Password mode needs a password of at least 6 characters, and code mode needs exactly 4,
		// so "123" or "12345" is rejected. The phone format is checked last, only after both
		// fields pass.
		if (mType == 1) {
			account = mViewAccountEdit1.getText().toString();
			pwd = mViewPwdEdit.getText().toString();
			
			if (account.equals("")) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_phone2));
				return false;
			} else if (pwd.equals("")) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_password2));
				return false;
			} else if (pwd.length() < 6) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_pw_error));
				return false;
			}
		} else {
			account = mViewAccountEdit2.getText().toString();
			pwd = mViewCodeEdit.getText().toString();

			if (account.equals("")) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_phone2));
				return false;
			} else if (pwd.equals("")) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_code2));
				return false;
			} else if (pwd.length() != 4) {
				Tips.show(mContext, getResources().getString(R.string.ixtetec_code_wrong));
				return false;
			}
		}

		// 判断手机号是否正确
		if (!PhoneUtil.isPhoneLegal(account)) {
			Tips.show(mContext, getResources().getString(R.string.ixtetec_enter_true_num));
			return false;
		}

		return true;
	}

	/**
	 * 检查网络
	 */
	private boolean checkNet() {
		// 检查网络
		if (!Network.checkNetWork(mContext)) {
			Tips.show(mContext, getResources().getString(R.string.ixtetec_notnetwork));
			return false;
		}

		return true;
	}


	/**
	 * 点击按钮切换登录样式
	 */
	private void toogleStyle() {
		mViewPwdContent.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
		mViewCodeContent.setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
		// The tab of the current mode is disabled: in mode 1 the code tab is enabled and the
		// password tab is not.
		mViewSelCode.setEnabled(mType == 1);
		mViewSelPwd.setEnabled(mType == 2);
	}



	/**
	 * 重写显示和隐藏回调
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// The listener is removed while the fragment is hidden and added again when it is shown,
		// so LogicLogin results reach it only while it is visible.
		if (hidden) {
			// 删除登录状态监听
			LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
		} else {
			// 添加登录状态监听回调
			LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, getClass().getName());
			StatusUtils.setStatusFontColor(getActivity(), true);

			// Both forms are reset to the shared area code on every show, which replaces any
			// per-form choice made through SelAreaCode.
			mCodeAreaCode = mPwdAreaCode = LogicMgr.Get(LogicLogin.class).getAreaCode();
			mViewCodeAreaCodeTitle.setText(mPwdAreaCode);
			mViewPwdAreaCodeTitle.setText(mPwdAreaCode);
		}
	}


	/**
	 * 重写fragment的onDestroyView回调
	 */
	@Override
	public void onDestroyView() {
		// 删除登录状态监听
		LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
		// The timer was given the get-code button, so it is cancelled and dropped along with the
		// view. It stays null if no code was requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}
}
