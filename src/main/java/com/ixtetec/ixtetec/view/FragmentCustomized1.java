/*
 * Shows four level entries under a header; tapping one stores its level name and opens
 * FragmentCustomized2 in the actmain_fragments container, passing that name as the "levelType"
 * argument. A shared click listener keeps at most one entry disabled at a time, the one just
 * tapped, and onHiddenChanged enables all four again when this fragment becomes visible. The
 * header's back button calls goBack(false).
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

/**
 * 定制计划第一级别
 */
public class FragmentCustomized1 extends IxtetecFragment
{
    private UIHead mViewHead ;               //头部Layout
    private LinearLayout mViewLevelRoot1 ;     //菜单根节点
    private LinearLayout mViewLevelRoot2 ;     //菜单根节点
    private LinearLayout mViewLevelRoot3 ;     //菜单根节点
    private LinearLayout mViewLevelRoot4 ;     //菜单根节点

    /**
     * Null until the first tap; after that it holds the name chosen most recently, picked from one
     * of four string resources.
     */
    private String mLevel ;                     //第一级别类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity() ;
        mView = inflater.inflate(R.layout.ixtetec_fragment_customized1,null) ;

        findView() ;
        init() ;

        return mView ;
    }

    //查找view
    private void findView()
    {
        mViewHead = (UIHead)mView.findViewById(R.id.plan_customized1_head) ;
        mViewLevelRoot1 = (LinearLayout)mView.findViewById(R.id.plan_customized1_level_root1) ;
        mViewLevelRoot2 = (LinearLayout)mView.findViewById(R.id.plan_customized1_level_root2) ;
        mViewLevelRoot3 = (LinearLayout)mView.findViewById(R.id.plan_customized1_level_root3) ;
        mViewLevelRoot4 = (LinearLayout)mView.findViewById(R.id.plan_customized1_level_root4) ;
    }

    //初始化
    private void init()
    {
        //设置回调
        mViewHead.setOnClickButtonListener(OnBack);
        // All four entries share one listener, which tells them apart by view id, so each layout
        // id found above must also appear in the id chain inside onMultiClick.
        mViewLevelRoot1.setOnClickListener(OnClickRoot);
        mViewLevelRoot2.setOnClickListener(OnClickRoot);
        mViewLevelRoot3.setOnClickListener(OnClickRoot);
        mViewLevelRoot4.setOnClickListener(OnClickRoot);

        //设置界面
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_plan_customized_head_title));

        // Every entry starts enabled; later, a disabled entry marks the one just chosen.
        mViewLevelRoot1.setEnabled(true);
        mViewLevelRoot2.setEnabled(true);
        mViewLevelRoot3.setEnabled(true);
        mViewLevelRoot4.setEnabled(true);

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

    //根节点点击回调
    private IxtetecOnMultiClickListener OnClickRoot = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick( View v)
        {
            // Enable everything first and then disable only the tapped entry, so at most one entry
            // is disabled and a second tap on it is ignored until the screen is shown again.
            mViewLevelRoot1.setEnabled(true);
            mViewLevelRoot2.setEnabled(true);
            mViewLevelRoot3.setEnabled(true);
            mViewLevelRoot4.setEnabled(true);
            v.setEnabled(false);

            // The view id picks the level string; the four branches cover the four views that
            // carry this listener, so mLevel is set before it is sent on.
            if(v.getId() == R.id.plan_customized1_level_root1)
            {
                mLevel = mContext.getResources().getString(R.string.ixtetec_sport_level_name1);
            }
            else if(v.getId() == R.id.plan_customized1_level_root2)
            {
                mLevel = mContext.getResources().getString(R.string.ixtetec_sport_level_name2);
            }
            else if(v.getId() == R.id.plan_customized1_level_root3)
            {
                mLevel = mContext.getResources().getString(R.string.ixtetec_sport_level_name3);
            }
            else if(v.getId() == R.id.plan_customized1_level_root4)
            {
                mLevel = mContext.getResources().getString(R.string.ixtetec_sport_level_name4);
            }

            //进入二级菜单
            FragmentCustomized2 newFragment = new FragmentCustomized2() ;
            Bundle args = new Bundle();
            // FragmentCustomized2 reads this key in onCreateView and falls back to level name 1
            // when the key is absent.
            args.putString("levelType",mLevel);
            newFragment.setArguments(args);
            // Opens the next level in the activity's fragment container; the chosen entry here
            // stays disabled until onHiddenChanged(false) runs.
            AddFragment(R.id.actmain_fragments,newFragment) ;
        }
    };

    //销毁
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    //重新显示时恢复可点击
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Acts only on becoming visible; hiding the fragment leaves the chosen entry disabled.
        if(!hidden)
        {
            mViewLevelRoot1.setEnabled(true);
            mViewLevelRoot2.setEnabled(true);
            mViewLevelRoot3.setEnabled(true);
            mViewLevelRoot4.setEnabled(true);
        }
    }
}
