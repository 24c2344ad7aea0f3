/*
 * Shows the article section of the recommendation list: up to eight cached recommended articles in
 * random order, one row view each, inside a rounded container. load reads article ids from
 * LogicSport, resolves each to its data, and reuses or creates row views, trimming any surplus. It
 * then shows or hides the section and reports its height to the parent's callback. While attached,
 * it reloads whenever LogicSport reports a successful article result.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.Collections;

public class UITrainRecommendArticle extends IxtetecRelativeLayout implements FragmentTrain.TrainMainItem {

    private LinearLayout                    mViewContents;
    private IxtetecRoundRelativeLayout        mViewRoot;

    /**
     * Receives heightChange after every load; when null, the report is skipped.
     */
    private FragmentTrain.TrainMainItemCallback mCallBack;

    /**
     * Row views in display order, reused across loads instead of being rebuilt.
     */
    private ArrayList<UITrainRecommendArticleItem> mItems = new ArrayList<>();

    private TextView                        mViewMainHeadTitle;

    // UI
    //
    public UITrainRecommendArticle(FragmentActivity context, IxtetecFragment fragment, FragmentTrain.TrainMainItemCallback callBack)
    {
        super(context, fragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_article, null);

        this.addView(mView);

        mCallBack = callBack;

        findView();

        init();
    }

    private void findView()
    {
        mViewRoot               = (IxtetecRoundRelativeLayout) mView.findViewById(R.id.train_recommend_article_scroll_root);
        mViewContents           = (LinearLayout) mView.findViewById(R.id.train_recommend_article_scroll);
        mViewMainHeadTitle      = (TextView) mView.findViewById(R.id.main_item_head_title);
    }

    private void init()
    {
        int radius = DisplayUtils.dip2px(5.0f);
        mViewRoot.setRadius(radius, radius, radius, radius);

        // init listener
        //
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());

        // The first load uses whatever is already cached; the listener registered above reloads on
        // later results, is removed in onDetachedFromWindow and is registered again in onAttachedToWindow.
        load();
    }

    private void load()
    {
        // Reads only cached ids; a null result is treated as an empty list.
        ArrayList<Long> articles = LogicMgr.Get(LogicSport.class).GetSportRecommendArticleByType(9999);
        if (articles == null)
        {
            articles = new ArrayList<>();
        }

        ArrayList<ArticleData> datas = new ArrayList<>();
        for (Long articleId : articles)
        {
            ArticleData data = LogicMgr.Get(LogicSport.class).GetArticle(articleId);
            // Ids with no cached article are dropped.
            if (data == null)
            {
                continue;
            }

            datas.add(data);
        }

        // A new random order on every load, so each refresh can show a different eight.
        Collections.shuffle(datas);

        int    index    = 0;
        UITrainRecommendArticleItem item = null;

        for (ArticleData data : datas)
        {
            // index runs from 0 to 7, so at most eight rows appear. For example, 12 shuffled
            // articles show only the first 8.
            if (index > 7)
            {
                break;
            }

            // Reuses the existing row at this position and creates one only when the list is
            // shorter.
            if (mItems.size() > index)
            {
                item = mItems.get(index);
            }
            else
            {
                item = new UITrainRecommendArticleItem(mContext, mOwner);
                mItems.add(item);

                mViewContents.addView(item);
            }

            item.Load(data);
            item.setEnd(false);

            ++index;
        }

        // Drops surplus rows from the end. For example, 8 rows before and 3 articles now removes
        // 5.
        while (index < mItems.size())
        {
            UITrainRecommendArticleItem item1 = mItems.remove(mItems.size() - 1);
            mViewContents.removeView(item1);
        }

        // item is the last row loaded, so only that row hides its divider; it stays null when
        // nothing was loaded.
        if (item != null)
        {
            item.setEnd(true);
        }

        // Visible
        //
        if (datas.isEmpty())
        {
            // An empty section hides and reports 0 so the list shrinks; otherwise it reports a
            // fixed 198dp.
            setVisibility(View.GONE);

            if (mCallBack != null)
            {
                mCallBack.heightChange(this, 0);
            }
        }
        else
        {
            setVisibility(View.VISIBLE);

            if (mCallBack != null)
            {
                mCallBack.heightChange(this, DisplayUtils.dip2px(198.0f));
            }
        }
    }

    public void setItemCallback(FragmentTrain.TrainMainItemCallback callback)
    {
        mCallBack = callback;
    }

    @Override
    public void setTopAlpha(float alpha) {
        // Only the red channel of the dark text colour is used, so the title stays grey and is
        // blended toward white. With red 51 and alpha 0.5, 51 + 204 × 0.5 = 153; alpha 1 gives
        // 255, and alpha 0 keeps the original level.
        int mHeadColor = mContext.getResources().getColor(R.color.ixtetec_text_dark);
        mHeadColor = Color.red(mHeadColor);
        mHeadColor = (int)(mHeadColor + (255 - mHeadColor) * alpha);
        mViewMainHeadTitle.setTextColor(Color.rgb(mHeadColor, mHeadColor, mHeadColor));
    }

    // Logic
    //
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void OnGetSportRecommendArticle(int result, String msg)
        {
            // A failed result keeps the current rows.
            if (result != 0)
            {
                return;
            }

            load();
        }
    };

    // life cycle
    //
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Removes any earlier registration first, then registers again under this view's
        // toString() key.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops reloads while the view is detached.
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);

        super.onDetachedFromWindow();
    }
}
