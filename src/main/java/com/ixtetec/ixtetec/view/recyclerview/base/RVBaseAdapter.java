/*
 * Keeps an ordered list of ICell items and hands each RecyclerView callback to the cell at that
 * position, so the cells themselves drive view creation, binding and release. Each mutation method
 * edits the list and then sends the matching range notification. clear is the exception: it
 * notifies before emptying. getCells returns the backing list itself, so edits made through it
 * send no notification.
 */
package com.ixtetec.ixtetec.view.recyclerview.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类RecyclerView.Adapter, 每个Item由一个 ICell 创建和绑定
 **/
public class RVBaseAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    protected List<ICell> mData = new ArrayList<>();

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first cell whose type matches creates the holder, so cells sharing a view type must
        // build compatible holders. With types [A, B, B] and viewType B, the cell at index 1
        // builds it. If no current cell has that type, an exception is thrown.
        for (int i = 0; i < getItemCount(); ++i) {
            if (viewType == mData.get(i).getViewType()) {
                return mData.get(i).onCreateViewHolder(parent, viewType);
            }
        }
        throw new RuntimeException("Can't found viewType.");
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        mData.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so it falls through to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            mData.get(position).onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RVBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // After a removal the position can be -1 (NO_POSITION) or past the end; the range check
        // then skips the release.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < mData.size()) {
            mData.get(position).releaseResource(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getViewType();
    }

    public void add(ICell cell) {
        mData.add(cell);
        // After the append the new cell sits at size - 1, which is the inserted position.
        notifyItemInserted(mData.size() - 1);
    }

    public void add(int index, ICell cell) {
        mData.add(index, cell);
        notifyItemInserted(index);
    }

    public void set(int index, ICell cell) {
        mData.set(index, cell);
        notifyItemChanged(index);
    }

    public void set(int index, ICell cell, Object payload) {
        mData.set(index, cell);
        notifyItemChanged(index, payload);
    }

    public <T extends ICell> void setAll(int index, List<T> newCells) {
        if (CollectionUtil.isEmpty(newCells)) {
            return;
        }

        for (T cell : newCells) {
            // Each cell overwrites the slot at its index in newCells plus index; with index 2 and
            // three cells, slots 2, 3 and 4 are replaced. Those slots must already exist.
            mData.set(newCells.indexOf(cell) + index, cell);
        }
        notifyItemRangeChanged(index, newCells.size());
    }

    public void removeAll(List<ICell> cells) {
        for (ICell cell : cells) {
            remove(cell);
        }
    }

    public void remove(ICell cell) {
        // Removes the first equal cell. A cell not in the list gives -1, which List.remove rejects
        // with an exception.
        remove(mData.indexOf(cell));
    }

    public void remove(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
    }

    public void remove(int fromIndex, int count) {
        // Removing at fromIndex count times works because each removal shifts the next item down.
        // With size 5, fromIndex 3 and count 2, the items at 3 and 4 go. A range past the end is
        // ignored.
        if (fromIndex + count > mData.size()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            mData.remove(fromIndex);
        }
        notifyItemRangeRemoved(fromIndex, count);
    }

    public void addAll(List<? extends ICell> cells) {
        if (cells == null || cells.size() == 0) {
            return;
        }
        mData.addAll(cells);
        // The start is the new size minus the added count: 4 existing plus 3 added gives start 4,
        // count 3.
        notifyItemRangeInserted(mData.size() - cells.size(), cells.size());
    }

    public void addAll(int position, List<? extends ICell> cells) {
        if (cells == null || cells.size() == 0) {
            return;
        }
        mData.addAll(position, cells);
        notifyItemRangeInserted(position, cells.size());
    }

    public void clear() {
        // The range uses the old size, so it must be sent before the list is emptied.
        notifyItemRangeRemoved(0, mData.size());
        mData.clear();
    }

    public void setCells(List<? extends ICell> newData) {
        // The first fill sends a full refresh. Otherwise the change is split: old 5 to new 3
        // removes 3..4 and changes 0..2; old 2 to new 6 changes 0..1 and inserts 2..5.
        if (mData.size() == 0) {
            mData.addAll(newData);
            notifyDataSetChanged();
            return;
        }
        final int orginSize = mData.size();
        mData.clear();
        mData.addAll(newData);

        if (orginSize > mData.size()) {
            notifyItemRangeRemoved(mData.size(), orginSize - mData.size());
        }
        notifyItemRangeChanged(0, Math.min(mData.size(), orginSize));
        if (orginSize < mData.size()) {
            notifyItemRangeInserted(orginSize, mData.size() - orginSize);
        }
    }

    public List<ICell> getCells() {
        return mData;
    }

    /**
     * 比较是否相同的Item
     *
     * @return 默认false
     */
    protected boolean areItemsTheSame(@NonNull ICell oldCell, @NonNull ICell newCell, int oldItemPosition, int newItemPosition) {
        return false;
    }

    /**
     * 比较两个相同的Item的内容是否相同
     *
     * @return 默认false
     * @see #getChangePayload
     */
    protected boolean areContentsTheSame(@NonNull ICell oldCell, @NonNull ICell newCell, int oldItemPosition, int newItemPosition) {
        return false;
    }

    /**
     * 默认的Change Payload
     *
     * @return 默认返回null
     */
    protected Object getChangePayload(@NonNull ICell oldCell, @NonNull ICell newCell, int oldItemPosition, int newItemPosition) {
        return null;
    }
}
