/*
 * Builds the second menu level from the tags LogicMine holds: tags with parent -1 and plan 1
 * become two-column tiles sorted by sort, and each root's sorted plan-1 children go into
 * mChildTags. loadTags runs on creation, after each successful tag fetch and whenever the fragment
 * is shown again. Each run reuses tiles by tag id, grows and slides them toward their cells over
 * 200 ms, and shrinks and then removes tiles whose tags are gone. A tap opens FragmentCustomized3
 * with the children, or FragmentCustomized4 with the tag itself when it has no children.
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
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 定制二级菜单
 ***/
public class FragmentCustomized2 extends IxtetecFragment
{
    private String mLevel ;                     //第一级别类型
    private UIHead mViewHead ;               //头部Layout
    private LinearLayout mViewLayout ;       //Tag容器

    //存储信息
    private Map<Integer, TextView> mTagItems = new HashMap<>() ;
    /**
     * Tiles dropped by an earlier load; the animation empties this map object when it detaches
     * them, and the next load copies it first, so tiles not yet removed can still be reused or
     * removed.
     */
    private Map<Integer, TextView> mStaleItems = new HashMap<>() ;
    /**
     * Sorted direct children of each root tag, keyed by root tag id; the click handler uses this
     * to choose between FragmentCustomized3 and FragmentCustomized4.
     */
    private Map<Integer, ArrayList<TagData>> mChildTags = new HashMap<>() ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity() ;
        mView = inflater.inflate(R.layout.ixtetec_fragment_customized2,null) ;

        Bundle args = getArguments();
        if(args != null)
        {
            // Without any arguments mLevel stays null; when arguments exist but the key is
            // missing, it falls back to level name 1.
            mLevel = args.getString("levelType",mContext.getResources().getString(R.string.ixtetec_sport_level_name1) );
        }

        findView() ;
        init() ;

        return mView ;
    }

    //查找view
    private void findView()
    {
        mViewHead = (UIHead)mView.findViewById(R.id.plan_customized2_head) ;
        mViewLayout = (LinearLayout)mView.findViewById(R.id.plan_customized2_tags) ;
    }

    //初始化
    private void init()
    {
        //设置回调
        mViewHead.setOnClickButtonListener(OnBack);

        //设置界面
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_customized_head_title));

        // Fills the tiles from the tags LogicMine already holds; the listener registered next
        // reloads them after a successful fetch, and onDestroyView removes that listener.
        loadTags() ;

        //增加回调
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,getClass().getName());
    }

    //加载子节点
    private void loadTags()
    {
        // Read anew on every load, so a reload shows tags fetched since the previous one.
        Map<Integer,TagData> tags = LogicMgr.Get(LogicMine.class).getTags();
        // Snapshot of the previous items, plus stale views not yet removed. Every tag still shown
        // is removed from this copy, so what remains are stale views that shrink and are removed
        // when the animation ends.
        Map<Integer,TextView> tempTagItems = new HashMap<>(mStaleItems) ;
        tempTagItems.putAll(mTagItems) ;
        mStaleItems = tempTagItems ;
        // For each tile these hold its start bounds (where it sits now) and its target bounds (its
        // computed cell); the animation interpolates between the two.
        Map<Integer, Rect>itemFrame = new HashMap<>() ;
        Map<Integer, Rect> itemOrgFrame = new HashMap<>() ;

        ArrayList<TagData> rootTags = new ArrayList<>();

        // Both are rebuilt from scratch below; the old tiles carry over only through tempTagItems.
        mTagItems.clear() ;
        mChildTags.clear() ;

        //筛选根节点Tag
        for(Integer tagId : tags.keySet())
        {
            TagData tag = tags.get(tagId);
            if(tag == null)continue;
            // A root tag has parent -1; tags whose plan is anything other than 1 are left out at
            // both levels.
            if(tag.parent != -1)continue;
            if(tag.plan != 1)continue;

            rootTags.add(tag);
        }

        Collections.sort(rootTags, new Comparator<TagData>()
        {
            @Override
            public int compare( TagData tagData, TagData t1 )
            {
               // Sorts ascending by sort; the sort is stable, so tags with equal values keep the
               // HashMap iteration order.
               return tagData.sort > t1.sort?1:(tagData.sort < t1.sort?-1:0) ;
            }
        });

        // Tiles are 60dp tall with a 10dp column gap; rows are stepped 70dp apart below, which
        // leaves 10dp between rows.
        int pTextSize = DisplayUtils.dip2px(60) ;
        int pSpace = DisplayUtils.dip2px(10) ;
        int pScreenWidth = DisplayUtils.screenWidth ;

        // Two columns share the screen width less 40dp and one gap; for example, with 1080px width
        // and 3px per dp, (1080 - 120 - 30) / 2 = 465px per tile.
        int pTagWidth = (pScreenWidth-DisplayUtils.dip2px(40)-(2 - 1)*pSpace)/2;
        int pOffsetTop = 0 ;

        //创建或复用Tag项
        for(TagData root:rootTags)
        {
            ArrayList<TagData> children = new ArrayList<>() ;
            // Collects the tags whose parent is this root, again only those with plan 1;
            // grandchildren are not gathered here.
            for(Integer tagId : tags.keySet())
            {
                TagData tag = tags.get(tagId);
                if(tag == null)continue;
                if(tag.parent != root.tagId)continue;
                if(tag.plan != 1)continue;

                children.add(tag) ;
            }

            // Reuses the tile already shown for this tag id; removing it from tempTagItems below
            // keeps it from being shrunk and removed.
            TextView view = tempTagItems.get(root.tagId);
            boolean pNewAdd = false ;
            if(view == null)
            {
                pNewAdd = true ;

                view = new TextView(mContext) ;
                view.setOnClickListener(OnItemClick);
                view.setTextSize(17);
                view.setTextColor(ColorUtils.CreateColorStateList(mContext.getResources().getColor(R.color.ixtetec_text_dark),mContext.getResources().getColor(R.color.ixtetec_white),mContext.getResources().getColor(R.color.ixtetec_white),mContext.getResources().getColor(R.color.ixtetec_white)));
                view.setBackground(mContext.getResources().getDrawable(R.drawable.ixtetec_guide_four_root_bg));
                view.setId(root.tagId);
                // A new tile starts at zero scale and grows as the animation runs.
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new ViewGroup.LayoutParams(pTagWidth,pTextSize));
                // Only new tiles are appended, so a reused tile keeps its child index in the
                // container.
                mViewLayout.addView(view);
            }
            else
            {
                tempTagItems.remove(root.tagId) ;
            }

            // The map key and the view id are the same tag id, so size() counts the tiles placed
            // so far in this load.
            mTagItems.put(view.getId(),view) ;

            //设置Item属性
            int pLayoutIndex = mTagItems.size()%2 ;
            // size() % 2 sends odd counts to column 1 and even counts to column 2: tiles 1 and 2
            // fill the first row, tiles 3 and 4 the second.
            if(pLayoutIndex == 0)pLayoutIndex = 2 ;

            // Each new row starts with a column-1 tile; the first tile stays at top 0 and each
            // later row moves down 70dp, so tile 5 sits at 140dp.
            if(pLayoutIndex == 1)
            {
                if(mTagItems.size() == 1)
                {
                    pOffsetTop = 0 ;
                }
                else
                {
                    pOffsetTop += DisplayUtils.dip2px(70) ;
                }
            }

            view.setText(root.title);

            // Column 1 starts at 0 and column 2 at one tile width plus the gap, e.g. 465 + 30 =
            // 495px with the numbers above.
            int pOffsetLeft = (pLayoutIndex - 1)*(pTagWidth+pSpace);
            int pOffsetRight = pOffsetLeft+pTagWidth ;
            int pOffsetBottom = pOffsetTop+pTextSize ;
            // A new tile is placed straight in its cell, so its start and target bounds match and
            // it only grows; a reused tile keeps its current bounds and slides to the new ones.
            if(pNewAdd)
            {
                view.layout(pOffsetLeft,pOffsetTop,pOffsetRight,pOffsetBottom) ;
            }

            //记录动画
            itemOrgFrame.put(view.getId(),new Rect(view.getLeft(),view.getTop(),view.getRight(),view.getBottom())) ;
            itemFrame.put(view.getId(),new Rect(pOffsetLeft,pOffsetTop,pOffsetRight,pOffsetBottom)) ;

            // Clears the selected state the click handler set, so coming back to this screen shows
            // no tile selected.
            view.setSelected(false);

            //记录排序后的下级菜单
            Collections.sort(children, new Comparator<TagData>()
            {
                @Override
                public int compare( TagData tagData, TagData t1 )
                {
                    return tagData.sort > t1.sort?1:(tagData.sort < t1.sort?-1:0) ;
                }
            });

            // Replaced on each load, so the click handler sees children that match the tiles just
            // built.
            mChildTags.put(root.tagId,children) ;
        }

        //动画进入
        Animation aniScroll = new Animation()
        {
            // Returning true tells the framework that this animation changes view bounds, because
            // applyTransformation lays the tiles out directly.
            @Override
            public boolean willChangeBounds()
            {
                return true ;
            }
            @Override
            protected void applyTransformation( float interpolatedTime, Transformation t)
            {
                for( TextView view : tempTagItems.values() )
                {
                    // Scale is capped at 1 - t and never raised, so a tile that is already partly
                    // shrunk keeps shrinking from where it was.
                    float scale = view.getScaleX() > 1f-interpolatedTime?1f-interpolatedTime:view.getScaleX() ;
                    view.setScaleX(scale) ;
                    view.setScaleY(scale) ;
                }

                //动画进入
                for( Integer integer : mTagItems.keySet() )
                {
                    TextView view = mTagItems.get(integer);
                    if(view == null)continue;

                    // Scale only rises to t, so a reused tile already at full size stays at 1
                    // while new tiles grow from 0.
                    float scale = view.getScaleX()<interpolatedTime?interpolatedTime:view.getScaleX() ;
                    view.setScaleX(scale) ;
                    view.setScaleY(scale) ;

                    // Position moves linearly from start to target; at t = 0.5 a tile going from
                    // top 0 to 210px is laid out at top 105px.
                    Rect from = itemOrgFrame.get(view.getId());
                    Rect to = itemFrame.get(view.getId());
                    if(from == null || to == null)continue;

                    //刷新位置
                    view.layout((int)(from.left+(to.left-from.left)*interpolatedTime),
                            (int)(from.top+(to.top-from.top)*interpolatedTime),
                            (int)(from.right+(to.right-from.right)*interpolatedTime),
                            (int)(from.bottom+(to.bottom-from.bottom)*interpolatedTime)) ;
                }

                // On the last frame stale tiles are detached and the shared stale map is emptied,
                // so the next load neither reuses nor removes them again.
                if(interpolatedTime == 1f)
                {
                    for(TextView view : tempTagItems.values())
                    {
                        mViewLayout.removeView(view);
                    }
                    tempTagItems.clear();
                }
            }
        } ;
        aniScroll.setDuration(200);
        mViewLayout.startAnimation(aniScroll);
    }

    //获取Tag数据回调
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void OnGetTag( int result , String ErrStr )
        {
            // Any nonzero result leaves the current tiles as they are.
            if(result != 0)return;

            loadTags() ;
        }
    };

    //返回按钮按下回调
    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener()
    {
        @Override
        public void onClickItem(View view)
        {
            //不做处理
        }

        @Override
        public void onBack()
        {
            goBack(false) ;
        }
    };

    //点击事件
    private IxtetecOnMultiClickListener OnItemClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick( View v )
        {
            v.setSelected(true);

            // The children were gathered by the last loadTags; a null or empty list means the tag
            // has no lower level.
            ArrayList<TagData> children = mChildTags.get(v.getId());
            if(children == null || children.isEmpty())
            {
                //没有下级时直接取当前Tag
                TagData tagData = LogicMgr.Get(LogicMine.class).getTags().get(v.getId());
                // The tag may have disappeared since the tiles were built; in that case nothing
                // opens, although the tile stays selected.
                if(tagData == null)return;

                //进入问卷
                FragmentCustomized4 newFragment = new FragmentCustomized4() ;
                Bundle args = new Bundle();
                args.putString("levelType",mLevel);
                args.putString("tagData",tagData.ToJsonString());
                newFragment.setArguments(args);
                AddFragment(R.id.actmain_fragments,newFragment) ;
                return;
            }

            //进入下级
            FragmentCustomized3 newFragment = new FragmentCustomized3() ;
            Bundle args = new Bundle();
            // Each child becomes a map and the whole list a JSON array string, which
            // FragmentCustomized3 parses back into TagData objects.
            ArrayList<Object> childTags = new ArrayList<>();
            for(TagData data : children)
            {
                childTags.add(data.ToMap()) ;
            }
            JSONArray rootArray = new JSONArray(childTags) ;

            args.putString("childTags",rootArray.toString());
            args.putString("levelType",mLevel);
            newFragment.setArguments(args);
            AddFragment(R.id.actmain_fragments,newFragment) ;
        }
    };


    @Override
    public void onDestroyView()
    {
        super.onDestroyView() ;

        // Matches the AddListener call in init, so fetch callbacks stop reaching this fragment
        // once its view is gone.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener) ;
    }
    //重新显示时刷新
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
           // Picks up tag changes made while the fragment was hidden and clears the selected tile.
           loadTags() ;
        }
    }
}
