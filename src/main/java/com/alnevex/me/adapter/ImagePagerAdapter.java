/*
 * Builds one ImageView per image, from URLs or resource ids, and hands them to MePagerAdapter to
 * show as pages. The constructor makes this adapter its ViewPager's adapter. Clicks report the
 * index into the images first passed in, whatever page copy was clicked.
 */
package com.alnevex.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alnevex.me.R;
import com.alnevex.me.interfac.OnClickPosition;
import com.alnevex.me.util.UtilBitmap;
import com.alnevex.me.util.UtilImage;

public class ImagePagerAdapter extends MePagerAdapter {
    private ViewGroup parent;
    private Context context;
    private ImageView[] imageViews;
    private OnClickPosition onClickPosition;
    private int count;
    /**
     * Only read when the views are built, so it must be set before setImageUrls or setImageResId.
     */
    private boolean xyFixed = true;

    public ImagePagerAdapter(ViewPager viewPager) {
        this.parent = viewPager;
        context = viewPager.getContext();
        viewPager.setAdapter(this);
    }

    public void setxyFixed(boolean xyFixed) {
        this.xyFixed = xyFixed;
    }

    public void setImageUrls(String... urls) {
        // count holds the number of images first passed in, before any doubling, so click indexes
        // map back to them.
        this.count = urls.length;
        // Two images are doubled to four. MePagerAdapter reuses views by position modulo their
        // number, and ViewPager keeps the pages on both sides of the current one. With only two
        // views, both neighbours would need the same view.
        if (urls.length == 2){
            urls = new String[]{urls[0],urls[1],urls[0],urls[1]};
        }
        imageViews = new ImageView[urls.length];
        for (int position = 0; position < urls.length; position++) {
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image_vpager, parent, false);
            if (xyFixed) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            UtilImage.setImageUrl(imageView, urls[position]);
            imageViews[position] = imageView;
            final int index = position;
            imageViews[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickPosition != null) {
                        // The modulo maps the doubled copies back, so index 2 reports 0 and index
                        // 3 reports 1.
                        onClickPosition.onClick(index % count);
                    }
                }
            });
        }
        setViews(imageViews);
        notifyDataSetChanged();
    }

    public void setImageResId(int... resId) {
        count = resId.length;
        // Doubled for the same reason as the URLs: each neighbouring page needs its own view.
        if (resId.length == 2){
            resId = new int[]{resId[0],resId[1],resId[0],resId[1]};
        }
        imageViews = new ImageView[resId.length];
        for (int position = 0; position < resId.length; position++) {
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image_vpager, parent, false);
            if (xyFixed) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // Each resource is decoded into a bitmap right away, when the views are set.
            imageView.setImageBitmap(UtilBitmap.decodeBitmap(parent.getContext(), resId[position]));
            imageViews[position] = imageView;
            final int index = position;
            imageViews[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickPosition != null) {
                        onClickPosition.onClick(index % count);
                    }
                }
            });
        }
        setViews(imageViews);
        notifyDataSetChanged();
    }

    public void setOnClickPosition(OnClickPosition onClickPosition) {
        this.onClickPosition = onClickPosition;
    }
}
