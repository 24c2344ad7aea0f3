package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.SysNotifyData;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.logic.data.UserMessageInfo;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 我的-消息-通知-cell
 */
public class UIMineMessageNotifyItem extends IxtetecRelativeLayout {
	private TextView mViewTitle;
	private TextView mViewDesc;
	private TextView mViewDate;
	private View mViewLineTop;
	private View mViewLineBottom;
	private SysNotifyData mSysNotifyData;
	private UserMessageInfo mUserMessageInfo;
	private Badge mQBadgeView;

	public UIMineMessageNotifyItem(FragmentActivity context, IxtetecFragment owner) {
		super(context, owner);

		// Inflated without a parent, so layout params from the root tag are not applied.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_mine_message_notify_item, null);
		addView(mView);

		findView();
		init();
	}

	private void findView()
	{
		mViewTitle = (TextView)mView.findViewById(R.id.view_title);
		mViewDesc = (TextView)mView.findViewById(R.id.view_desc);
		mViewDate = (TextView)mView.findViewById(R.id.view_date);
		mViewLineTop = mView.findViewById(R.id.view_line_top);
		mViewLineBottom = mView.findViewById(R.id.view_line_bottom);
	}

	private void init()
	{
		mView.setOnClickListener(OnClick);
		fullData();
	}

	/**
	 * A null argument is ignored and the cell keeps its current content.
	 */
	public void RefreshView(SysNotifyData data)
	{
		if(data == null)
			return;
		mSysNotifyData = data;
		// Only one source may be set at a time. fullData, the click handler and the navigation
		// methods all check mSysNotifyData first, so a stale one would win.
		mUserMessageInfo = null;
		fullData();
	}

	public void RefreshView(UserMessageInfo data)
	{
		if(data == null)
			return;
		// Clears the local notice for the same reason as the other RefreshView overload.
		mUserMessageInfo = data;
		mSysNotifyData = null;
		fullData();
	}

	private void fullData()
	{
		if(mSysNotifyData != null)
		{
			mViewTitle.setText(mSysNotifyData.title);
			mViewDesc.setText(mSysNotifyData.desc);
			mViewDate.setText(mSysNotifyData.date);
			setBadge();
		}
		else if(mUserMessageInfo != null)
		{
			mViewTitle.setText(mUserMessageInfo.title);
			mViewDesc.setText(mUserMessageInfo.desc);
			mViewDate.setText(mUserMessageInfo.created_at);
			setBadge();
		}
	}

	public void setFirstItem(boolean is)
	{
		// INVISIBLE rather than GONE keeps the line's space, so rows stay the same height.
		mViewLineTop.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否是最后一项 */
	public void setLastItem(boolean is)
	{
		mViewLineBottom.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
	}

	private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			// The badge is cleared and the read state sent before navigating, so both happen even
			// when the type leads nowhere.
			cancleBadge();// 取消角标
			updateNotifys();// 更新本地通知信息

			// If neither source is set, type stays 0 and value stays empty.
			int type = 0;
			String value = "";
			if(mSysNotifyData != null)
			{
				type = mSysNotifyData.type;
				value = mSysNotifyData.key;
			}
			else if(mUserMessageInfo != null)
			{
				type = mUserMessageInfo.type;
				value = mUserMessageInfo.key;
			}
			// The tip is only shown here. The switch below still runs with the empty value.
			if(value.equals(""))
				Tips.show(mContext, getResources().getString(R.string.ixtetec_info_invalid));

			switch(type)
			{
			case 0:
				GoToWelcome(value);		// 欢迎页面
				break;
			case 1:
				GoToOther(value);		// 指定内部页面外链
				break;
			case 2:
				GoToNotice(value);		// 审核list
				break;
			case 3:
				GoToActivity(value);	// 活动list
				break;
			case 4:
				GoToArticle(value);		// 资讯
				break;
			case 5:
				GoToGoods(value);		// 商品
				break;
			case 6:
				GoToCourse(value);		// 课程
				break;
			case 7:
				GoToSeGame(value);		// 赛事
				break;
			case 8:
				GoToSeVideo(value);		// 视频
				break;
			case 9:
				GoToPolicy(value);		// 隐私政策
				break;
			case 10:
				GoToAgreement(value);	// 用户协议
				break;
			case 11:
				GoToFeedBack(value);		// 反馈详情
				break;
				default:
					Tips.show(mContext, getResources().getString(R.string.ixtetec_info_invalid));
					break;
			}
		}
	};

	private void GoToFeedBack(String value) {
		FeedbackDetailFragment feedbackDetailFragment = new FeedbackDetailFragment();
		long feedBackId = Long.parseLong(value);
		Bundle bundle = new Bundle();
		bundle.putLong("id",feedBackId);
		feedbackDetailFragment.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,feedbackDetailFragment);
	}

	private void GoToWelcome(String value) {
		FragmentWeb fragmentWeb = new FragmentWeb();
		Bundle bundle = new Bundle();
		bundle.putString("url","https://app.example/webwelcome/");
		bundle.putString("title",getResources().getString(R.string.ixtetec_welcome));
		bundle.putString("type","1");
		fragmentWeb.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentWeb);
	}

	private void GoToActivity(String value) {
	}

	private void GoToArticle(String value) {
		String url = AppConfig.getArticleUrl(Integer.parseInt(value));
		FragmentWeb fragmentWeb = new FragmentWeb();
		Bundle bundle = new Bundle();
		bundle.putString("url",url);
		bundle.putString("title",getResources().getString(R.string.ixtetec_article_desc));
		bundle.putString("type","2");//为文章
		fragmentWeb.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentWeb);
	}

	private void GoToGoods(String value) {
	}

	private void GoToPolicy(String value) {
		FragmentWeb fragmentWeb = new FragmentWeb();
		Bundle bundle = new Bundle();
		bundle.putString("url","https://app.example/web/policy/");
		bundle.putString("title",getResources().getString(R.string.ixtetec_setting_about_name4));//为隐私政策
		bundle.putString("type","1");//为隐私政策
		fragmentWeb.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentWeb);
	}

	private void GoToAgreement(String value) {
		FragmentWeb fragmentWeb = new FragmentWeb();
		Bundle bundle = new Bundle();
		bundle.putString("url","https://app.example/web/agreement/");
		bundle.putString("title",getResources().getString(R.string.ixtetec_setting_about_name3));//用户协议
		bundle.putString("type","1");
		fragmentWeb.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentWeb);
	}

	private void GoToCourse(String value) {
		int courseId=Integer.parseInt(value);
		FragmentCourse fragmentCourse =new FragmentCourse();
		Bundle bundle=new Bundle();
		bundle.putInt("courseId",courseId);
		fragmentCourse.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentCourse);
	}

	private void GoToNotice(String value) {
		FragmentSysNoticeMain fragmentSysNoticeMain =new FragmentSysNoticeMain();
		Bundle bundle= new Bundle();
		// The target fragment receives whichever source is set, under a different key for each.
		if(mSysNotifyData != null)
			bundle.putSerializable("sysNotifyData",mSysNotifyData);
		else if(mUserMessageInfo != null)
			bundle.putSerializable("userMessageInfo",mUserMessageInfo);

		fragmentSysNoticeMain.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentSysNoticeMain);
	}

	private void GoToOther(String value) {
		FragmentWeb fragmentWeb = new FragmentWeb();
		Bundle bundle = new Bundle();
		// For this type the key holds the page URL itself, and the title comes from the message.
		bundle.putString("url",value);
		if(mSysNotifyData != null)
			bundle.putString("title",mSysNotifyData.title);
		else if(mUserMessageInfo != null)
			bundle.putString("title",mUserMessageInfo.title);
		bundle.putString("type","1");
		fragmentWeb.setArguments(bundle);
		mOwner.AddFragment(R.id.actmain_fragments,fragmentWeb);
	}

	private void GoToSeVideo(String value) {
	}

	private void GoToSeGame(String value) {
	}


	/** 设置角标 */
	private void setBadge()
	{
		if(mQBadgeView == null)
			mQBadgeView = new QBadgeView(getContext());

		// The badge is reset to zero first because the same cell is refilled through RefreshView.
		// Without the reset, an item that is now read would keep the previous item's badge.
		mQBadgeView.bindTarget(mViewTitle)
				.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
				.setGravityOffset(3,0,true)
				.setBadgeNumber(0);

		boolean unread = false;
		if(mSysNotifyData != null)
		{// 本地消息，从本地id缓存判断是否读取过
			UserMessageData data = LogicMgr.Get(LogicMine.class).GetUserMessageData();
			// Local notices count as read once their id is in the cached readnotifys list. If no
			// cached data exists, the notice is shown as read.
			unread = data != null && !data.readnotifys.contains(mSysNotifyData.id);
		}
		else if(mUserMessageInfo != null)
		{// 服务器消息，直接判断有没有读取过
			// Server messages show a badge for any read value other than 1.
			unread = mUserMessageInfo.read != 1;
		}

		if(unread)
			mQBadgeView.bindTarget(mViewTitle)
					.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
					.setGravityOffset(3,0,true)
					.setBadgeNumber(1);

		// Any drag state change on the badge marks the message read, not only a completed
		// drag-out.
		mQBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
			@Override
			public void onDragStateChanged(int dragState, Badge badge, View targetView) {
				updateNotifys();
			}
		});
	}

	/** 消除角标 */
	private void cancleBadge()
	{
		if(mQBadgeView != null)
			mQBadgeView.bindTarget(mViewTitle)
					.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL)
					.setGravityOffset(3,0,true)
					.setBadgeNumber(0);
	}

	/** 更新通知读取状态 */
	private void updateNotifys()
	{
		// Local notices are marked read by sending the whole read-id list to the user record.
		// Server messages are reported by id.
		if(mSysNotifyData != null)// 本地消息缓存
		{
			Map<String, Object> params = new HashMap<>();
			UserMessageData data = LogicMgr.Get(LogicMine.class).GetUserMessageData();
			List<Integer> readnotifys = new ArrayList<>();
			if(data != null)
				readnotifys.addAll(data.readnotifys);
			if(!readnotifys.contains(mSysNotifyData.id))
				readnotifys.add(mSysNotifyData.id);
			params.put("readnotifys", new JSONArray(readnotifys).toString());
			LogicMgr.Get(LogicMine.class).UpdateUserMain(params);
		}
		if(mUserMessageInfo != null)// 服务器消息列表
		{
			LogicMgr.Get(LogicFind.class).SendReadUserMessageInfo(mUserMessageInfo.id);
		}
	}
}
