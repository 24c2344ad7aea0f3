/*
 * Shows a swipeable set of course pages, one per tag, above which a horizontal strip of tag
 * buttons carries a cursor that follows the pager. The arguments give a type, course counts keyed
 * by tag id and then by type, a selected tag id and an ordered list of tag ids, which are resolved
 * against the tags held by LogicMine. After a 300 ms delay, init drops tags with no courses for
 * the type and builds one button and one UICourseListPage for each remaining tag. mTags, mHeadBtns
 * and mPagerViews share indexes, so position i in the pager, the strip and the selection all refer
 * to the same tag.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCursorLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentCourseList extends IxtetecFragment
{
	// 数据
	private int mStaType = 0;

	/**
	 * Starts as the ordered tags from the arguments; init replaces it with only the tags that have
	 * at least one course, and that list then drives the pager count and the button indexes.
	 */
	private ArrayList<TagData> mTags = new ArrayList<TagData>();

	/**
	 * Course counts per tag id, then per type, read from the "counts" serializable argument and
	 * cast to HashMap.
	 */
	private Map<Integer, Map<Integer, Integer>> mCounts;
	private TagData mTagData;
	/**
	 * Index into mTags of the tab to show first; init sets it when the requested tag survives
	 * filtering, otherwise it stays 0, and selButton updates it later.
	 */
	private int mCurSel = 0;

	// UI
	private UIHead mViewHead;
	private HorizontalScrollView mViewHeadScroll;
	private ArrayList<TextView> mHeadBtns = new ArrayList<TextView>();

	private IxtetecViewPager mViewPager;

	private ArrayList<UICourseListPage> mPagerViews = new ArrayList<UICourseListPage>();

	/**
	 * Holds the tag buttons and draws the cursor, whose position is set from pager scrolling.
	 */
	private IxtetecCursorLinearLayout mViewmParentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.ixtetec_fragment_course_list, null);
		mContext = getActivity();

		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("type"))
		{
			mStaType = bundle.getInt("type");
			mCounts = (HashMap<Integer, Map<Integer, Integer>>) bundle.getSerializable("counts");

			// A missing tagId gives -1, and looking up a key with no tag yields a null mTagData,
			// which leaves mCurSel at 0.
			int id = bundle.getInt("tagId", -1);
			ArrayList<Integer> ids = bundle.getIntegerArrayList("tagIds");

			mTagData = LogicMgr.Get(LogicMine.class).getTags().get(id);

			if(ids != null)
			{
				for(Integer i : ids)
				{
					TagData tag = LogicMgr.Get(LogicMine.class).getTags().get(i);

					// Ids with no matching tag are skipped, so only known tags are kept, in
					// argument order.
					if(tag == null)
						continue;

					mTags.add(tag);
				}
			}
		}

		StatusUtils.setStatusFontColor(getActivity(), true);

		findView();

		// The strip and pages are built 300 ms after the view is returned, so they are empty until
		// then.
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 300);

		return mView;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		if(hidden == false)
		{
			StatusUtils.setStatusFontColor(getActivity(), true);
		}
	}

	private void findView()
	{
		mViewHead = (UIHead) mView.findViewById(R.id.course_list_head);
		mViewPager = (IxtetecViewPager) mView.findViewById(R.id.course_list_viewpager);

		mViewHeadScroll = (HorizontalScrollView)mView.findViewById(R.id.course_list_Head_scroll);
		mViewmParentLayout = (IxtetecCursorLinearLayout)mView.findViewById(R.id.course_list_tagparent_layout);
	}

	private void init()
	{
		mViewHead.setOnClickButtonListener(OnHead);

		mViewmParentLayout.SetColor(mContext.getResources().getColor(R.color.ixtetec_app_light));

		// Iterates a copy while mTags is rebuilt from scratch with only the kept tags.
		ArrayList<TagData> tagsd = new ArrayList<TagData>(mTags);

		mTags = new ArrayList<TagData>();

		TextView viewLeft = null;
		for(TagData tag : tagsd)
		{
			// A root tag (parent -1) sets the header title but is still filtered by count below,
			// so a root with no courses can title the page without getting a tab; with several
			// roots the last one wins.
			if(tag.parent == -1)
			{
				mViewHead.setTitle(tag.title);
			}

			Map<Integer, Integer> count = mCounts.get(tag.tagId);

			if(count == null)
				continue;

			// A tag is kept only when its count for mStaType is at least 1; for example, counts
			// {5: {1: 3}} with type 1 keep tag 5, while type 2 drops it.
			Integer c = count.get(mStaType);

			if(c == null || c < 1)
				continue;

			if(mTagData != null && tag.tagId == mTagData.tagId)
			{
				// Read before the add, so it equals the new tag's index in mTags.
				mCurSel = mTags.size();
			}

			mTags.add(tag);

			TextView btn = new TextView(mContext);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// Every button gets a 20 dp left gap, and only the last one also gets a right gap
			// (below), so the strip ends with matching padding.
			lp.leftMargin = DisplayUtils.dip2px(20);

			btn.setLayoutParams(lp);

			btn.setText(tag.title);
			btn.setGravity(Gravity.CENTER);
			btn.setOnClickListener(OnHeadBtnClick);
			// selButton marks the current tab by disabling it, so the enabled and disabled entries
			// of this state list decide how the selected tab looks.
			btn.setTextColor(ColorUtils.CreateColorStateList(mContext.getResources().getColor(R.color.ixtetec_text_dark), mContext.getResources().getColor(R.color.ixtetec_app_light),  mContext.getResources().getColor(R.color.ixtetec_app_light), mContext.getResources().getColor(R.color.ixtetec_app_light)));

			mViewmParentLayout.addView(btn);
			mHeadBtns.add(btn);

			viewLeft = btn;

			// The page is added at the same index as its button and its tag, which the adapter and
			// the click handler rely on.
			UICourseListPage page = new UICourseListPage(mContext, this);
			page.Load(mStaType, tag);
			mPagerViews.add(page);
		}

		if(viewLeft != null)
		{
			((LinearLayout.LayoutParams)viewLeft.getLayoutParams()).rightMargin = DisplayUtils.dip2px(20);
		}

		mViewmParentLayout.requestLayout();

		InitViewPager();
	}

	private void InitViewPager()
	{
		// Serves the prebuilt pages: instantiateItem attaches an existing page if it is detached,
		// and destroyItem detaches it, so pages are reused rather than recreated.
		PagerAdapter pagerAdapter = new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return mTags.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if(position < 0 || position >= mPagerViews.size())
					return;

				UICourseListPage page = mPagerViews.get(position);

				if(page.getParent() != null)
					container.removeView(page);

			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position)
			{
				UICourseListPage page = null;

				if(position >= 0 && position < mPagerViews.size())
				{
					page = mPagerViews.get(position);

					if(page.getParent() == null)
					{
						container.addView(page);
					}
				}

				// A position outside the prebuilt pages gets a fresh empty page that is never
				// added to the container.
				if(page == null)
				{
					page = new UICourseListPage(mContext, FragmentCourseList.this);
				}

				return page;
			}
		};

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// The cursor follows the fractional position; halfway from tab 1 to tab 2 gives
				// 1.5.
				mViewmParentLayout.SetCursorPos(position + positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				selButton(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The offscreen limit equals the tab count, so every page stays attached and keeps its
		// loaded content.
		if(!mTags.isEmpty())
			mViewPager.setOffscreenPageLimit(mTags.size());

		mViewPager.setAdapter(pagerAdapter);

		if(!mTags.isEmpty())
		{
			// Posted so the jump runs after the adapter is set; it moves to mCurSel without
			// animation and sets the cursor and button state directly instead of waiting on the
			// page listener.
			Runnable run = new Runnable()
			{
				@Override
				public void run() {
					mViewPager.setCurrentItem(mCurSel, false);

					mViewmParentLayout.SetCursorPos(mCurSel);

					selButton(mCurSel);
				}
			};

			mView.post(run);
		}
	}

	/**
	 * Scrolls the strip so the chosen button and its neighbours fit, then disables only that
	 * button.
	 */
	private void selButton(int pos)
	{
		if(pos < 0 || pos >= mTags.size())
			return;

		TextView btn = mHeadBtns.get(pos);

		// The visible range spans the neighbour on each side plus 20 dp; for example, with the
		// previous button's left at 300 px and dip2px(20) = 60, vleft is 240, and a scrollX of 400
		// scrolls the strip to 240.
		int vleft = pos > 0 ? mHeadBtns.get(pos - 1).getLeft() : btn.getLeft();
		int vright = pos < mHeadBtns.size() - 1 ? mHeadBtns.get(pos + 1).getRight() : btn.getRight();

		vleft = vleft - DisplayUtils.dip2px(20);

		vright = vright + DisplayUtils.dip2px(20);

		int sleft = mViewHeadScroll.getScrollX();

		// Scrolls only when the range leaves the viewport, and the left edge wins if both sides
		// overflow.
		if(vleft < sleft)
		{
			mViewHeadScroll.smoothScrollTo(vleft, 0);
		}
		else if(vright > sleft + mViewHeadScroll.getWidth())
		{
			mViewHeadScroll.smoothScrollTo(vright - mViewHeadScroll.getWidth(), 0);
		}

		mCurSel = pos;

		// Re-enables every button before disabling the selected one, so exactly one button shows
		// as current.
		for(TextView btn2 : mHeadBtns)
		{
			btn2.setEnabled(true);
		}

		btn.setEnabled(false);
	}

	private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener()
	{
		@Override
		public void onClickItem(View v)
		{

		}

		@Override
		public void onBack()
		{
			goBack(false);
		}
	};

	private IxtetecOnMultiClickListener OnHeadBtnClick = new IxtetecOnMultiClickListener()
	{
		@Override
		public void onMultiClick(View v)
		{
			// Finds the clicked button's index by identity and moves the pager with animation;
			// onPageSelected then updates the buttons.
			for(int i = 0; i < mHeadBtns.size(); i++)
			{
				if(v == mHeadBtns.get(i))
				{
					mViewPager.setCurrentItem(i);
					break;
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();


		// Each prebuilt page is torn down along with the view.
		for(UICourseListPage page : mPagerViews)
		{
			page.destory();
		}
	}
}
