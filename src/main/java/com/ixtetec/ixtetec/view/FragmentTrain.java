/*
 * Runs the training tab: a header picture and a fading title sit above a paged list, and the page
 * tabs, the tab cursor and the header picture stay in step with it. Tab clicks and page swipes
 * both end in SetButton, which marks the chosen tab, moves the pager, sizes the header picture and
 * stores that size as its resting size. Scrolling is shared between the outer nested scroll view
 * and the pages: setCanScroll gives it to one side or the other, and paging pauses outer scrolling
 * until the pager is idle. Pulling the outer view down past a threshold stretches the picture and
 * makes the current page reload when the drag ends.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 底部导航：训练
 */
public class FragmentTrain extends IxtetecFragment {
	/**
	 * Tab labels for pages 0 to 3; the selected one is shown disabled and one size larger.
	 */
	private TextView mViewBtn0;
	private TextView mViewBtn1;
	private TextView mViewBtn2;
	private TextView mViewBtn3;
	private IxtetecCursorLinearLayout mViewBtnLayout;
	private IxtetecViewPager mViewPager;
	private HorizontalScrollView mViewCtrlScroll;

	private View mViewTop;
	private IxtetecNestedScrollView mViewScroll;
	private ImageView mViewPic;
	private RelativeLayout mViewTitle;
	private ImageView mViewAddBtn;

	private Timer mTimer = new Timer();

	/**
	 * Title opacity from the last scroll event: 0 is hidden, 1 is fully shown.
	 */
	private float mTopAlpha = 1;
	/**
	 * Pages in pager order; the pager adds each one to its container as a View, so every entry
	 * must be a View.
	 */
	private ArrayList<TrainMainUI> mPagerViews = new ArrayList<TrainMainUI>();
	/**
	 * Header background for each page, kept at the same index as the page in mPagerViews.
	 */
	private ArrayList<Bitmap> mHeadBgBitmaps = new ArrayList<Bitmap>();
	/**
	 * Resting bounds of the header picture (screen width by picture height), set in SetButton and
	 * used as the base when a pull-down stretches it.
	 */
	private Rect mPicOrigRect = new Rect();
	private RelativeLayout.LayoutParams mPicOrigLayout = new RelativeLayout.LayoutParams(0, 0);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState){
		mView = inflater.inflate(R.layout.ixtetec_fragment_train, null);
		mContext = getActivity();

		StatusUtils.setStatusFontColor(getActivity(), true);

		findView();
		init();

		return mView;
	}

	/**
	 * When the tab becomes visible again, the status bar font colour is reset and MainActivity is
	 * told to go to its main state. In both cases any pending page index from MainActivity is
	 * applied.
	 */
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		if (hidden == false){
			StatusUtils.setStatusFontColor(getActivity(), true);
			getPicLayout();
			((MainActivity)mContext).toMain();
		}
		jumpToViewPagerTarget(((MainActivity)mContext).getChildPosition());
	}

	/**
	 * -1 means no pending jump; after a jump the activity's index is reset to -1 so the same
	 * request is applied only once.
	 */
	public void jumpToViewPagerTarget(int targetPosition){
		if (targetPosition != -1){
			mViewPager.setCurrentItem(targetPosition, false);
			((MainActivity)mContext).setChildPosition(-1);
		}
	}

	private void findView(){
		mViewBtn0 = mView.findViewById(R.id.train_0);
		mViewBtn1 = mView.findViewById(R.id.train_1);
		mViewBtn2 = mView.findViewById(R.id.train_2);
		mViewBtn3 = mView.findViewById(R.id.train_3);
		mViewPager = mView.findViewById(R.id.train_viewpager);
		mViewCtrlScroll = mView.findViewById(R.id.train_ctrl_scroll);
		mViewBtnLayout = mView.findViewById(R.id.train_ctrl_layout);
		mViewTop = mView.findViewById(R.id.train_top);
		mViewScroll = mView.findViewById(R.id.train_scroll);
		mViewPic = mView.findViewById(R.id.train_pic);
		mViewTitle = mView.findViewById(R.id.train_title);
		mViewAddBtn = mView.findViewById(R.id.train_head_add);
	}

	@Override
	protected void onGlobalLayout(){
		super.onGlobalLayout();

		// 计算全面屏状态栏高度
		mViewTop.getLayoutParams().height = DisplayUtils.statusBarHeight;
		mViewTop.requestLayout();

		// 设置列表高度
		ViewGroup.LayoutParams param = mViewPager.getLayoutParams();
		// The pager fills what is left below the status-bar spacer and a 44 dp strip, e.g. a 2000
		// px root with an 80 px status bar and 44 dp = 132 px gives 1788 px.
		param.height = mView.getHeight() - DisplayUtils.statusBarHeight - DisplayUtils.dip2px(44);
		mViewPager.requestLayout();
	}

	/**
	 * Listeners must be set before InitViewPager, because that calls SetButton, which reads the
	 * header bitmaps and button fields.
	 */
	private void init(){
		mViewBtn0.setOnClickListener(OnBtn0);
		mViewBtn1.setOnClickListener(OnBtn1);
		mViewBtn2.setOnClickListener(OnBtn2);
		mViewBtn3.setOnClickListener(OnBtn3);
		mViewAddBtn.setOnClickListener(OnAdd);
		mViewScroll.setOnScrollChangedListener(OnScroll);

		mViewBtnLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_white));
		mViewScroll.SetCanReboundDown(true);
		// A downward rebound may stretch at most a quarter of the screen height.
		mViewScroll.SetReboundMaxDeltay(DisplayUtils.screenHeight / 4);

		mViewPager.getBackground().setAlpha(255);

		InitPageSort();
		InitViewPager();
	}

	/**
	 * UITrainPlan and UITrainAction are built here but not added, so the pager holds two pages:
	 * recommend at 0 and free at 1.
	 */
	private void InitPageSort(){
		UITrainRecommend recommend = new UITrainRecommend(mContext, this);
		new UITrainPlan(mContext, this);
		UITrainFree free = new UITrainFree(mContext, this);
		new UITrainAction(mContext, this);

		mPagerViews.add(recommend);
		mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_train));
		mPagerViews.add(free);
		mHeadBgBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_bg_train));
	}

	/**
	 * Pages are built once and never removed: instantiateItem adds a page only if no child with
	 * that position tag exists yet, destroyItem does nothing, and isViewFromObject can compare by
	 * identity because the page object is the View itself.
	 */
	private void InitViewPager(){
		PagerAdapter adapter = new PagerAdapter(){
			@Override
			public boolean isViewFromObject(View arg0, Object arg1){
				return arg0 == arg1;
			}

			@Override
			public int getCount(){
				return mPagerViews.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position){
				if (container.findViewWithTag(position) == null){
					View v = (View) mPagerViews.get(position);
					v.setTag(position);
					container.addView(v);
				}
				return mPagerViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object){
			}
		};
		// A limit of 5 keeps every page attached, so swiping never asks for a page to be rebuilt.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			private boolean mOldScrollViewCanScroll = false;

			// Keeps the tab in step with swipes; any index outside 0 to 3 falls back to the first
			// tab.
			public void onPageSelected(int position){
				switch (position){
					case 0:
						SetButton(mViewBtn0);
						break;
					case 1:
						SetButton(mViewBtn1);
						break;
					case 2:
						SetButton(mViewBtn2);
						break;
					case 3:
						SetButton(mViewBtn3);
						break;
					default:
						SetButton(mViewBtn0);
						break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2){
				// Page index plus fraction moves the cursor smoothly, e.g. page 0 at offset 0.5
				// puts it halfway between tabs 0 and 1.
				mViewBtnLayout.SetCursorPos(arg0 + arg1);
				// A pixel offset of 0 means the page has come to rest, so it is initialised and
				// its own top overlay hidden.
				if (arg2 == 0){
					if (arg0 >= 0 && arg0 < mPagerViews.size()){
						mPagerViews.get(arg0).initView();
						mPagerViews.get(arg0).setTopAlpha(0);
					}
				}
			}

			// During a page drag or settle, outer vertical scrolling is turned off, but only if it
			// was on, and that fact is remembered. At idle the stored value is restored and
			// cleared, so outer scrolling that was already off stays off.
			public void onPageScrollStateChanged(int state){
				if (state == ViewPager.SCROLL_STATE_IDLE){
					mViewScroll.setCanScroll(mOldScrollViewCanScroll);
					mOldScrollViewCanScroll = false;
				} else{
					if (mViewScroll.getCanScroll()){
						mOldScrollViewCanScroll = true;
						mViewScroll.setCanScroll(false);
					}
				}
			}
		});

		// 设置初始标签
		SetButton(mViewBtn0);

		mViewBtnLayout.SetCursorPos(0);
		mPagerViews.get(0).initView();
		mPagerViews.get(0).setTopAlpha(0);

		// 是否需要跳转设置标签
		int targetPosition = ((MainActivity)mContext).getChildPosition();
		if (targetPosition != -1){
			mViewPager.setCurrentItem(targetPosition, false);
			((MainActivity)mContext).setChildPosition(-1);
		}
	}

	/**
	 * Outer and inner scrolling are exclusive: enabling the outer scroll view disables scrolling
	 * in every page, and the reverse.
	 */
	public void setCanScroll(boolean enable){
		mViewScroll.setCanScroll(enable);

		for (TrainMainUI mainUI : mPagerViews){
			mainUI.setCanScroll(enable == false);
		}
	}

	/**
	 * Clears every tab back to enabled at size 15 before marking the chosen one, so exactly one
	 * tab looks selected.
	 */
	private void SetButton(TextView btn){
		mViewBtn0.setEnabled(true);
		mViewBtn0.setTextSize(15);
		mViewBtn1.setEnabled(true);
		mViewBtn1.setTextSize(15);
		mViewBtn2.setEnabled(true);
		mViewBtn2.setTextSize(15);
		mViewBtn3.setEnabled(true);
		mViewBtn3.setTextSize(15);

		btn.setEnabled(false);
		btn.setTextSize(16);

		// 设置背景图
		ViewGroup.LayoutParams param = mViewPic.getLayoutParams();
		// The header bitmap is chosen by the selected tab's index, and the picture height is set
		// to that bitmap's height.
		if (btn == mViewBtn1){
			mViewPager.setCurrentItem(1);
			mViewPic.setImageBitmap(mHeadBgBitmaps.get(1));
			param.height = mHeadBgBitmaps.get(1).getHeight();
		} else if (btn == mViewBtn2){
			mViewPager.setCurrentItem(2);
			mViewPic.setImageBitmap(mHeadBgBitmaps.get(mViewPager.getCurrentItem()));
			param.height = mHeadBgBitmaps.get(mViewPager.getCurrentItem()).getHeight();
		} else if (btn == mViewBtn3){
			mViewPager.setCurrentItem(3);
			mViewPic.setImageBitmap(mHeadBgBitmaps.get(mViewPager.getCurrentItem()));
			param.height = mHeadBgBitmaps.get(mViewPager.getCurrentItem()).getHeight();
		} else{
			mViewPager.setCurrentItem(0);
			mViewPic.setImageBitmap(mHeadBgBitmaps.get(0));
			param.height = mHeadBgBitmaps.get(0).getHeight();
		}

		// Copies the picture's layout after the new height is set; this copy and the rect below
		// are the resting size that onScrollChanged stretches from.
		mPicOrigLayout = new RelativeLayout.LayoutParams(mViewPic.getLayoutParams());
		mPicOrigRect = new Rect(0, 0, DisplayUtils.screenWidth, mPicOrigLayout.height);
		getPicLayout();
	}

	public void gotoPlan(){
		mViewPager.setCurrentItem(1, true);
	}

	public void getPicLayout(){
	}

	public void onDestroy(){
		super.onDestroy();
	}

	public void onResume(){
		super.onResume();
	}

	public void onPause(){
		super.onPause();
	}

	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	/**
	 * Cancels the Timer when the view is torn down.
	 */
	public void onDestroyView(){
		mTimer.cancel();

		super.onDestroyView();
	}

	/******************************************************************************
	 * viewpager-item-ui界面
	 ******************************************************************************/
	public interface TrainMainItem{
		public void setTopAlpha(float alpha);
	}

	public interface TrainMainItemCallback2 extends TrainMainItemCallback{
		public void onShowLayout(TrainMainItem item);
	}

	public interface TrainMainItemCallback{
		public void heightChange(TrainMainItem item, int alpha);
	}

	/**
	 * What every pager page must provide: initView and setTopAlpha when it comes to rest,
	 * setCanScroll opposite to the outer view, scroll begin and end events from the outer view,
	 * and reload after a long pull-down.
	 */
	public interface TrainMainUI{
		public void reload();

		public void initView();

		public void setCanScroll(boolean canScroll);

		public void setTopAlpha(float alpha);

		public void onScrollBegin();

		public void onScrollEnd();
	}

	/******************************************************************************
	 * 监听器
	 ******************************************************************************/
	private IxtetecOnMultiClickListener OnBtn0 = new IxtetecOnMultiClickListener(){
		@Override
		public void onMultiClick(View view){
			SetButton((TextView) view);
		}
	};
	private IxtetecOnMultiClickListener OnBtn1 = new IxtetecOnMultiClickListener(){
		@Override
		public void onMultiClick(View view){
			SetButton((TextView) view);
		}
	};
	private IxtetecOnMultiClickListener OnBtn2 = new IxtetecOnMultiClickListener(){
		@Override
		public void onMultiClick(View view){
			SetButton((TextView) view);
		}
	};
	private IxtetecOnMultiClickListener OnBtn3 = new IxtetecOnMultiClickListener(){
		@Override
		public void onMultiClick(View view){
			SetButton((TextView) view);
		}
	};
	/**
	 * Opens FragmentDeviceType in the activity's R.id.actmain_fragments container.
	 */
	private IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener(){
		@Override
		public void onMultiClick(View view){
			AddFragment(R.id.actmain_fragments, new FragmentDeviceType());
		}
	};

	/**
	 * newDrag allows the reload flag to be set once per drag; isReload records that the pull
	 * passed the threshold, and it is acted on only when the scroll ends.
	 */
	private IxtetecNestedScrollView.OnScrollChangedListener OnScroll = new IxtetecNestedScrollView.OnScrollChangedListener(){
		private boolean newDrag = false;
		private boolean isReload = false;

		public void onScrollBegin(final IxtetecNestedScrollView scrollView){
			newDrag = true;
			isReload = false;

			int currentIndex = mViewPager.getCurrentItem();
			if (currentIndex >= 0 && currentIndex < mPagerViews.size()){
				mPagerViews.get(currentIndex).onScrollBegin();
			}
		}

		// Forwards the end event to the current page and reloads it if the pull went far enough,
		// then re-arms both flags for the next drag.
		public void onScrollEnd(final IxtetecNestedScrollView scrollView){
			int currentIndex = mViewPager.getCurrentItem();
			if (currentIndex >= 0 && currentIndex < mPagerViews.size()){
				mPagerViews.get(currentIndex).onScrollEnd();

				if (isReload == true){
					mPagerViews.get(currentIndex).reload();
				}
			}

			newDrag = true;
			isReload = false;
		}

		public void onScrollChanged(final IxtetecNestedScrollView scrollView, int x, int newY, int oldX, int oldY){
			ViewGroup.LayoutParams param = mViewTitle.getLayoutParams();

			// When the outer view can be pulled up, scrolling is handed to the pages and the title
			// is hidden.
			if (mViewScroll.isCanPullUp()){
				if (mViewScroll.getCanScroll()){
					setCanScroll(false);
				}

				mTopAlpha = 0.0f;
				mViewTitle.setAlpha(mTopAlpha);
			} else{
				if (mViewScroll.getCanScroll() == false){
					setCanScroll(true);
				}

				mTopAlpha = 1.0f;
				// Title fades 1.5 times faster than the scroll, measured against the title height,
				// e.g. height 200 and newY 100 gives 1 - 0.75 = 0.25, and from newY 134 on it
				// stays at 0.
				mTopAlpha -= Math.min(Math.max((newY * 1.5f / param.height), 0), 1);
				Math.min(Math.max(newY * 255 / param.height, 0), 255);
				mViewTitle.setAlpha(mTopAlpha);
			}

			// A negative newY is a downward rebound: the picture's bottom and height grow by
			// -newY, e.g. newY -50 makes it 50 px taller.
			if (newY < 0){
				mViewPic.layout(mPicOrigRect.left, mPicOrigRect.top, mPicOrigRect.right, mPicOrigRect.bottom - newY);
				((RelativeLayout.LayoutParams) mViewPic.getLayoutParams()).height = mPicOrigLayout.height - newY;

				// A pull beyond one seventh of the screen height marks the current page for
				// reload.
				int end = DisplayUtils.screenHeight / 7;
				if (newDrag && newY < -end){
					newDrag = false;
					isReload = true;
				}
			} else{
				// At zero or positive offsets the picture goes back to its stored resting bounds.
				mViewPic.layout(mPicOrigRect.left, mPicOrigRect.top, mPicOrigRect.right, mPicOrigRect.bottom);
				((RelativeLayout.LayoutParams) mViewPic.getLayoutParams()).height = mPicOrigLayout.height;
			}
		}
	};
}
