/*
 * Shows a card of up to five abstract articles for one sport type as swipeable pages with a dot
 * indicator. ShowArticles reads article ids from LogicSport and resolves them. It then rebuilds
 * the page views and dots and reports the card's height to the callback. It runs once at
 * construction and again each time LogicSport reports a successful article fetch, through a
 * listener that stays registered while the view is attached. mNum ties the pager's current page to
 * the enabled dot.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;

public class UIArticleAbstract extends IxtetecRelativeLayout {
    private TextView mViewTitle;
    private IxtetecRoundRelativeLayout mViewPagerRoot;
    private ViewPager mViewPager;
    private LinearLayout mViewPagerPoint;

    /**
     * mType picks the title and the article list. mNum is the index of the current page and its
     * dot. mCount is the page count the adapter reports.
     */
    private int mType = 0;
    private int mNum = 0;
    private int mCount = 0;

    private ArrayList<UIArticleAbstractItem> mPagerViews = new ArrayList<>();

    /**
     * Serves prebuilt views from mPagerViews instead of creating pages itself.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged discard and recreate all pages, so a
            // refresh never keeps a page from the old list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPagerViews.get(position));
            return mPagerViews.get(position);
        }
    };

    private FragmentSport.SportMainItemCallback mCallBack;

    public UIArticleAbstract(FragmentActivity context, IxtetecFragment owner,int type,FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);
        mType = type;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_article_abstract,null);
        this.addView(mView);
        mCallBack = callBack;
        findView();
        init();
    }

    private void findView(){
        mViewTitle = (TextView)mView.findViewById(R.id.article_abstract_title);
        mViewPagerRoot = (IxtetecRoundRelativeLayout)mView.findViewById(R.id.article_abstract_viewpager_root);
        mViewPager = (ViewPager)mView.findViewById(R.id.article_abstract_viewpager);
        mViewPagerPoint = (LinearLayout)mView.findViewById(R.id.article_abstract_point);
    }

    private void init(){
        int r = DisplayUtils.dip2px(5);
        mViewPagerRoot.setRadius(r,r,r,r);

        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables the old page's dot before enabling the new one, so exactly one dot is
                // lit while the dot and page counts match.
                mViewPagerPoint.getChildAt(mNum).setEnabled(false);
                mNum = position;
                mViewPagerPoint.getChildAt(mNum).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Types 0, 2, 3 and 4 have their own titles; any other value, including 1, gets the run
        // title.
        switch (mType){
            case 0:
                mViewTitle.setText(R.string.ixtetec_abstract_article_course);
                break;
            case 2:
                mViewTitle.setText(R.string.ixtetec_abstract_article_walk);
                break;
            case 3:
                mViewTitle.setText(R.string.ixtetec_abstract_article_bike);
                break;
            case 4:
                mViewTitle.setText(R.string.ixtetec_abstract_article_yoga);
                break;
            default:
                mViewTitle.setText(R.string.ixtetec_abstract_article_run);
                break;
        }

        ShowArticles();

        // The listener is registered under this view's toString().
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,toString());
    }

    public void setItemCallback(FragmentSport.SportMainItemCallback callback){
        mCallBack = callback;
    }

    private void ShowArticles(){
        ArrayList<Long> ids = LogicMgr.Get(LogicSport.class).GetSportAbstractArticleByType(mType);

        ArrayList<ArticleData> noShow = new ArrayList<>();

        ArrayList<ArticleData> abstracts = new ArrayList<>();
        if(ids != null){
            // Ids that resolve to no article are skipped, so there can be fewer pages than ids.
            for(Long id : ids){
                ArticleData article = LogicMgr.Get(LogicSport.class).GetArticle(id);

                if(article == null){
                    continue;
                }

                noShow.add(article);
            }
        }

        // Show at most 5 articles
        if(noShow.size() > 5){
            // Keeps the first five in list order; for example, with 7 ids of which one is missing,
            // 6 articles resolve and the first 5 become pages.
            for(int i = 0;i<5;i++){
                abstracts.add(noShow.get(i));
            }
        }
        else {
            abstracts.addAll(noShow);
        }

        // With nothing to show, the card hides and reports height 0; otherwise it reports a fixed
        // 258 dp converted to pixels.
        if(abstracts.isEmpty()){
            this.setVisibility(View.GONE);
            if(mCallBack != null){
                mCallBack.heightChange(this,0);
            }
        }
        else {
            this.setVisibility(View.VISIBLE);
            if(mCallBack != null){
                mCallBack.heightChange(this,DisplayUtils.dip2px(258));
            }
        }

        // Reports zero pages and notifies before clearing the list. The pager then removes its
        // current pages through destroyItem and never asks for a position that the new list lacks.
        mCount = 0;
        adapter.notifyDataSetChanged();
        mPagerViews.clear();
        for(ArticleData data : abstracts){
            UIArticleAbstractItem item = new UIArticleAbstractItem(mContext,mOwner,data);
            mPagerViews.add(item);
        }
        mCount = mPagerViews.size();

        mViewPagerPoint.removeAllViews();
        // Adds one 7 dp dot per page, 10 dp apart; only the first starts enabled, matching page 0.
        for(int i = 0;i<mPagerViews.size();i++){
            View v = new View(mContext);
            v.setBackgroundResource(R.drawable.ixtetec_abstract_pager_pint);
            v.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(7),DisplayUtils.dip2px(7));
            if(i != 0){
                params.leftMargin = DisplayUtils.dip2px(10);
            }
            else {
                v.setEnabled(true);
            }

            mViewPagerPoint.addView(v, params);
        }
        // Resets to page 0 without animation so that mNum and the lit dot agree with the pager.
        mNum = 0;
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init() already registered the listener before the first attach, so removing it before
        // adding keeps a single registration.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters while detached so LogicSport does not refresh this card while it is off
        // screen.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetSportAbsractArticle(int result, String errMsg) {
            // Any non-zero result leaves the current pages as they are.
            if(result != 0){
                return;
            }

            ShowArticles();
        }
    };
}
