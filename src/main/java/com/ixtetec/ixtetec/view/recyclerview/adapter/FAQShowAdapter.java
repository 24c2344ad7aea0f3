/*
 * Shows the content blocks of one FAQ answer, each a text with an optional network image sized to
 * the screen. Binding first shrinks the image to zero size. When the block has an image URL, it
 * loads the image through VolleyHttp. The callback then sets the image width to the screen width
 * minus 48dp, with a height that keeps the bitmap's aspect ratio.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemFaqShowContentBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.FAQInfoData;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;

public class FAQShowAdapter extends BaseRecycleAdapter<FAQInfoData.Content> {

    private Context mContext;

    public FAQShowAdapter(Context context) {
        mContext = context;
    }


    @Override
    protected void setItemView(RecycleHolder holder, final FAQInfoData.Content model, int position, int viewType) {
        ItemFaqShowContentBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding != null) {
            // Only the last block gets a 24dp bottom margin; the others are reset to 0 because a
            // recycled view keeps the margin it had at its earlier position.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            if (position == getListCount() - 1) {
                layoutParams.bottomMargin = DensityUtil.dip2px(binding.getRoot().getContext(), 24);
            } else {
                layoutParams.bottomMargin = 0;
            }
            binding.getRoot().setLayoutParams(layoutParams);

            binding.tvText.setText(model.getDesc());
            LinearLayout.LayoutParams imgLP = (LinearLayout.LayoutParams) binding.ivImg.getLayoutParams();
            // Zero width and height hide the image area until a bitmap arrives, so a recycled row
            // starts without the size of its previous block's image.
            imgLP.width = 0;
            imgLP.height = 0;

            if (model.getImg() != null && !model.getImg().isEmpty()) {
                VolleyHttp.loadImage(binding.ivImg, model.getImg(), bitmap -> {
                    // Example: on a 1080px screen at 3x density the width is 1080 - 144 = 936, and
                    // a 600x400 bitmap gives a height of 936 * 400 / 600 = 624; the multiplication
                    // comes first, so only the final division truncates.
                    imgLP.width = DisplayUtils.screenWidth - DensityUtil.dip2px(mContext, 48);
                    imgLP.height = imgLP.width * bitmap.getHeight() / bitmap.getWidth();
                    binding.ivImg.setLayoutParams(imgLP);
                });
            } else {
                // Without an image URL the old bitmap is cleared and the zero size is applied.
                binding.ivImg.setImageBitmap(null);
                binding.ivImg.setLayoutParams(imgLP);
            }
        }

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_faq_show_content;
    }

}
