/*
 * Shows a list of daily entries as a nested two-column vertical staggered grid inside one recycler
 * cell. Each bind builds a new RVBaseAdapter and resets the inner RecyclerView's decorations to a
 * single spacing decoration. It then attaches the layout manager and adapter and passes the cell's
 * data to addCells. addCells turns the list into cells through an Observable composed with
 * SwitchSchedulersUtil.toMainThread() and appends them to whatever adapter mAdapter currently
 * holds.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateInterestRvBinding;
import com.ixtetec.ixtetec.logic.data.DailyData;
import com.ixtetec.ixtetec.other.listener.SimpleObserver;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil;
import com.ixtetec.ixtetec.view.recyclerview.base.ICell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DynamicStateWrapInterestCell extends RVBaseCell<List<DailyData>> {
    private Context         mContext;
    /**
     * Replaced on every bind, and still null before the first bind, so addCells must not be called
     * until a bind has run.
     */
    private RVBaseAdapter   mAdapter;

    public DynamicStateWrapInterestCell(Context context, List<DailyData> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_interest_rv;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemDynamicStateInterestRvBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;
        initRecyclerView(binding);
    }

    private void initRecyclerView(ItemDynamicStateInterestRvBinding binding) {
        mAdapter = new RVBaseAdapter();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Recycled item views keep their decorations, so they are removed first; otherwise the
        // offsets would add up with each bind.
        while (binding.rv.getItemDecorationCount() > 0) {
            binding.rv.removeItemDecorationAt(0);
        }
        binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 4 dp on both sides and 8 dp above, so items in neighbouring
                // columns sit 8 dp apart.
                outRect.left = DensityUtil.dip2px(mContext, 4f);
                outRect.right = DensityUtil.dip2px(mContext, 4f);
                outRect.top = DensityUtil.dip2px(mContext, 8f);
            }
        });
        binding.rv.setLayoutManager(layoutManager);
        binding.rv.setAdapter(mAdapter);

        addCells(mData);
    }

    private Observable<List<ICell>> getCells(List<DailyData> data) {
        return Observable.create(emitter -> {
            List<ICell> cells = new ArrayList<>();
            for (DailyData datum : data) {
            }
            emitter.onNext(cells);
        });
    }

    /**
     * Appends with addAll and never clears, so a second call with the same list adds its emitted
     * cells again.
     */
    public void addCells(List<DailyData> data) {
        getCells(data).compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(new SimpleObserver<List<ICell>>() {
                    @Override
                    public void onNext(List<ICell> cells) {
                        mAdapter.addAll(cells);
                    }
                });
    }
}
