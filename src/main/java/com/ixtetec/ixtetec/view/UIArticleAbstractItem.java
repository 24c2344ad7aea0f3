/*
 * Shows one article as a tappable page with a title and a remotely loaded image. The image load
 * starts 500 ms after setup. Eight seconds after construction, checkImg retries the load once if
 * the image view still shows the load-error drawable. Tapping opens the article's web page in a
 * FragmentWeb that is added through the owning fragment.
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
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIArticleAbstractItem extends IxtetecRelativeLayout {
    private IxtetecImageView mImg;
    private TextView mTitle;

    private ArticleData mArticle;

    public UIArticleAbstractItem(FragmentActivity context, IxtetecFragment owner, ArticleData article) {
        super(context, owner);
        mArticle = article;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_article_abstract_item,null);
        this.addView(mView);
        findView();
        init();

        // The retry is timed from construction on the main looper, whether or not the view is
        // attached by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run() {
                checkImg();
            }

        }, 8000);
    }

    private void findView(){
         mImg = (IxtetecImageView)mView.findViewById(R.id.article_abstract_item_img);
         mTitle = (TextView)mView.findViewById(R.id.article_abstract_item_title);
    }

    private void init(){
        mView.setOnClickListener(OnClick);
        mTitle.setText(mArticle.title);
        // The first image load waits 500 ms after the title is set.
        mImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImage(mImg,mArticle.img);
            }
        },500);
    }

    // Reload the image if it is still showing the load-error placeholder
    private void checkImg(){
        // getCurrent picks the active drawable of a state or level drawable, and comparing
        // ConstantState matches drawables loaded from the same resource. The null checks skip an
        // empty image.
        if(mImg.getDrawable() != null && mImg.getDrawable().getCurrent().getConstantState() != null &&
                mImg.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ixtetec_load_image_err).getConstantState()))
        {
            mImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImage(mImg,mArticle.img);
                }
            });
        }
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The web fragment gets the article URL, a fixed title string and type "2", and is
            // placed in the actmain_fragments container.
            String url = AppConfig.getArticleUrl(mArticle.articleId);

            FragmentWeb web = new FragmentWeb();
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            bundle.putString("title",getResources().getString(R.string.ixtetec_article_desc));
            bundle.putString("type","2");
            web.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments,web);
        }
    };

    /**
     * Returns the article this page was built from.
     */
    public ArticleData GetArticle(){
        return mArticle;
    }
}
