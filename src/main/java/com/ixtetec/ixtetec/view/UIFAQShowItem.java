/*
 * Shows one FAQ content block: its description text and, when an image path is present, the image
 * loaded through GlideUtil. The constructor inflates the layout, finds the views, then binds the
 * given ContentData.
 */
package com.ixtetec.ixtetec.view;

import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.FAQData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.io.File;

import com.ixtetec.ixtetec.utils.GlideUtil;

public class UIFAQShowItem extends IxtetecRelativeLayout{

    private FAQData.ContentData contentData;
    private TextView descView;
    private IxtetecImageView imageView;


    public UIFAQShowItem(FragmentActivity activity, IxtetecFragment fragment, FAQData.ContentData contentData) {
        super(activity, fragment);
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_faq_show_item, null);
        this.contentData = contentData;
        addView(mView);
        initViews();
        bindData();
    }

    private void initViews() {
        descView = (TextView) mView.findViewById(R.id.view_desc);
        imageView = (IxtetecImageView) mView.findViewById(R.id.view_img);
    }

    private void bindData() {
        descView.setText(contentData.desc);
        // img comes from optString in FAQData, so for entries parsed there it is not null.
        if(!contentData.img.isEmpty()) {
            // The Glide load is posted to the image view's queue and runs after the constructor
            // returns.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    GlideUtil.load(imageView.getContext(), contentData.img, imageView);
                }
            });
        }
        else {
            if (new File(contentData.img).exists())
                imageView.setImageURI(Uri.fromFile(new File(contentData.img)));
        }
    }
}
