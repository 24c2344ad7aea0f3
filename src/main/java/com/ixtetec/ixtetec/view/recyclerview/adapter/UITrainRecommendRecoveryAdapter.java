/*
 * Shows a row of video cards, each with an image loaded through VolleyHttp and a title. Every card
 * except the last gets a 4dp right margin. Tapping a card opens a FragmentVideoComment for that
 * video inside the owner fragment's main container.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiTrainRecommendRecoveryItemBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.VideoData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.FragmentVideoComment;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

public class UITrainRecommendRecoveryAdapter extends BaseRecycleAdapter<VideoData> {

      private IxtetecFragment mOwner;

    /**
     * The list is supplied once, at construction, through the base setList.
     */
    public UITrainRecommendRecoveryAdapter(IxtetecFragment owner, ArrayList<VideoData> videosData) {
        mOwner = owner;
        setList(videosData);
    }

    @Override
    protected void setItemView(RecycleHolder holder, final VideoData model, final int position, int viewType) {
        IxtetecUiTrainRecommendRecoveryItemBinding bind = DataBindingUtil.bind(holder.itemView);

        // The root's params are cast to RecyclerView.LayoutParams, and the binding is used without
        // a null check. The margin is reassigned on every bind because holders move between
        // positions; for example, with 5 items only position 4 gets 0.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bind.getRoot().getLayoutParams();

        if(position != getListCount() - 1)
            layoutParams.rightMargin = DensityUtil.dip2px(mOwner.getContext(), 4);
        else
            layoutParams.rightMargin =0;

        VolleyHttp.postLoadImage(bind.ivIamge, model.img);
        
        bind.tvTitle.setText(model.title);
        bind.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The video id is passed under the "videoId" key as a long, and the fragment is
                // added into the actmain_fragments container.
                FragmentVideoComment displayFragment = new FragmentVideoComment();
                  Bundle bundle = new Bundle();
                  bundle.putLong("videoId", model.videoId);
                  displayFragment.setArguments(bundle);
                  mOwner.AddFragment(R.id.actmain_fragments, displayFragment);
            }
        });

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.ixtetec_ui_train_recommend_recovery_item;
    }
}
