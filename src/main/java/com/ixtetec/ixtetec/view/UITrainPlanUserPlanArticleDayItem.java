/*
 * Renders one article row for a training-plan day: Load fills the title, read count and cover
 * image from an ArticleData and keeps that article for later use. A LogicSport listener is
 * registered on construction and re-registered on each attach. When a matching article's read
 * count is reported as changed, it fetches the article again from LogicSport and refreshes the
 * count. Tapping the row opens the article page in a FragmentWeb added to the owner's fragment
 * container, while setStart and setEnd toggle the top and bottom connector views.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainPlanUserPlanArticleDayItem extends IxtetecRelativeLayout
{
    private IxtetecCircleImageView mImg;
    private TextView mTitle;

    private RelativeLayout mViewBottom;
    private View mViewTop;

    private TextView mViewReadNum;

    /**
     * Last loaded article, read by the click handler and the read-count listener; it stays null
     * until Load gets a non-null article.
     */
    private ArticleData mArticleData;

    public UITrainPlanUserPlanArticleDayItem(FragmentActivity c, IxtetecFragment owner)
    {
        super(c, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_plan_user_plan_article_day_item, null);
        addView(mView);

        findView();
        init();
    }

    private void findView()
    {
        mImg = (IxtetecCircleImageView) mView.findViewById(R.id.user_plan_article_day_item_img);
        mTitle = (TextView) mView.findViewById(R.id.user_plan_article_day_item_title);
        mViewReadNum = (TextView) mView.findViewById(R.id.user_plan_article_day_item_read_num);

        mViewTop = mView.findViewById(R.id.user_plan_article_day_item_top);
        mViewBottom = (RelativeLayout) mView.findViewById(R.id.user_plan_article_day_item_bottom);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);
        mImg.setDrawableRadius(DisplayUtils.dip2px(5));
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    /**
     * A null article is ignored, so the row keeps whatever it showed before.
     */
    public void Load(ArticleData articleData)
    {
        if (articleData == null) {
            return;
        }
        mArticleData = articleData;

        mTitle.setText(articleData.title);

        // Counts of 10000 or more are shown in units of ten thousand as a float, so 25000 becomes
        // 2.5 through ixtetec_read_num1.
        if (mArticleData.readNum >= 10000) {
            mViewReadNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_read_num1), articleData.readNum / 10000f));
        }
        else {
            mViewReadNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_read_num), articleData.readNum));
        }

        // Delayed by 100 ms so mImg has a chance to be measured; the request asks for twice the
        // measured width, for example 160 px for an 80 px view.
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageWithWidth(mImg, mArticleData.img, mImg.getMeasuredWidth() * 2);
            }
        }, 100);
    }

    /**
     * Passing true hides the top connector view and false shows it.
     */
    public void setStart(boolean isEnd)
    {
        mViewTop.setVisibility(isEnd ? GONE : VISIBLE);
    }

    public void setEnd(boolean isEnd)
    {
        mViewBottom.setVisibility(isEnd ? GONE : VISIBLE);
    }

    /**
     * Only a successful result (errcode 0) for the article currently shown triggers a refresh. The
     * stored article is replaced by LogicSport's copy; if LogicSport returns null, the row keeps
     * its old text, mArticleData stays null and later taps do nothing.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnAddArticleReadNum(int errcode, String desc, long articleId) {
            if (errcode == 0 && mArticleData != null && mArticleData.articleId == articleId) {

                mArticleData = LogicMgr.Get(LogicSport.class).GetArticle(articleId);
                if (mArticleData == null){
                    return;
                }

                // Same ten-thousand formatting rule as in Load, applied to the refreshed count.
                if (mArticleData.readNum >= 10000) {
                    mViewReadNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_read_num1), mArticleData.readNum / 10000f));
                }
                else {
                    mViewReadNum.setText(String.format(mContext.getResources().getString(R.string.ixtetec_read_num), mArticleData.readNum));
                }

            }
        }
    };

    /**
     * Does nothing until Load has stored an article; the page title comes from a string resource,
     * not from the article.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            if (mArticleData != null) {
                String url = AppConfig.getArticleUrl(mArticleData.articleId);

                FragmentWeb frag = new FragmentWeb();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", getResources().getString(R.string.ixtetec_article_desc));
                bundle.putString("type", "2");
                frag.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, frag);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }
}
