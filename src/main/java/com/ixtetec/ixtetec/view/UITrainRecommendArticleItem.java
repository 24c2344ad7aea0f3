/*
 * One tappable article row: it shows a title and cover image and, when tapped, opens the article
 * in a web fragment. Load fills the row and schedules the image fetch, and setEnd hides the
 * divider on the last row.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UITrainRecommendArticleItem extends IxtetecRelativeLayout {

    private IxtetecCircleImageView mImg;
    private TextView             mTitle;
    private View                 mViewInterval;

    /**
     * Null until Load is called; until then taps do nothing.
     */
    private ArticleData          mArticle;

    // ui
    //
    public UITrainRecommendArticleItem(FragmentActivity context, IxtetecFragment fragment)
    {
        super(context, fragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_recommend_article_item, null);

        this.addView(mView);

        findView();

        init();
    }

    private void findView()
    {
        mImg    = (IxtetecCircleImageView) mView.findViewById(R.id.train_recommend_article_img);
        mTitle  = (TextView) mView.findViewById(R.id.train_recommend_article_title);
        mViewInterval  = mView.findViewById(R.id.train_recommend_article_interval);
    }

    private void init()
    {
        mView.setOnClickListener(OnClick);

        mImg.setDrawableRadius(DisplayUtils.dip2px(5.0f));
    }

    public void Load(ArticleData article)
    {
        mArticle = article;

        mTitle.setText(article.title);

        // Clears the old image at once so a reused row does not show the previous cover while the
        // new one loads.
        mImg.setImageBitmap(null);
        // The delay gives the view time to be measured, and the request asks for twice the
        // measured width. mArticle is read when the task runs, so two Load calls within 500 ms
        // both fetch the latest article's image.
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageWithWidth(mImg, mArticle.img, mImg.getMeasuredWidth() * 2);
            }
        }, 500L);
    }

    // end
    //
    public void setEnd(boolean end)
    {
        mViewInterval.setVisibility(end ? View.GONE : View.VISIBLE);
    }

    // Callback
    //
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v) {

            if (mArticle == null)
            {
                return;
            }

            // The page address is built from the article id alone.
            String url = AppConfig.getArticleUrl(mArticle.articleId);

            FragmentWeb fragment = new FragmentWeb();

            Bundle  params = new Bundle();
            params.putString("url", url);
            params.putString("title", getResources().getString(R.string.ixtetec_article_desc));
            params.putString("type", "2");
            fragment.setArguments(params);

            // Opens the web page in the activity's main fragment container.
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
