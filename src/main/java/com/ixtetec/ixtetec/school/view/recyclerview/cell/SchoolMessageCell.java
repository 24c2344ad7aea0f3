/*
 * Renders one school message as a list row and opens its detail screen when tapped. Binding sets
 * the row's top spacing from its position, shows the pin and unread markers from the message
 * flags, and fills in the time and title. A tap builds a detail fragment from the same message
 * data and adds it to the owner's fragment container. The detail fragment's callback then hides
 * the unread dot on this row's binding.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSchoolMessageBinding;
import com.ixtetec.ixtetec.logic.data.SchoolMessageData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.view.fragment.SchoolMessageDetailFragment;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

/**
 * 校园消息cell
 */
public class SchoolMessageCell extends RVBaseCell<SchoolMessageData> {

    /**
     * Fragment that hosts the detail screen added when the row is tapped.
     */
    private IxtetecFragment mOwner;

    public SchoolMessageCell(IxtetecFragment owner, SchoolMessageData cellData) {
        super(cellData);
        mOwner = owner;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

        ItemSchoolMessageBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) {
            return;
        }

        Context context = binding.getRoot().getContext();

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        // The first row sits flush with the top of the list, and each later row gets a 12dp gap
        // above it, converted to pixels for the screen density.
        if (position == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(context, 12);
        }

        // INVISIBLE keeps the pin icon's space, so titles line up whether or not a message is
        // pinned. The red dot uses GONE, so its space is removed once the message is read.
        if (mData.isTop()) {
            binding.ivTop.setVisibility(View.VISIBLE);
        } else {
            binding.ivTop.setVisibility(View.INVISIBLE);
        }

        if (mData.isRead()) {
            binding.vRedPoint.setVisibility(View.GONE);
        } else {
            binding.vRedPoint.setVisibility(View.VISIBLE);
        }

        binding.tvMsgTime.setText(mData.getUpdated_at());
        binding.tvMsgTitle.setText(mData.getTitle());

        binding.getRoot().setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                SchoolMessageDetailFragment fragment = SchoolMessageDetailFragment.getInstance(mData);
                // The callback closes over this bind's binding, so it hides the dot on the view
                // bound at tap time.
                fragment.setCallback(() -> {
                    binding.vRedPoint.setVisibility(View.GONE);
                });
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_school_message;
    }
}
