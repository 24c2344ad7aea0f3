/*
 * Shows a two-level list of strings whose children can be reordered by dragging. The constructor
 * attaches an ItemTouchHelper to the given RecyclerView and routes its move callbacks to
 * moveChild. onCreateHolder lets holders of view type -9 start a drag from their left icon. In
 * group 0 the right icon shows the sub image, and in other groups the add image; taps on it are
 * reported through setChildClick with CLICK_right. The adapter must be built with the RecyclerView
 * it serves, because the touch helper is bound to it in the constructor.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.adapter.ExpandRecyclerAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.recycler.RecyclerTouchCallback;
import com.alnevex.me.recycler.RecyclerTouchListener;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;

public class CustomRingFunctionAdapter extends ExpandRecyclerAdapter<String,String> {
    /**
     * Click id passed to setChildClick for the right icon, so listeners can tell which control
     * fired.
     */
    public static final int CLICK_right = 0;

    /**
     * Kept as a field so holder touch listeners can call startDrag on it later.
     */
    private ItemTouchHelper itemTouchHelper;

    public CustomRingFunctionAdapter(RecyclerView rv)
    {
        RecyclerTouchCallback touchCallback = new RecyclerTouchCallback(false,false);

        itemTouchHelper = new ItemTouchHelper(touchCallback);

        itemTouchHelper.attachToRecyclerView(rv);

        touchCallback.setRecyclerTouchListener(new RecyclerTouchListener()
        {
            // Swipes are ignored here; only move callbacks change the data.
            @Override
            public void onTouchSwiped(RecyclerView.ViewHolder viewHolder, int direction)
            {

            }

            @Override
            public void onTouchMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target)
            {
                // Both values are adapter positions and are handed unchanged to moveChild.
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                moveChild(from,to);
            }
        });
    }

    @Override public RecycleHolder onCreateHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType),parent,false);

        Holder holder = new Holder(view);

        // Only holders of view type -9 get the drag-handle touch listener.
        if(viewType == -9)
        {
            holder.itemView.findViewById(R.id.iv_left).setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // A drag starts when the holder is past adapter position 1, or when group 0
                    // holds more than one child. For example, a row at position 1 with only one
                    // child in group 0 does not drag. Returning false lets the touch event
                    // continue to other handlers.
                    if(holder.getAdapterPosition() > 1 || getChildList(0).size() > 1)
                        itemTouchHelper.startDrag(holder);
                    return false;
                }
            });
        }

        return holder;
    }

    @Override protected void setChildItemView(RecycleHolder holder, String item, int groupPosition, int childPosition,
            int totalPosition)
    {
        Holder h = (Holder) holder;
        UtilView.setTvText(h.tvContent, item);
        // Both branches set both icons visible because holders are recycled; only the right icon
        // image depends on the group.
        if(groupPosition == 0) {
            h.ivRight.setVisibility(View.VISIBLE);
            h.ivLeft.setVisibility(View.VISIBLE);
            h.ivRight.setImageResource(R.drawable.sub);
        } else {
            h.ivRight.setVisibility(View.VISIBLE);
            h.ivLeft.setVisibility(View.VISIBLE);
            h.ivRight.setImageResource(R.drawable.add);
        }

        // The click is tagged with the group and child positions so the listener knows which row's
        // right icon was tapped.
        setChildClick(h.ivRight, CLICK_right, groupPosition, childPosition);
    }

    @Override protected void setGroupItemView(RecycleHolder holder, String item, int groupPosition)
    {
        // The group layout's root must be a TextView; any other root type makes this cast throw.
        TextView tvGroup = (TextView) holder.itemView;
        tvGroup.setText(item);
    }

    @Override protected int geChildLayoutId(int viewType)
    {
        return R.layout.item_custom_ring_child;
    }

    @Override protected int getGroupLayoutId()
    {
        return R.layout.item_custom_ring;
    }

    /**
     * Looks up the three child views once per inflated view, so binding does no further lookups.
     */
    private class Holder extends RecycleHolder
    {
        private TextView tvContent;
        private ImageView ivLeft;
        private ImageView ivRight;
        private Holder(View itemView)
        {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivLeft = itemView.findViewById(R.id.iv_left);
            ivRight = itemView.findViewById(R.id.iv_right);
        }
    }
}
