/*
 * Shows a strip of game icons, each made of a rounded image and a sector progress view that get
 * the same margins and corner radius. Binding loads the icon from the model's image URL. A tap
 * hands the constructor's context, the game and that row's progress view to UtilGames.startGame.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemStateHostGameBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.UtilGames;

public class  StateHostGameAdapter extends BaseRecycleAdapter<GameInfoData> {
    private Context mContext;

    public StateHostGameAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected void setItemView(RecycleHolder holder, final GameInfoData model, int position, int viewType) {
        final ItemStateHostGameBinding binding = DataBindingUtil.bind(holder.itemView);
        ConstraintLayout.LayoutParams circleLp = (ConstraintLayout.LayoutParams) binding.ixtetecCircleImageView.getLayoutParams();
        ConstraintLayout.LayoutParams progressLp = (ConstraintLayout.LayoutParams) binding.ixtetecSectorProgressView.getLayoutParams();

        circleLp.leftMargin = DisplayUtils.dip2px(8);
        progressLp.leftMargin = DisplayUtils.dip2px(8);
        // Every item gets an 8 dp left margin, and only the last also gets an 8 dp right margin,
        // so the strip has 8 dp at both ends and between items. Other rows reset the right margin
        // to 0 because their view may have shown the last item before.
        if (position == getItemCount() - 1) {
            circleLp.rightMargin = DisplayUtils.dip2px(8);
            progressLp.rightMargin = DisplayUtils.dip2px(8);
        } else {
            circleLp.rightMargin = 0;
            progressLp.rightMargin = 0;
        }

        // Both radii are 10 dp converted to pixels, so the two views keep matching corners.
        binding.ixtetecCircleImageView.setDrawableRadius(DisplayUtils.dip2px(10));
        binding.ixtetecSectorProgressView.setRadiusR(DisplayUtils.dip2px(10));

        VolleyHttp.loadImage(binding.ixtetecCircleImageView, model.img);

        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                UtilGames.startGame(mContext, model, binding.ixtetecSectorProgressView);
            }
        });

    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_state_host_game;
    }
}
