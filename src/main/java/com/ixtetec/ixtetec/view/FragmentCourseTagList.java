/*
 * Lists course tag groups for one type, where each row is a UICourseTagList showing a root tag
 * with its child tags. After a 300 ms delay, init titles the header from the type, asks LogicSport
 * for course counts of the tags marked train == 1, and registers two listeners. When counts
 * arrive, RefreshCourse groups the tags by root, sorts them by their sort field, drops groups
 * whose summed count is below 1 and refreshes the list. A failed request is retried after 3
 * seconds, and a successful tag fetch from LogicMine triggers a new count request.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FragmentCourseTagList extends IxtetecFragment
{
	// 数据
	private int mStaType = 0;
	/**
	 * One group per root tag that passes filtering, holding the root and its children in sort
	 * order; the groups follow their roots' sort order.
	 */
	private ArrayList<ArrayList<TagData>> mTags = new ArrayList<ArrayList<TagData>>();
	/**
	 * Copy of the latest counts, tag id to type to count, handed to each row.
	 */
	private Map<Integer, Map<Integer, Integer>> mTagCounts = new HashMap<Integer, Map<Integer, Integer>>();

	// UI
	private UIHead mViewHead;
	private ListView mViewListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.ixtetec_fragment_course_tag_list, null);
		mContext = getActivity();

		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("type"))
		{
			mStaType = bundle.getInt("type");
		}

		StatusUtils.setStatusFontColor(getActivity(), true);

		findView();

		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getView() == null) return; // the view went before the delayed init ran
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
		mViewHead = (UIHead) mView.findViewById(R.id.course_tag_list_head);
		mViewListView = (ListView)mView.findViewById(R.id.course_tag_list_listview);
	}

	private void init()
	{
		mViewHead.setOnClickButtonListener(OnHead);

		// Type 9999 gets the all-courses title, 1 to 4 each get a sport title, and any other value
		// gets the fitness title.
		switch(mStaType)
		{
			case 9999:
				mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_course_all));
				break;
			case 1:
				mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_course_run));
				break;
			case 2:
				mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_course_walk));
				break;
			case 3:
				mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_course_bike));
				break;
			case 4:
				mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_course_yoga));
				break;
			default:
				mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_course_fitness));
				break;
		}

		GetTagCount();

		// The adapter is set before any counts arrive, so the list stays empty until RefreshCourse
		// runs; both listeners are keyed by this class's name.
		mViewListView.setAdapter(mAdapter);
		LogicMgr.Get(LogicSport.class).AddListener(mSportListener, getClass().getName());
		LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
	}

	/**
	 * Requests counts only for tags with train == 1, for the single type mStaType; with no tag
	 * map, the request goes out with an empty id list.
	 */
	private void GetTagCount()
	{
		Map<Integer, TagData> tags = LogicMgr.Get(LogicMine.class).getTags();

		ArrayList<Integer> tids = new ArrayList<Integer>();

		if(tags != null)
		{
			Collection<TagData> tagDatas = tags.values();

			for (TagData tag : tagDatas)
			{
				if (tag.train != 1)
					continue;

				tids.add(tag.tagId);
			}
		}

		ArrayList<Integer> types = new ArrayList<Integer>();
		types.add(mStaType);

		LogicMgr.Get(LogicSport.class).SendGetTagCourseCount(types, tids);
	}

	private void RefreshCourse(Map<Integer, Map<Integer, Integer>> tagCounts)
	{
		mTagCounts.clear();
		mTags.clear();

		mTagCounts.putAll(tagCounts);

		ArrayList<TagData> tagsd = new ArrayList<TagData>();
		// Keeps tags that are known locally and have a count entry; roots are kept whatever their
		// count, while children need at least 1 for mStaType.
		for(Integer id : tagCounts.keySet())
		{
			Map<Integer, Integer> count = tagCounts.get(id);
			TagData tag = LogicMgr.Get(LogicMine.class).getTags().get(id);

			// 有标签数量
			if(count != null && tag != null && (tag.parent == -1 || (count.containsKey(mStaType) && count.get(mStaType) >= 1)))
			{
				// 添加
				tagsd.add(tag);
			}
		}

		Collections.sort(tagsd, new Comparator<TagData>() {
			@Override
			public int compare(TagData o1, TagData o2) {
				return Integer.compare(o1.sort, o2.sort);
			}
		});

		// Maps a root id to its group list; a child whose root was not kept lands in a list that
		// is never added to mTags, so it is not shown.
		Map<Integer, ArrayList<TagData>> ptags = new HashMap<Integer, ArrayList<TagData>>();

		for(TagData tag : tagsd)
		{
			int id = tag.parent == -1 ? tag.tagId : tag.parent;

			ArrayList<TagData> p = null;

			if(!ptags.containsKey(id))
			{
				p = new ArrayList<TagData>();
				ptags.put(id, p);
			}
			else
				p = ptags.get(id);

			// The group joins mTags when its root is reached, so group order follows the roots'
			// sort.
			if(id == tag.tagId)
				mTags.add(p);

			p.add(tag);
		}

		// Runs backwards so that removals do not shift indexes not yet visited; for example, a
		// root at 0 with children at 2 and 3 sums to 5 and stays, while a lone root at 0 is
		// removed.
		for(int i = mTags.size() - 1; i >= 0; i--)
		{
			int count = 0;
			for(TagData tag : mTags.get(i))
			{
				Map<Integer, Integer> tcounts = tagCounts.get(tag.tagId);

				if(tcounts == null)
					continue;

				Integer c = tcounts.get(mStaType);

				// 有统计
				if(c == null)
					continue;

				count += c;
			}

			// 没有课程 则删除
			if(count < 1)
				mTags.remove(i);
		}

		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Rows cannot be selected (isEnabled is false), and row containers are reused through
	 * convertView.
	 */
	private BaseAdapter mAdapter = new BaseAdapter()
	{
		@Override
		public int getCount() {
			return mTags.size();
		}

		@Override
		public Object getItem(int position) {
			return position >= 0 && position < mTags.size() ? mTags.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = new RelativeLayout(mContext);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			RelativeLayout root = (RelativeLayout)convertView;

			// The "UICourseTagList" tag on the container marks that child 0 can be reused; any
			// other content is cleared and replaced.
			Object obj = root.getTag();

			if(mTags.size() > position)
			{
				UICourseTagList list = null;

				if(obj != null && ((String)obj).equals("UICourseTagList"))
				{
					list = (UICourseTagList) root.getChildAt(0);
				}

				if (list == null) {
					list = new UICourseTagList(mContext, FragmentCourseTagList.this);
					list.setTag("UICourseTagListView");

					root.removeAllViews();
					root.addView(list);
					root.setTag("UICourseTagList");
				}

				// Every bind reloads the row with its group and the full count map.
				list.Load(mStaType, mTags.get(position), mTagCounts);
			}
			else
			{
				root.removeAllViews();
			}

			return root;
		}
	};

	private LogicSport.Listener mSportListener = new LogicSport.Listener()
	{
		@Override
		public void OnGetTagCourseCount(int reason, String msg, Map<Integer, Map<Integer, Integer>> count)
		{
			// A nonzero reason means failure: the list is left as it is and the request is resent
			// after 3 seconds.
			if(reason != 0)
			{
				mView.postDelayed(new Runnable() {
					@Override
					public void run() {
						GetTagCount();
					}
				}, 3000);
				return;
			}

			RefreshCourse(count);
		}
	};

	private LogicMine.Listener mMineListener = new LogicMine.Listener()
	{
		@Override
		public void OnGetTag(int reason, String msg)
		{
			// On failure the tag list is re-requested after 3 seconds; a later success then
			// re-requests the counts.
			if(reason != 0)
			{
				mView.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogicMgr.Get(LogicMine.class).SendGetTag();
					}
				}, 3000);
				return;
			}

			GetTagCount();
		}
	};

	@Override
	public void onDestroyView() {
		// Unregisters both listeners before the base teardown.
		if(mView != null)
		LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
		LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
		super.onDestroyView();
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
}
