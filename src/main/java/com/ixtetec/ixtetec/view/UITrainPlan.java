/*
 * Shows the training tab either as a list of plan items, when LogicTrain has a current user plan,
 * or as a list of recommendations, when it has none, inside a scroll view whose scrolling is
 * passed back and forth with the owning FragmentSport. The constructor inflates the layout and
 * registers a LogicTrain listener, and initView later builds the item views once and gives them to
 * two adapters. Each item reports its height through a callback, and that callback sets its
 * ListView's height to the sum of those heights. A global layout listener then gives the head
 * alpha to the first visible item in each list and 0 to the others.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.UserPlanCourse;
import com.ixtetec.ixtetec.logic.data.UserPlanData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecNestedScrollView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UITrainPlan extends IxtetecRelativeLayout implements FragmentSport.SportMainUI
{
	/**
	 * Scrolling here is switched on and off by setCanScroll, and it is handed back to the owner
	 * fragment by OnScroll.
	 */
	private IxtetecNestedScrollView mViewScroll;
	private ListView              mViewPlanContent;
	private ListView              mViewRecommendContent;
	
	/**
	 * Stored so that a value passed to setCanScroll before initView runs is applied again at the
	 * end of initView.
	 */
	private boolean mCanScroll = false;
	/**
	 * Guards initView so that the item views and the layout listener are created only once.
	 */
	private boolean mInited    = false;
	
	/**
	 * Set to 1 here and not reassigned in this class; it is given to the first visible item of
	 * each list on every layout pass.
	 */
	private float mTopAlpha = 1.0f;
	
	/**
	 * Kept so that OnPlanInfoSelDay can pass a selected day on to these items; both stay null
	 * until initView runs.
	 */
	private UITrainPlanUserPlanCourseDay  mViewUserPlanCourseDay  = null;
	private UITrainPlanUserPlanArticleDay mViewUserPlanArticleDay = null;
	
	private ArrayList<FragmentSport.TrainMainItem> mViewRecommendItems   = new ArrayList<>();
	private ArrayList<FragmentSport.TrainMainItem> mViewPlanItems        = new ArrayList<>();
	/**
	 * Each map is keyed by item, so a new height report replaces that item's old value instead of
	 * adding to it. For example, heights 300 and 500 give 800, and a later report of 400 for the
	 * first item gives 900.
	 */
	private Map<FragmentSport.TrainMainItem, Integer>     mItemRecommendH = new HashMap<>();
	private Map<FragmentSport.TrainMainItem, Integer>     mItemPlanH      = new HashMap<>();
	
	public UITrainPlan(FragmentActivity context, IxtetecFragment owner)
	{
		super(context, owner);
		// With attachToRoot true, inflate returns this layout itself, so mView is this view and
		// not a separate child.
		this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ixtetec_ui_train_plan, this, true);
		this.findView();
		this.init();
	}
	
	private        void               findView()
	{
		this.mViewScroll = this.mView.findViewById(R.id.view_scroll);
		
		this.mViewPlanContent = this.mView.findViewById(R.id.train_plan_content);
		
		this.mViewRecommendContent = this.mView.findViewById(R.id.train_plan_recommend_content);
	}
	
	private void init()
	{
		this.mViewScroll.setOnScrollChangedListener(this.OnScroll);
		this.mViewScroll.setCanScroll(false);
		
		// Registered under this view's toString key; onAttachedToWindow removes and re-adds the
		// listener so that it is not registered twice.
		LogicMgr.Get(LogicTrain.class).AddListener(this.mTrainLister, this.toString());
		
		this.initPlanInfo();
	}
	
	/**
	 * Exactly one of the two lists is visible: a null current plan shows the recommendations, and
	 * any other value shows the plan items.
	 */
	private void initPlanInfo()
	{
		UserPlanData userPlan = LogicMgr.Get(LogicTrain.class).getCurUserPlan();
		
		this.mViewPlanContent.setVisibility(userPlan == null ? GONE : VISIBLE);
		this.mViewRecommendContent.setVisibility(userPlan == null ? VISIBLE : GONE);
	}
	
	@Override
	public void initView()
	{
		if (this.mInited)
		{
			return;
		}
		this.mInited = true;
		
		this.mViewRecommendContent.setAdapter(this.mAdapterRecommend);
		this.mViewPlanContent.setAdapter(this.mAdapterPlan);
		
		// The head and the recommendation list share the recommend callback, so their heights add
		// up to the recommend list's height. The three plan items share the plan callback in the
		// same way.
		UITrainPlanRecommendHead        head        = new UITrainPlanRecommendHead(this.mContext, this.mOwner, this.mItemRecommendCallback);
		UITrainPlanRecommend            recommend   = new UITrainPlanRecommend(this.mContext, this.mOwner, this.mItemRecommendCallback);
		UITrainPlanUserPlanInfo         info        = new UITrainPlanUserPlanInfo(this.mContext, this.mOwner, this.mItemPlanCallback);
		UITrainPlanUserPlanCourseDay    courseDay   = new UITrainPlanUserPlanCourseDay(this.mContext, this.mOwner, this.mItemPlanCallback);
		UITrainPlanUserPlanArticleDay   articleDay  = new UITrainPlanUserPlanArticleDay(this.mContext, this.mOwner, this.mItemPlanCallback);
		
		this.mViewRecommendItems.add(head);
		this.mViewRecommendItems.add(recommend);
		
		// Choosing a day in the info item drives what the course-day and article-day items load.
		info.setOnSelDayListener(this.OnPlanInfoSelDay);
		this.mViewUserPlanCourseDay = courseDay;
		this.mViewUserPlanArticleDay = articleDay;
		
		this.mViewPlanItems.add(info);
		this.mViewPlanItems.add(this.mViewUserPlanCourseDay);
		this.mViewPlanItems.add(this.mViewUserPlanArticleDay);
		
		this.mViewRecommendContent.setAdapter(this.mAdapterRecommend);
		this.mViewPlanContent.setAdapter(this.mAdapterPlan);
		
		// Applies a scroll state that may have been set before this method ran.
		this.setCanScroll(this.mCanScroll);
		
		// Runs after every layout pass, so the alpha follows items that appear or disappear. For
		// example, if the head is GONE, the recommendation list becomes the first visible item and
		// receives mTopAlpha.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// In each list only the first visible item keeps the head alpha
				boolean isFindTop = false;
				
				for (FragmentSport.TrainMainItem item : UITrainPlan.this.mViewRecommendItems)
				{
					if (((View) item).getVisibility() == View.VISIBLE)
					{
						if (isFindTop == false)
						{
							item.setTopAlpha(UITrainPlan.this.mTopAlpha);
							isFindTop = true;
						}
						else
						{
							item.setTopAlpha(0f);
						}
					}
				}
				
				isFindTop = false;
				for (FragmentSport.TrainMainItem item : UITrainPlan.this.mViewPlanItems)
				{
					if (((View) item).getVisibility() == View.VISIBLE)
					{
						if (isFindTop == false)
						{
							item.setTopAlpha(UITrainPlan.this.mTopAlpha);
							isFindTop = true;
						}
						else
						{
							item.setTopAlpha(0f);
						}
					}
				}
			}
		});
	}
	
	@Override
	public void setParams(Object obj)
	{
	}
	
	@Override
	public void setCanScroll(boolean canScroll)
	{
		this.mCanScroll = canScroll;
		
		if (this.mViewScroll != null)
		{
			this.mViewScroll.setCanScroll(this.mCanScroll);
			
			// When scrolling is turned off, the content returns to its top.
			if (this.mCanScroll == false)
			{
				this.mViewScroll.setScrollY(0);
			}
		}
	}
	
	@Override
	public boolean isCanScroll()
	{
		return true;
	}
	
	@Override
	public void onShow()
	{
	}
	
	@Override
	public void reload()
	{
		this.initPlanInfo();
	}
	
	@Override
	public void onScrollBegin()
	{
	}
	
	@Override
	public void onScrollEnd()
	{
		// Asks for a new layout, which also runs the global layout listener that reapplies the top
		// alpha.
		this.requestLayout();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Removing first means a view that is detached and then attached again still holds only
		// one registration.
		LogicMgr.Get(LogicTrain.class).RemoveListener(this.mTrainLister);
		LogicMgr.Get(LogicTrain.class).AddListener(this.mTrainLister, this.toString());
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		LogicMgr.Get(LogicTrain.class).RemoveListener(this.mTrainLister);
	}
	
	/**
	 * Wraps each item view in a RelativeLayout cell. Each position has its own view type, so a
	 * recycled cell only comes back to the position that made it. When the list is empty the type
	 * count is still 1; for example, three plan items give three view types.
	 */
	private BaseAdapter mAdapterPlan    = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return UITrainPlan.this.mViewPlanItems.size();
		}
		
		@Override
		public int getViewTypeCount()
		{
			return UITrainPlan.this.mViewPlanItems.isEmpty() ? 1 : UITrainPlan.this.mViewPlanItems.size();
		}
		
		@Override
		public Object getItem(int i)
		{
			if (i < 0 || i >= UITrainPlan.this.mViewPlanItems.size())
			{
				return null;
			}
			return UITrainPlan.this.mViewPlanItems.get(i);
		}
		
		@Override
		public long getItemId(int i)
		{
			return i;
		}
		
		@Override
		public int getItemViewType(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			if (view == null)
			{
				RelativeLayout container = new RelativeLayout(UITrainPlan.this.mContext);
				container.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				view = container;
			}
			
			RelativeLayout container = (RelativeLayout) view;
			// The child is swapped only when this cell holds a different item view, so a cell
			// reused for its own position keeps its child.
			if (container.getChildAt(0) != UITrainPlan.this.mViewPlanItems.get(i))
			{
				container.removeAllViews();
				container.addView((View) UITrainPlan.this.mViewPlanItems.get(i));
			}
			return container;
		}
	};
	private BaseAdapter mAdapterRecommend         = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return UITrainPlan.this.mViewRecommendItems.size();
		}
		
		@Override
		public int getViewTypeCount()
		{
			return UITrainPlan.this.mViewRecommendItems.isEmpty() ? 1 : UITrainPlan.this.mViewRecommendItems.size();
		}
		
		@Override
		public Object getItem(int i)
		{
			if (i < 0 || i >= UITrainPlan.this.mViewRecommendItems.size())
			{
				return null;
			}
			return UITrainPlan.this.mViewRecommendItems.get(i);
		}
		
		@Override
		public long getItemId(int i)
		{
			return i;
		}
		
		@Override
		public int getItemViewType(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			if (view == null)
			{
				RelativeLayout container = new RelativeLayout(UITrainPlan.this.mContext);
				container.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				view = container;
			}
			
			RelativeLayout container = (RelativeLayout) view;
			if (container.getChildAt(0) != UITrainPlan.this.mViewRecommendItems.get(i))
			{
				container.removeAllViews();
				container.addView((View) UITrainPlan.this.mViewRecommendItems.get(i));
			}
			return container;
		}
	};
	
	private LogicTrain.Listener mTrainLister = new LogicTrain.Listener()
	{
		@Override
		public void UpdateUserPlan()
		{
			UITrainPlan.this.initPlanInfo();
		}
		
		@Override
		public void GetPlanRecommend(int ret, String reason)
		{
			// A non-zero ret means the request failed, and the current lists are left as they are.
			if (ret != 0)
			{
				return;
			}
			
			UITrainPlan.this.initPlanInfo();
		}
		
		@Override
		public void GetGuide(int ret, String reason, int videoID, int planID)
		{
			
		}
	};
	
	
	private FragmentSport.TrainMainItemCallback mItemPlanCallback = new FragmentSport.TrainMainItemCallback()
	{
		@Override
		public void heightChange(FragmentSport.TrainMainItem item, int height)
		{
			// Setting the ListView to the full height of its items makes it lay out every row,
			// while the outer scroll view does the scrolling.
			UITrainPlan.this.mItemPlanH.put(item, height);
			
			int h = 0;
			for (Integer i : UITrainPlan.this.mItemPlanH.values())
			{
				h += i;
			}
			UITrainPlan.this.mViewPlanContent.getLayoutParams().height = h;
			UITrainPlan.this.mViewPlanContent.requestLayout();
		}
	};
	
	private FragmentSport.TrainMainItemCallback mItemRecommendCallback = new FragmentSport.TrainMainItemCallback()
	{
		@Override
		public void heightChange(FragmentSport.TrainMainItem item, int height)
		{
			UITrainPlan.this.mItemRecommendH.put(item, height);
			
			int h = 0;
			for (Integer i : UITrainPlan.this.mItemRecommendH.values())
			{
				h += i;
			}
			UITrainPlan.this.mViewRecommendContent.getLayoutParams().height = h;
			UITrainPlan.this.mViewRecommendContent.requestLayout();
		}
	};
	
	private UITrainPlanUserPlanInfo.OnSelDayListener OnPlanInfoSelDay = new UITrainPlanUserPlanInfo.OnSelDayListener()
	{
		@Override
		public void onSel(int day, int total, int all, ArrayList<UserPlanCourse> courses)
		{
			// These checks are needed because the day items exist only after initView has run.
			if (UITrainPlan.this.mViewUserPlanCourseDay != null)
			{
				UITrainPlan.this.mViewUserPlanCourseDay.load(day, total, courses);
			}
			
			if (UITrainPlan.this.mViewUserPlanArticleDay != null)
			{
				UITrainPlan.this.mViewUserPlanArticleDay.load(all);
			}
		}
	};
	
	private IxtetecNestedScrollView.OnScrollChangedListener OnScroll     = new IxtetecNestedScrollView.OnScrollChangedListener()
	{
		@Override
		public void onScrollChanged(final IxtetecNestedScrollView nestedScrollView, int nScrollX, int nScrollY, int nOldScrollX, int nOldScrollY)
		{
			// Once isCanPullDown reports true, this view stops scrolling and the owner, cast to
			// FragmentSport, takes scrolling over.
			if (UITrainPlan.this.mViewScroll.isCanPullDown())
			{
				UITrainPlan.this.mViewScroll.setCanScroll(false);
				((FragmentSport) UITrainPlan.this.mOwner).setCanScroll(true);
			}
		}
		
		@Override
		public void onScrollBegin(IxtetecNestedScrollView scrollView)
		{
		}
		
		@Override
		public void onScrollEnd(IxtetecNestedScrollView scrollView)
		{
		}
	};
}
