/*
 * Shows one level of child tags passed in as a JSON array under "childTags", with the same layout,
 * ids and two-column tile placement as FragmentCustomized2. The list is parsed once in
 * onCreateView into mChildTags. loadTags then builds or reuses one tile per child and runs the
 * same 200 ms grow, slide and shrink animation. Tapping a tile opens FragmentCustomized4 with that
 * tag's JSON and the level name, and showing the fragment again reruns loadTags.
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
import com.ixtetec.ixtetec.logic.data.TagData;
import com.ixtetec.ixtetec.utils.ColorUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制下级菜单
 ***/
public class FragmentCustomized3 extends IxtetecFragment
{
    private String mLevel ;                     //第一级别类型
    private UIHead mViewHead ;               //头部Layout
    private LinearLayout mViewLayout ;       //Tag容器

    //存储信息
    private Map<Integer, TextView> mTagItems = new HashMap<>() ;
    /**
     * Children in the order received; FragmentCustomized2 sorts them by sort before sending them,
     * and this fragment does not sort them again.
     */
    private ArrayList<TagData> mChildTags = new ArrayList<>() ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity() ;
        // Reuses the second-level layout, so findView looks up the plan_customized2 ids.
        mView = inflater.inflate(R.layout.ixtetec_fragment_customized2,null) ;

        Bundle args = getArguments();
        if(args != null)
        {
            mLevel = args.getString("levelType",mContext.getResources().getString(R.string.ixtetec_sport_level_name1) );
            // A missing key gives the empty string, which fails to parse, so the catch below runs
            // and no tiles are built.
            String pJsonString = args.getString("childTags","");
            try
            {
                JSONArray pArray = new JSONArray(pJsonString);
                int Size = pArray.length() ;
                // Cleared only after the array has parsed, so a failed parse leaves the list as it
                // was.
                mChildTags.clear() ;
                for(int index = 0 ; index < Size ; index++)
                {
                    JSONObject object = pArray.optJSONObject(index);
                    // Entries that are not objects come back as null from optJSONObject and are
                    // skipped, rather than failing the whole list.
                    if(object == null || object.equals(JSONObject.NULL))continue;
                    mChildTags.add(new TagData(object)) ;
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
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

        loadTags() ;
    }

    //加载子节点
    private void loadTags()
    {
        // The previous tiles by tag id; any tile that no child matches stays here and is shrunk
        // and removed by the animation.
        Map<Integer,TextView> tempTagItems = new HashMap<>(mTagItems) ;
        Map<Integer, Rect>itemFrame = new HashMap<>() ;
        Map<Integer, Rect> itemOrgFrame = new HashMap<>() ;

        mTagItems.clear() ;

        int pTextSize = DisplayUtils.dip2px(60) ;
        int pSpace = DisplayUtils.dip2px(10) ;
        int pScreenWidth = DisplayUtils.screenWidth ;

        // Same sizing as FragmentCustomized2: two columns across the screen width less 40dp and
        // one 10dp gap, tiles 60dp tall, rows 70dp apart.
        int pTagWidth = (pScreenWidth-DisplayUtils.dip2px(40)-(2 - 1)*pSpace)/2;
        int pOffsetTop = 0 ;

        //创建或复用Tag项
        for(TagData root:mChildTags)
        {
            // Tile ids are tag ids, so when the fragment is shown again every tile from the last
            // load is found and only moved into place.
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
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new ViewGroup.LayoutParams(pTagWidth,pTextSize));
                mViewLayout.addView(view);
            }
            else
            {
                tempTagItems.remove(root.tagId) ;
            }

            mTagItems.put(view.getId(),view) ;

            //设置Item属性
            int pLayoutIndex = mTagItems.size()%2 ;
            // Odd tile counts go to column 1 and even counts to column 2; each column-1 tile after
            // the first starts a new row 70dp lower.
            if(pLayoutIndex == 0)pLayoutIndex = 2 ;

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

            int pOffsetLeft = (pLayoutIndex - 1)*(pTagWidth+pSpace);
            int pOffsetRight = pOffsetLeft+pTagWidth ;
            int pOffsetBottom = pOffsetTop+pTextSize ;
            // Only new tiles are placed in their cell up front; reused tiles start from their
            // current bounds, so the animation slides them.
            if(pNewAdd)
            {
                view.layout(pOffsetLeft,pOffsetTop,pOffsetRight,pOffsetBottom) ;
            }

            //记录动画
            itemOrgFrame.put(view.getId(),new Rect(view.getLeft(),view.getTop(),view.getRight(),view.getBottom())) ;
            itemFrame.put(view.getId(),new Rect(pOffsetLeft,pOffsetTop,pOffsetRight,pOffsetBottom)) ;

            // Clears the selection the click handler set before it opened FragmentCustomized4.
            view.setSelected(false);
        }

        //动画进入
        Animation aniScroll = new Animation()
        {
            @Override
            protected void applyTransformation( float interpolatedTime, Transformation t)
            {
                // Leftover tiles shrink toward 1 - t and never grow back.
                for( TextView view : tempTagItems.values() )
                {
                    float scale = view.getScaleX() > 1f-interpolatedTime?1f-interpolatedTime:view.getScaleX() ;
                    view.setScaleX(scale) ;
                    view.setScaleY(scale) ;
                }


                //动画进入
                for( Integer integer : mTagItems.keySet() )
                {
                    TextView view = mTagItems.get(integer);
                    if(view == null)continue;

                    // Current tiles grow toward t, and a tile already at full scale stays there;
                    // bounds then move linearly, e.g. left going from 0 to 495px is 247px at t =
                    // 0.5.
                    float scale = view.getScaleX()<interpolatedTime?interpolatedTime:view.getScaleX() ;
                    view.setScaleX(scale) ;
                    view.setScaleY(scale) ;

                    Rect from = itemOrgFrame.get(view.getId());
                    Rect to = itemFrame.get(view.getId());
                    if(from == null || to == null)continue;

                    //刷新位置
                    view.layout((int)(from.left+(to.left-from.left)*interpolatedTime),
                            (int)(from.top+(to.top-from.top)*interpolatedTime),
                            (int)(from.right+(to.right-from.right)*interpolatedTime),
                            (int)(from.bottom+(to.bottom-from.bottom)*interpolatedTime)) ;
                }

                // On the last frame leftover tiles are detached from the container; tempTagItems
                // belongs to this run only, because the next load copies mTagItems instead.
                if(interpolatedTime == 1f)
                {
                    for(TextView view : tempTagItems.values())
                    {
                        mViewLayout.removeView(view);
                    }
                }
            }

            @Override
            public boolean willChangeBounds()
            {
                // Declared true because each frame calls layout on the tiles directly.
                return true ;
            }
        } ;
        aniScroll.setDuration(200);
        mViewLayout.startAnimation(aniScroll);
    }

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

            // Compares the tapped view id with each tag id; the first match opens
            // FragmentCustomized4 and the loop stops.
            for(TagData data : mChildTags)
            {
                if(data.tagId != v.getId())continue;

                //进入问卷
                FragmentCustomized4 newFragment = new FragmentCustomized4() ;
                Bundle args = new Bundle();
                args.putString("levelType",mLevel);
                args.putString("tagData",data.ToJsonString());
                newFragment.setArguments(args);
                AddFragment(R.id.actmain_fragments,newFragment) ;
                break;
            }
        }
    };


    @Override
    public void onDestroyView()
    {
        super.onDestroyView() ;
    }
    //重新显示时刷新
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
           // Reruns the layout with the same children, which clears tile selection and puts the
           // tiles back in their cells.
           loadTags() ;
        }
    }
}
