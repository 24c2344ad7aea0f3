/*
 * Builds an animated three-column grid of tag buttons so the user can pick interest tags, then
 * saves the choice and leaves the guide. Tags come from LogicMine.getTags(); top-level tags
 * (parent -1) are always shown, and a top tag's children are shown right after it only while that
 * top tag is selected. Clicks edit mInfo.userTag.tags and call loadTags, which reuses existing
 * views, scales new ones in, fades removed ones out and slides moved ones. The go-on button sends
 * userTag, and the UpdateUserInfo reply navigates back once mInfo.tag is non-zero.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FragmentInitGuideFive extends IxtetecFragment {
    private UIHead mViewHead;
    private LinearLayout mViewLayout;
    private TextView mViewGoOn;

    /**
     * Set when the tag save is sent, so SetUserInfo can tell a save reply from any other user-info
     * refresh; cleared on every UpdateUserInfo reply.
     */
    private boolean mUpdateing = false;
    private UserData mInfo;
    /**
     * Grid views keyed by tag id (each view's id is its tag id); the map's size after each put is
     * the item's 1-based position, which loadTags uses to pick the column and row.
     */
    private Map<Integer, TextView> mTagItems = new HashMap<>();
    /**
     * Ids drawn as selected, rebuilt by loadTags from userTag.tags plus the parent of each stored
     * child, so a parent shows as selected even when only its child is stored.
     */
    private Map<Integer, Boolean> mSelTags = new HashMap<>();
    /**
     * Sorted children of each top tag that has any, refilled on each loadTags.
     */
    private Map<Integer, ArrayList<TagData>> mChildTags = new HashMap();

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {

        // On success SetUserInfo runs before the flag is cleared, so it still sees the pending
        // save and can navigate away.
        @Override
        public void UpdateUserInfo(int code, String msg) {
            if (code != 0) {
                mUpdateing = false;
                return;
            }

            SetUserInfo();

            mUpdateing = false;
        }

        // A fresh tag list from the server only needs the grid rebuilt.
        @Override
        public void OnGetTag(int code, String msg) {
            if (code != 0) {
                return;
            }

            loadTags();
        }
    };

    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    /**
     * Navigation does not happen here; it waits for the UpdateUserInfo reply, which checks
     * mUpdateing.
     */
    private IxtetecOnMultiClickListener OnSkip = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mInfo == null) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_user_info_err));
                return;
            }

            mUpdateing = true;

            LogicMgr.Get(LogicMine.class).SendSetUserTag(mInfo.userTag);
        }
    };

    private IxtetecOnMultiClickListener OnItemClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The tag map is read only to find parents and children of the clicked tag id.
            Map<Integer, TagData> tags = LogicMgr.Get(LogicMine.class).getTags();

            // Selecting stores the tag and drops its parent, because loadTags marks the parent
            // selected anyway; e.g. stored {5}, click child 12 of 5 gives {12}, and both 5 and 12
            // draw selected.
            if (v.isSelected() == false) {
                v.setSelected(true);

                if (mInfo != null) {
                    mInfo.userTag.tags.add(v.getId());

                    TagData tmpTag = tags.get(v.getId());
                    if (tmpTag != null && tmpTag.parent != -1) {
                        mInfo.userTag.tags.remove(new Integer(tmpTag.parent));
                    }
                }
            } else {
                v.setSelected(false);

                mSelTags.remove(v.getId());

                if (mInfo != null) {
                    mInfo.userTag.tags.remove(Integer.valueOf(v.getId()));

                    // Deselecting a top tag also removes every child id, so collapsing it drops
                    // the children it revealed.
                    for (TagData tmpTag : tags.values()) {
                        if (tmpTag.parent == v.getId()) {
                            mSelTags.remove(tmpTag.tagId);
                            mInfo.userTag.tags.remove(new Integer(tmpTag.tagId));
                        }
                    }
                }
            }

            // Rebuilds mSelTags and the grid from the edited list, which also shows or hides the
            // clicked top tag's children.
            loadTags();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_init_guide_five, null);

        findView();
        init();

        return mView;
    }

    /**
     * 初始化组件
     */
    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.init_guide_five_head);
        mViewGoOn = (TextView) mView.findViewById(R.id.init_guide_five_start);
        mViewLayout = (LinearLayout) mView.findViewById(R.id.init_guide_five_course_view);
    }

    /**
     * 初始化组件
     */
    private void init() {
        mViewHead.setOnClickButtonListener(OnBack);

        mViewGoOn.setOnClickListener(OnSkip);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_guide_title1));

        SetUserInfo();

        // Paired with RemoveListener in onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    private void SetUserInfo() {
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            return;
        }

        // Leave only when this refresh answers our save and the user data has a non-zero tag: go
        // back to GuideOne if the fragment manager still holds it, otherwise to GuideFour; any
        // other refresh just redraws the grid.
        if (mUpdateing && mInfo.tag != 0) {
            if (mContext.getSupportFragmentManager().findFragmentByTag(FragmentInitGuideOne.class.getName()) != null) {
                goBack(true, FragmentInitGuideOne.class.getName());
            } else {
                goBack(true, FragmentInitGuideFour.class.getName());
            }

            return;
        }

        loadTags();
    }

    /**
     * Rebuilds the grid in place: views whose tag is still visible are kept and moved, new tags
     * get new views, and views no longer needed are animated out and removed.
     */
    private void loadTags() {
        if (mInfo == null) {
            return;
        }

        Map<Integer, TagData> tags = LogicMgr.Get(LogicMine.class).getTags();

        mSelTags.clear();
        for (Integer selTag : mInfo.userTag.tags) {
            mSelTags.put(selTag, true);

            TagData tmpTag = tags.get(selTag);
            if (tmpTag != null && tmpTag.parent != -1) {
                mSelTags.put(tmpTag.parent, true);
            }
        }

        // Starts as every old view; each reused view is removed from it, so what remains after the
        // loops is the set to shrink and remove.
        Map<Integer, TextView> tempTagItems = new HashMap(mTagItems);
        Map<Integer, Rect> itemFrame = new HashMap();
        // Bounds each view has now, used as the start of the slide; itemFrame holds the target
        // bounds.
        Map<Integer, Rect> itemOrgFrame = new HashMap();

        ArrayList<TagData> top_tags = new ArrayList<>();
        mTagItems.clear();
        mChildTags.clear();

        // Top tags are those with parent -1, later sorted ascending by their sort field.
        for (Integer keyInt : tags.keySet()) {
            TagData tmpTag = tags.get(keyInt);

            if (tmpTag.parent != -1) {
                continue;
            }

            top_tags.add(tmpTag);
        }

        Collections.sort(top_tags, new Comparator<TagData>() {
            @Override
            public int compare(TagData o1, TagData o2) {
                return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
            }
        });

        int itemHeight = DisplayUtils.dip2px(60);
        // Two outer margins of 20 and two gaps of 10 leave three equal columns; e.g. width 1080
        // with dip2px(20 * 2)=120 and dip2px(10)=30 gives (1080-120-60)/3 = 300.
        int itemWidth = (DisplayUtils.screenWidth - DisplayUtils.dip2px(20 * 2) - DisplayUtils.dip2px(10) * 2) / 3;
        int tmpOffBottom = 0;

        for (TagData tmpTopTag : top_tags) {
            ArrayList<TagData> child_tags = new ArrayList<>();
            for (Integer keyInt : tags.keySet()) {
                TagData tmpTag = tags.get(keyInt);
                if (tmpTag == null) {
                    continue;
                }

                if (tmpTag.parent != tmpTopTag.tagId) {
                    continue;
                }

                child_tags.add(tmpTag);
            }

            TextView item = tempTagItems.get(tmpTopTag.tagId);
            boolean newItem = false;
            if (item == null) {
                newItem = true;

                item = new TextView(mContext);

                item.setOnClickListener(OnItemClick);
                item.setTextSize(17);
                item.setTextColor(ColorUtils.CreateColorStateList(
                    mContext.getResources().getColor(R.color.ixtetec_text_dark),
                    mContext.getResources().getColor(R.color.ixtetec_white),
                    mContext.getResources().getColor(R.color.ixtetec_white),
                    mContext.getResources().getColor(R.color.ixtetec_white)));
                item.setBackground(mContext.getResources().getDrawable(R.drawable.ixtetec_guide_four_root_bg));
                item.setId(tmpTopTag.tagId);
                item.setScaleX(0f);
                item.setScaleY(0f);
                item.setGravity(Gravity.CENTER);
                item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));

                mViewLayout.addView(item);
            } else {
                tempTagItems.remove(tmpTopTag.tagId);
            }

            mTagItems.put(item.getId(), item);

            // Maps position 1,2,3,4 to column 1,2,3,1; each new row (column 1 after the first
            // item) moves down dip2px(70), 10 more than the item height, leaving a gap.
            int col = mTagItems.size() % 3;
            if (col == 0) {
                col = 3;
            }

            if (col == 1) {
                if (mTagItems.size() == 1) {
                    tmpOffBottom = 0;
                } else {
                    tmpOffBottom += DisplayUtils.dip2px(70);
                }
            }

            item.setText(tmpTopTag.title);

            // E.g. with itemWidth 300 and dip2px(10)=30, column 3 starts at 2*(300+30) = 660.
            int itemLeft = (col - 1) * (itemWidth + DisplayUtils.dip2px(10));
            int itemRight = itemLeft + itemWidth;
            int itemTop = tmpOffBottom;
            int itemBottom = tmpOffBottom + itemHeight;

            // New views are placed straight at their target so they only scale in; reused views
            // keep their current bounds and slide from them.
            if (newItem) {
                item.layout(itemLeft, itemTop, itemRight, itemBottom);
            }

            itemOrgFrame.put(item.getId(), new Rect(item.getLeft(), item.getTop(), item.getRight(), item.getBottom()));
            itemFrame.put(item.getId(), new Rect(itemLeft, itemTop, itemRight, itemBottom));

            // Selection state comes from mSelTags, so it is restored for reused and new views
            // alike.
            if (mSelTags.containsKey(item.getId()) && mSelTags.get(item.getId())) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            if (child_tags.size() < 1) {
                continue;
            }

            Collections.sort(child_tags, new Comparator<TagData>() {
                @Override
                public int compare(TagData o1, TagData o2) {
                    return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
                }
            });

            mChildTags.put(tmpTopTag.tagId, child_tags);

            // Children are laid out only under a selected top tag, taking the next positions in
            // the same running grid.
            if (!mSelTags.containsKey(item.getId()) || !mSelTags.get(item.getId())) {
                continue;
            }

            for (TagData tmpChild : child_tags) {
                item = tempTagItems.get(tmpChild.tagId);
                newItem = false;
                if (item == null) {
                    newItem = true;

                    item = new TextView(mContext);

                    item.setOnClickListener(OnItemClick);
                    item.setTextSize(17);
                    item.setTextColor(ColorUtils.CreateColorStateList(
                        mContext.getResources().getColor(R.color.ixtetec_text_dark),
                        mContext.getResources().getColor(R.color.ixtetec_white),
                        mContext.getResources().getColor(R.color.ixtetec_white),
                        mContext.getResources().getColor(R.color.ixtetec_white)));
                    item.setBackground(mContext.getResources().getDrawable(R.drawable.ixtetec_guide_four_child_bg));
                    item.setId(tmpChild.tagId);
                    item.setScaleX(0f);
                    item.setScaleY(0f);
                    item.setGravity(Gravity.CENTER);
                    item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));

                    mViewLayout.addView(item);
                } else {
                    tempTagItems.remove(tmpChild.tagId);
                }

                mTagItems.put(item.getId(), item);

                col = mTagItems.size() % 3;
                if (col == 0) {
                    col = 3;
                }

                if (col == 1) {
                    if (mTagItems.size() == 1) {
                        tmpOffBottom = 0;
                    } else {
                        tmpOffBottom += DisplayUtils.dip2px(70);
                    }
                }

                item.setText(tmpChild.title);

                itemLeft = (col - 1) * (itemWidth + DisplayUtils.dip2px(10));
                itemRight = itemLeft + itemWidth;
                itemTop = tmpOffBottom;
                itemBottom = tmpOffBottom + itemHeight;

                if (newItem) {
                    item.layout(itemLeft, itemTop, itemRight, itemBottom);
                }

                itemOrgFrame.put(item.getId(), new Rect(item.getLeft(), item.getTop(), item.getRight(), item.getBottom()));
                itemFrame.put(item.getId(), new Rect(itemLeft, itemTop, itemRight, itemBottom));

                if (mSelTags.containsKey(item.getId()) && mSelTags.get(item.getId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }

        // One 200 ms animation on the layout drives every view by hand: each frame sets scale and
        // bounds directly.
        Animation mAnim = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                for (TextView tmpItem : tempTagItems.values()) {
                    // Stale views shrink to 1 - t; the min keeps scale from ever growing back.
                    tmpItem.setScaleX(tmpItem.getScaleX() > 1.0f - interpolatedTime ? 1.0f - interpolatedTime : tmpItem.getScaleX());
                    tmpItem.setScaleY(tmpItem.getScaleX());
                }

                for (Integer keyInt : mTagItems.keySet()) {
                    TextView tmpItem = mTagItems.get(keyInt);
                    if (tmpItem == null) {
                        continue;
                    }

                    // Current views grow to t but never shrink, so reused views already at scale 1
                    // stay at full size.
                    tmpItem.setScaleX(tmpItem.getScaleX() < interpolatedTime ? interpolatedTime : tmpItem.getScaleX());
                    tmpItem.setScaleY(tmpItem.getScaleX());

                    Rect tmpOrgFrame = itemOrgFrame.get(keyInt);
                    Rect tmpFrame = itemFrame.get(keyInt);
                    if (tmpOrgFrame == null || tmpFrame == null) {
                        continue;
                    }

                    // Linear move from old to target bounds; e.g. old left 0, target 330 at t=0.5
                    // gives 165.
                    int left = (int)(tmpOrgFrame.left + (tmpFrame.left - tmpOrgFrame.left) * interpolatedTime);
                    int right = (int)(tmpOrgFrame.right + (tmpFrame.right - tmpOrgFrame.right) * interpolatedTime);
                    int top = (int)(tmpOrgFrame.top + (tmpFrame.top - tmpOrgFrame.top) * interpolatedTime);
                    int bottom = (int)(tmpOrgFrame.bottom + (tmpFrame.bottom - tmpOrgFrame.bottom) * interpolatedTime);

                    tmpItem.layout(left, top, right, bottom);
                }

                // Stale views are detached only on the final frame, after they have shrunk to 0.
                if (interpolatedTime == 1.0f) {
                    for (TextView tmpItem : tempTagItems.values()) {
                        mViewLayout.removeView(tmpItem);
                    }
                }
            }
        };
        mAnim.setDuration(200);

        mViewLayout.startAnimation(mAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops LogicMine callbacks from reaching this fragment after its view is gone.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
    }
}
