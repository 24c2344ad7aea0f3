/*
 * Shows up to eight recommended article cards for one article type, built from the article ids
 * that LogicSport holds for that type. ShowArticles resolves each id to ArticleData, hides the
 * whole view and reports a height of 0 to the callback when nothing resolves, and otherwise
 * reports a fixed 188dp height. A LogicSport listener rebuilds the cards whenever a
 * recommend-article result arrives without error. The listener is registered in init, registered
 * again on attach and removed on detach.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecRoundRelativeLayout;

import java.util.ArrayList;

public class UIArticleRecommend extends IxtetecRelativeLayout {

    /**
     * Receives heightChange reports from ShowArticles; when null, height changes are simply not
     * reported.
     */
    private FragmentSport.SportMainItemCallback mCallBack;
    /**
     * Article category passed to GetSportRecommendArticleByType; it is fixed at construction.
     */
    private int mType;

    private IxtetecRoundRelativeLayout mViewArticleRoot;
    private LinearLayout mArticle;

    public UIArticleRecommend(FragmentActivity context, IxtetecFragment owner, int type, FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);
        mType = type;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_article_recommend, null);
        addView(mView);
        mCallBack = callBack;
        // findView must run before init, because init and ShowArticles use mViewArticleRoot and
        // mArticle.
        findView();
        init();
    }

    private void findView()
    {
        mViewArticleRoot = mView.findViewById(R.id.article_root);
        mArticle = mView.findViewById(R.id.article_scroll);
    }

    private void init() {
        int radius = DisplayUtils.dip2px(5);
        mViewArticleRoot.setRadius(radius,radius,radius,radius);
        ShowArticles();
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,toString());
    }

    /**
     * Only later ShowArticles runs report to the new callback; the current height is not sent
     * again.
     */
    public void setItemCallback(FragmentSport.SportMainItemCallback callBack)
    {
        mCallBack = callBack;
    }
    private void ShowArticles()
    {
        // Clearing first makes repeated calls from the listener rebuild the cards instead of
        // appending to them.
        mArticle.removeAllViews();
        ArrayList<Long> recommendList = LogicMgr.Get(LogicSport.class).GetSportRecommendArticleByType(mType);
        ArrayList<ArticleData> list = new ArrayList<>();
        ArrayList<ArticleData> showList = new ArrayList<>();
        // A null id list counts as empty, and ids whose GetArticle returns null are skipped, so
        // list can be shorter than recommendList.
        if(recommendList!=null) {
            for (Long id : recommendList) {
                ArticleData data = LogicMgr.Get(LogicSport.class).GetArticle(id);
                if (data == null) continue;
                list.add(data);
            }
        }
        // Keeps the first eight resolved articles: with 11 resolved, items 0 to 7 are shown; with
        // 5, all five are shown.
        if(list.size() > 8)
        {
            for(int i=0;i<8;i++)
            {
                showList.add(list.get(i));
            }
        }else{
            showList.addAll(list);
        }
        if(showList.isEmpty()) {
            this.setVisibility(GONE);
            if(mCallBack!=null)
                mCallBack.heightChange(UIArticleRecommend.this, 0);
        }
        else {
            this.setVisibility(VISIBLE);
            if(mCallBack!=null)
                mCallBack.heightChange(UIArticleRecommend.this,DisplayUtils.dip2px(188));
        }
        // After the loop, item holds the last card, or null when nothing is shown; every card
        // shows its divider except that last one.
        UIArticleRecommendItem item = null;
        for(ArticleData data : showList) {
            item = new UIArticleRecommendItem(mContext, mOwner, data);
            item.setEnd(false);
            mArticle.addView(item);
        }
        if(item!=null)
            item.setEnd(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding replaces the registration made in init or in an earlier attach
        // instead of adding another.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener,toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, LogicSport events no longer rebuild this view until it is attached again.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }
    private LogicSport.Listener mSportListener = new LogicSport.Listener(){

        @Override
        public void OnGetSportRecommendArticle(int err, String data) {
            // Any nonzero error keeps the current cards; the data string is not used, and the list
            // is read again from LogicSport.
            if(err != 0) return;
            ShowArticles();
        }
    };
}
