/*
 * Renders one recommended article as a card with its title and a rounded thumbnail, and opens the
 * article in a FragmentWeb when tapped. The thumbnail is loaded through VolleyHttp 500 ms after
 * construction. Once, 8000 ms after construction, the card checks whether the error placeholder is
 * showing and, if so, loads the image again. The parent list calls setEnd to hide the divider on
 * its last card.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.config.AppConfig;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIArticleRecommendItem extends IxtetecRelativeLayout {

    private IxtetecCircleImageView mImg;
    private TextView mTitle;
    private View mViewInterval;

    /**
     * Supplies the title, image URL and articleId; it is used without null checks, so callers must
     * pass a non-null article.
     */
    private ArticleData mArticle;

    public UIArticleRecommendItem(FragmentActivity context, IxtetecFragment owner, ArticleData article) {
        super(context, owner);
        mArticle = article;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_article_recommend_item, null);
        addView(mView);
        findView();
        init();
        // This check runs only once, so an image that fails on the retry keeps the error
        // placeholder.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                checkImg();
            }
        },8000);
    }

    private void findView(){
        mImg = (IxtetecCircleImageView) mView.findViewById(R.id.articleitem_img);
        mTitle = (TextView)mView.findViewById(R.id.articleitem_title);
        mViewInterval = mView.findViewById(R.id.articleitem_interval);
    }

    private void init(){
        mView.setOnClickListener(OnClick);
        mTitle.setText(mArticle.title);
        mImg.setDrawableRadius(DisplayUtils.dip2px(5));
        // Clears any image before the delayed load, so nothing stale shows for the first 500 ms.
        mImg.setImageBitmap(null);
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImage(mImg,mArticle.img);
            }
        },500);

    }

    private void checkImg()
    {
        // Matching constant states means the current drawable frame is the load-error placeholder;
        // a null drawable or a null state skips the retry.
        if(mImg.getDrawable() != null && mImg.getDrawable().getCurrent().getConstantState() != null && mImg.getDrawable().getCurrent().getConstantState().equals
                (getResources().getDrawable(R.drawable.ixtetec_load_image_err).getConstantState())){
            // 图片加载出错了，重试
            mImg.setImageBitmap(null);
            // Posted so the reload runs on the UI thread after the image has been cleared.
            mImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImage(mImg,mArticle.img);
                }
            });
        }
    }

    /**
     * UIArticleRecommend passes false for every card, then true for the last one, which hides its
     * divider.
     */
    public void setEnd(boolean end)
    {
        mViewInterval.setVisibility(end?GONE:VISIBLE);
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            // The article page URL is built from articleId alone and passed to FragmentWeb in the
            // argument bundle.
            String url =  AppConfig.getArticleUrl(mArticle.articleId);
            LogUtils.d("webUrl","url="+url);
            FragmentWeb fragmentWeb = new FragmentWeb();
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("title",getResources().getString(R.string.ixtetec_article_desc));
            b.putString("type","2");
            fragmentWeb.setArguments(b);
            // The web page is pushed into the activity's actmain_fragments container through the
            // owning fragment.
            mOwner.AddFragment(R.id.actmain_fragments, fragmentWeb);
        }
    };
}
