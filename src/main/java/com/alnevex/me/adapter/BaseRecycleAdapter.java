/*
 * Generic RecyclerView adapter that shows optional header views, then either the data rows or a
 * single empty-state row, then optional footer views. It converts between those adapter ("total")
 * positions and indexes in the backing list. Subclasses supply layouts and bind each item through
 * the abstract setItemView, and may call setClick/setLongClick so taps come back with the item to
 * the registered listeners. The data methods such as addData, remove, move and setData change the
 * list and issue range notifications, and also rebind shifted rows when no listCopy is in use. An
 * optional listCopy, switched on by setDynamic, is kept up to date by the add methods and changes
 * how click and removal positions are resolved.
 */
package com.alnevex.me.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.R;
import com.alnevex.me.interfac.OnListClickListener;
import com.alnevex.me.interfac.OnListLongClickListener;
import com.alnevex.me.recycler.RecyclerHeadFootI;
import com.alnevex.me.recycler.RecyclerTouchListener;
import com.alnevex.me.util.UtilArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecycleHolder> implements RecyclerHeadFootI<T> {

    /**
     * Backing data: list position i is shown at total position i + getHeadCount().
     * setDataImmediately replaces this reference with the caller's own list object.
     */
    protected List<T> list = new ArrayList<>();
    /**
     * Null unless setDynamic(true) was called. addData and clear keep it in step, but remove and
     * move change only list, so the two can differ in size. getClickModel reads from it whenever
     * it exists, and remove(int) reads from it when the sizes differ.
     */
    protected List<T> listCopy;
    /**
     * emptyView is shown as a row inside the RecyclerView while the list is empty; insideEmptyView
     * is a separate view whose visibility dataChange toggles.
     */
    private View emptyView, insideEmptyView;
    private List<View> headViews = new ArrayList<>();
    private List<View> footViews = new ArrayList<>();
    /**
     * Parallel to headViews: each entry is the id that header got from headCount when it was
     * added, and the id is used to build its view type. footPositionList does the same for
     * footers.
     */
    private List<Integer> headPositionList = new ArrayList<>();
    private List<Integer> footPositionList = new ArrayList<>();
    /**
     * Counters used only to hand out ids; removal never decreases them, so an id is not reused
     * while the adapter lives.
     */
    private int headCount, footCount;
    /**
     * True until a data-setting method such as setData, setDataImmediately, addData or
     * setDataChange has run.
     */
    private boolean isInit = true;
    /**
     * View type offset: headers use id + 3 * constant and footers use id + 2 * constant. A type
     * from getViewType must stay below constant to be bound through setItemView.
     */
    private int constant = 100000;
    private static final int TYPE_EMPTY = -3;
    public static final int CLICK_ROOT = -1;
    protected static final int TYPE_DEFAULT = -10;
    /**
     * Set when the empty row is bound. notifyRangeInserted then does one full notifyDataSetChanged
     * instead of an animated insert, and clears the flag.
     */
    private boolean showEmpty;

    private OnListClickListener<T> onListClickListener;
    private OnListLongClickListener<T> onListLongClickListener;

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the view given to setEmptyView if there is one, otherwise inflates
        // getEmptyLayoutId(); isShowEmptyView yields TYPE_EMPTY only when one of the two exists.
        if (viewType == TYPE_EMPTY) {
            View emptyView = this.emptyView;
            if (emptyView == null) {
                int layoutId = getEmptyLayoutId();
                emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            }
            return new RecycleHolder(emptyView);
        } else if (viewType >= constant * 3) {
            return new RecycleHolder(headViews.get(headPositionList.indexOf(viewType - constant * 3)));
        } else if (viewType >= constant * 2) {
            return new RecycleHolder(footViews.get(footPositionList.indexOf(viewType - constant * 2)));
        } else {
            return onCreateHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecycleHolder holder, int position) {
        // Header and footer holders wrap views that already exist, so they are not bound here;
        // only the empty row and types below constant get bound.
        int itemViewType = getItemViewType(position);
        int listPosition = getListPositionByTotal(position);
        if (itemViewType == TYPE_EMPTY) {
            showEmpty = true;
            setEmptyView(holder, listPosition, itemViewType, null);
        } else if (itemViewType < constant) {
            setItemView(holder, listPosition, itemViewType);
        }
    }

    @Override
    public void onBindViewHolder(RecycleHolder holder, int position, List<Object> payloads) {
        // Empty payloads fall back to the full bind. Otherwise the payload variants run, and by
        // default those change nothing in the views.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int itemViewType = getItemViewType(position);
            int listPosition = getListPositionByTotal(position);
            if (itemViewType == TYPE_EMPTY) {
                showEmpty = true;
                setEmptyView(holder, listPosition, itemViewType, payloads);
            } else if (itemViewType < constant) {
                setItemView(holder, listPosition, itemViewType, payloads);
            }
        }
    }

    protected abstract int getItemLayoutId(int viewType);

    /**
     * Inflates getItemLayoutId(viewType) without attaching it to the parent; subclasses override
     * this to build their own holders.
     */
    protected RecycleHolder onCreateHolder(ViewGroup parent, int viewType) {
        int layoutId = getItemLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecycleHolder(view);
    }

    /**
     * 子类不可复写，复写此方法见下setItemView
     */
    protected void setItemView(RecycleHolder holder, int listPosition, int itemViewType) {
        T model = list.get(listPosition);
        // When checkRepeat returns true the bind is skipped and holder.model and holder.position
        // keep their old values.
        if (!checkRepeat(holder, model, listPosition)) {
            setItemView(holder, model, listPosition, itemViewType);
            // These are stored after the subclass bind, so during setItemView the holder still
            // carries the previous model and position.
            holder.model = model;
            holder.position = listPosition;
        }
    }

    /**
     * Payload bind; unlike the variant above it does not consult checkRepeat.
     */
    protected void setItemView(RecycleHolder holder, int listPosition, int itemViewType, List<Object> payloads) {
        T model = list.get(listPosition);
        setItemView(holder, model, listPosition, itemViewType, payloads);
        holder.model = model;
        holder.position = listPosition;
    }

    /**
     * 如果需要更新特定view，复写此方法
     */
    protected void setEmptyView(RecycleHolder holder, int listPosition, int itemViewType, List<Object> payloads) {
    }

    /**
     * Hook: returning true skips binding for this holder. The default returns false, so every row
     * is bound.
     */
    protected boolean checkRepeat(RecycleHolder holder, T model, int listPosition) {
        return false;
    }

    protected abstract void setItemView(RecycleHolder holder, T model, int position, int itemViewType);

    protected void setItemView(RecycleHolder holder, T model, int listPosition, int itemViewType, List<Object> payloads) {
    }

    /**
     * Stores the list position and action code as view tags and routes taps to
     * onItemClickListener. The position should be a list position, because getClickModel indexes
     * list or listCopy with it.
     */
    protected void setClick(View view, final int what, int position) {
        view.setTag(R.id.position, position);
        view.setTag(R.id.what, what);
        view.setOnClickListener(onItemClickListener);
    }

    protected void setLongClick(View view, final int what, int position) {
        view.setTag(R.id.position, position);
        view.setTag(R.id.what, what);
        view.setOnLongClickListener(onItemLongClickListener);
    }

    /**
     * Zero means no layout; with no emptyView set as well, the empty row is never shown.
     */
    protected int getEmptyLayoutId() {
        return 0;
    }

    /**
     * View type of a data row; it must be below constant to be bound.
     */
    protected int getViewType(int listPosition) {
        return TYPE_DEFAULT;
    }

    /**
     * Runs at the end of notifyRangeRemoved, after the notifications, with the same total start
     * position and count.
     */
    protected void onRemoved(int startTotalPosition, int itemCount) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 1 footer and an empty list with an empty view give 2 + 1 + 1 = 4
        // rows; with 5 items the count is 2 + 1 + 5 = 8.
        return headViews.size() + footViews.size() + (isShowEmptyView() ? 1 : getListCount());
    }

    public int getListCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int totalPosition) {
        // Headers are checked first so that the empty row falls right after them. A footer's index
        // is its distance from the first footer row: with 2 headers, 5 items and 1 footer, total
        // position 7 gives 7 - (8 - 1) = 0.
        if (isHeadView(totalPosition)) {
            return headPositionList.get(totalPosition) + constant * 3;
        } else if (isShowEmptyView() && totalPosition == headViews.size()) {
            return TYPE_EMPTY;
        } else if (isFootView(totalPosition)) {
            return footPositionList.get(totalPosition - (getItemCount() - getFootCount())) + constant * 2;
        } else {
            // Data rows get their type from the subclass, looked up by list position.
            return getViewType(getListPositionByTotal(totalPosition));
        }
    }

    public boolean isHeadView(int totalPosition) {
        return totalPosition < headViews.size();
    }

    public boolean isFootView(int totalPosition) {
        // Footers are the last getFootCount() rows counted back from getItemCount(), so this holds
        // whether data rows or the empty row are shown.
        return totalPosition >= getItemCount() - getFootCount();
    }

    public boolean isHeadView(View view) {
        return headViews.contains(view);
    }

    public boolean isFootView(View view) {
        return footViews.contains(view);
    }

    public int getHeadCount() {
        return headViews.size();
    }

    public int getFootCount() {
        return footViews.size();
    }

    /**
     * 设置列表是否动态变化，如果设置了动态变化则使用listCopy
     * 在adapter改变数据之前需调用此方法
     */
    public void setDynamic(boolean isDynamic) {
        if (isDynamic) {
            if (listCopy == null) {
                listCopy = new ArrayList<>();
            }
        } else {
            listCopy = null;
        }
    }

    public void notifyDataChange() {
        // Full refresh for use after list was changed directly through getList(); it also updates
        // insideEmptyView and calls onDataChange.
        notifyDataSetChanged();
        dataChange(list);
    }

    /**
     * The empty row replaces the data rows only when an empty view or layout exists and list is
     * empty; headers and footers stay visible.
     */
    private boolean isShowEmptyView() {
        return (emptyView != null || getEmptyLayoutId() != 0) && list.size() == 0;
    }

    protected void notifyRangeInserted(int startTotalPosition, int itemCount) {
        // If the empty row was bound, the whole adapter is refreshed instead of animating an
        // insert next to it.
        if (showEmpty) {
            notifyDataSetChanged();
            showEmpty = false;
        } else {
            // With listCopy only the insert is notified, and shifted rows are not rebound.
            if (listCopy != null) {
                notifyItemRangeInserted(startTotalPosition, itemCount);
            } else {
                notifyItemRangeInserted(startTotalPosition, itemCount);
                // addData calls this before adding, so getItemCount() still counts the old rows.
                // Example: 1 header, 3 items, 1 footer, inserting 2 at list position 1 gives start
                // 2 and range 5 - 1 - 2 = 2, so rows 4 and 5 are rebound. Those are the old items
                // pushed down, and rebinding gives them their new positions.
                int range = getItemCount() - getFootCount() - startTotalPosition;
                if (range > 0) {
                    notifyItemRangeChanged(startTotalPosition + itemCount, range);
                }
            }
        }
    }

    protected int getListPositionByTotal(int totalPosition) {
        // Example: with 2 headers, total position 3 is list position 1; header rows give negative
        // values.
        return totalPosition - getHeadCount();
    }

    protected int getTotalPositionByList(int listPosition) {
        return listPosition + getHeadCount();
    }

    /**
     * 移动不更新数据
     */
    protected void notifyRangeMoved(int fromListPosition, int toListPosition) {
        // Takes list positions and leaves list unchanged, so the caller reorders the data itself;
        // both ends are rebound so their positions are refreshed.
        int fromPosition = getTotalPositionByList(fromListPosition);
        int toPosition = getTotalPositionByList(toListPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
    }

    /**
     * `remove(int)` and `remove(List)` both call this after the rows are gone.
     */
    protected void notifyRangeRemoved(int startTotalPosition, int itemCount) {
        // Runs after list has shrunk, so range counts the rows now at or after the removal point.
        // Example: 1 header, 4 items, no footer, removing list position 1 gives start 2, new count
        // 4 and range 4 - 0 - 2 = 2, rebinding rows 2 and 3. No rebind is done when the list is
        // now empty.
        if (listCopy != null) {
            notifyItemRangeRemoved(startTotalPosition, itemCount);
        } else {
            notifyItemRangeRemoved(startTotalPosition, itemCount);
            int range = getItemCount() - getFootCount() - startTotalPosition;
            if (range > 0 && list.size() > 0) {
                notifyItemRangeChanged(startTotalPosition, range);
            }
        }
        onRemoved(startTotalPosition, itemCount);
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the tags written by setClick; the item comes from listCopy when it exists,
            // otherwise from list.
            int position = (int) v.getTag(R.id.position);
            int code = (int) v.getTag(R.id.what);
            if (BaseRecycleAdapter.this.onListClickListener != null) {
                BaseRecycleAdapter.this.onListClickListener.onListClick(code,
                        getClickModel(position), v, position);
            }
        }
    };

    private T getClickModel(int position) {
        if (listCopy != null) {
            return listCopy.get(position);
        } else {
            return list.get(position);
        }
    }

    private View.OnLongClickListener onItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag(R.id.position);
            int code = (int) v.getTag(R.id.what);
            if (BaseRecycleAdapter.this.onListLongClickListener != null) {
                BaseRecycleAdapter.this.onListLongClickListener.onListLongClick(code,
                        getClickModel(position), v, position);
            }
            // Returning true consumes the long press even with no listener set, so no ordinary
            // click follows it.
            return true;
        }
    };

    // Shows the inside empty view only while there is no data
    private void dataChange(List<T> data) {
        if (insideEmptyView != null) {
            insideEmptyView.setVisibility(data != null && list.size() > 0 ? View.GONE : View.VISIBLE);
        }
        // Subclass hook that runs after every data method here, including removals and refreshes.
        onDataChange(data);
    }

    public void setRecycleView(RecyclerView recycleView) {
        setRecycleView(recycleView, true);
    }

    public void setRecycleView(RecyclerView recycleView, boolean isDecoration) {
        // Always installs a vertical LinearLayoutManager, replacing any manager already set;
        // isDecoration adds a vertical divider drawn with a light grey ColorDrawable.
        recycleView.setLayoutManager(new LinearLayoutManager(recycleView.getContext()));
        recycleView.setAdapter(this);
        if (isDecoration) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(recycleView.getContext(), DividerItemDecoration.VERTICAL);
            ColorDrawable drawable = new ColorDrawable(0xffd2d2d2);
            itemDecoration.setDrawable(drawable);
            recycleView.addItemDecoration(itemDecoration);
        }
    }

    public List<T> getList() {
        // This is the live backing list; edits made through it are not shown until
        // notifyDataChange.
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public void setOnListClickListener(OnListClickListener<T> onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    public void setOnListLongClickListener(OnListLongClickListener<T> onListLongClickListener) {
        this.onListLongClickListener = onListLongClickListener;
    }

    public void setInsideEmptyView(View insideEmptyView) {
        this.insideEmptyView = insideEmptyView;
    }

    public void setEmptyView(View holderView) {
        this.emptyView = holderView;
    }

    public void setData(List<T> list) {
        // Animated replacement: remove(List) takes out every current row, listCopy is cleared, and
        // addData inserts the new elements into the existing list. A null argument is ignored, and
        // an empty one only clears.
        if (list == null) {
            return;
        }
        remove(this.list);
        if (listCopy != null) {
            listCopy.clear();
        }
        addData(list);
        isInit = false;
    }

    public void setDataImmediately(List<T> list) {
        if (list == null) {
            return;
        }
        // Adopts the caller's list object without copying and refreshes everything without
        // animation; listCopy is left as it is.
        this.list = list;
        notifyDataSetChanged();
        dataChange(list);
        isInit = false;
    }

    protected void onDataChange(List<T> list) {
    }

    public void setDataChange(List<T> list, int... needChangePositions) { //计算有一种与上次数据对比然后加动画的
        if (list == null) {
            return;
        }
        // Exactly one item fewer: the first index where old and new differ, or the old last index,
        // is removed with animation. Example: [a, b, c] to [a, c] removes index 1.
        if (this.list.size() - list.size() == 1) {//减少一个重新给出数据
            for (int i = 0; i < this.list.size(); i++) {
                if (i >= list.size() || !list.get(i).equals(this.list.get(i))) {
                    remove(i);
                    break;
                }
            }
        } else if (list.size() > this.list.size()) {
            if (list.contains(this.list)) {
                // pre is the first index where old and new differ, or the old size when none
                // differ; the size difference is inserted at pre. Example: [a, b] to [a, x, b]
                // gives pre 1 and subList(1, 3 + 1 - 2) = [x].
                int pre = this.list.size();
                for (int i = 0; i < this.list.size(); i++) {
                    if (!this.list.get(i).equals(list.get(i))) {
                        pre = i;
                        break;
                    }
                }
                addData(pre, list.subList(pre, list.size() + pre - this.list.size()));
            } else {
                setData(list);
            }
        } else if (list.size() == this.list.size() && list.size() > 0) {
            // Same non-zero size: any changed position whose index UtilArray.indexOf does not find
            // in needChangePositions forces a full setData. Otherwise only the listed positions
            // are replaced with setItem. Example: [a, b] to [a, c] with {1} calls setItem(c, 1).
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(this.list.get(i)) &&
                        UtilArray.indexOf(needChangePositions, i) < 0) {
                    setData(list);
                    return;
                }
            }
            for (int changePosition : needChangePositions) {
                setItem(list.get(changePosition), changePosition);
            }
        } else {
            // Any other size change, including empty to empty, falls back to setData.
            setData(list);
        }
        isInit = false;
    }

    public void addData(List<T> list) {
        addData(this.list.size(), list);
    }

    public void addData(int pre, List<T> list) {
        if (list != null) {
            if (list.size() > 0) {
                // The notify comes before addAll so notifyRangeInserted sees the old row count. An
                // empty list inserts nothing but still marks the adapter initialised and calls
                // dataChange.
                notifyRangeInserted(getTotalPositionByList(pre), list.size());
                this.list.addAll(pre, list);
                if (listCopy != null) {
                    listCopy.addAll(pre, list);
                }
            }
        } else {
            return;
        }
        isInit = false;
        dataChange(this.list);
    }

    public void addData(T model) {
        if (model == null) {
            return;
        }
        notifyRangeInserted(getTotalPositionByList(list.size()), 1);
        list.add(model);
        if (listCopy != null) {
            // Removing first leaves one copy of model in listCopy, moved to its end.
            listCopy.remove(model);
            listCopy.add(model);
        }
        isInit = false;
        dataChange(list);
    }

    public void refreshItem(T model) {
        // Lookup uses equals; a model not in list only triggers dataChange.
        int position = list.indexOf(model);
        if (position >= 0) {
            notifyItemChanged(getTotalPositionByList(position));
        }
        dataChange(list);
    }

    public void refreshItem(int listPosition) {
        if (listPosition >= 0) {
            notifyItemChanged(getTotalPositionByList(listPosition));
        }
        dataChange(list);
    }

    public void setItem(T model, int position) {
        // Out-of-range positions are ignored without calling dataChange.
        if (position < 0 || position >= list.size()) {
            return;
        }
        list.set(position, model);
        notifyItemChanged(getTotalPositionByList(position));
        dataChange(list);
    }

    public void clear() {
        list.clear();
        if (listCopy != null) {
            listCopy.clear();
        }
        notifyDataSetChanged();
        dataChange(list);
    }

    public void remove(int listPosition) {
        // When listCopy exists and its size differs from list, listPosition is read as an index
        // into listCopy and translated to that item's index in list. listCopy itself is not
        // changed.
        if (listCopy != null && listCopy.size() != list.size()) {
            int index = list.indexOf(listCopy.get(listPosition));
            listPosition = index;
        }
        list.remove(listPosition);
        notifyRangeRemoved(getTotalPositionByList(listPosition), 1);
        dataChange(list);
    }

    public void remove(T data) {
        int position = list.indexOf(data);
        if (position >= 0) {
            // When the sizes differ, the item's listCopy index is passed on, and remove(int)
            // translates it back.
            if (listCopy != null && listCopy.size() != list.size()) {
                position = listCopy.indexOf(data);
            }
            remove(position);
        }
        dataChange(list);
    }

    public void remove(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Nothing happens if the first element is absent. The notification covers data.size() rows
        // starting at that element's index, so the removed items are expected to sit together
        // there.
        int index = list.indexOf(data.get(0));
        if (index >= 0) {
            int count = data.size();
            list.removeAll(data);
            notifyRangeRemoved(getTotalPositionByList(index), count);
            dataChange(list);
        }
    }

    public void move(int listPositionFrom, int listPositionTo) {
        // Swaps the two entries instead of shifting the ones between them; for adjacent positions
        // this matches what notifyItemMoved shows.
        Collections.swap(list, listPositionFrom, listPositionTo);
        int totalPositionFrom = getTotalPositionByList(listPositionFrom);
        int totalPositionTo = getTotalPositionByList(listPositionTo);
        notifyItemMoved(totalPositionFrom, totalPositionTo);
        if (listCopy == null) {
            // Without listCopy both rows are rebound so their stored positions follow the swap.
            notifyItemChanged(totalPositionFrom);
            notifyItemChanged(totalPositionTo);
        }
        dataChange(list);
    }

    public void addHeadViewTop(View view, boolean isAnim) {
        // Inserts after all existing headers, directly above the data rows, whereas
        // addHeadView(View) puts the new header first.
        addHeadView(view, headViews.size(), isAnim);
    }

    public void addHeadView(View view) {
        addHeadView(view, true);
    }

    public void addHeadView(View view, boolean isAnim) {
        addHeadView(view, 0, isAnim);
    }

    public void addHeadView(View view, int position, boolean isAnim) {
        if (view == null || headViews.contains(view)) {
            return;
        }
        // A view that is already a header is ignored. The id stored at the same index is the
        // current headCount, which then grows, so each header keeps its own view type.
        headViews.add(position, view);
        if (isAnim) {
            notifyRangeInserted(position, 1);
        } else {
            notifyDataSetChanged();
        }
        headPositionList.add(position, headCount);
        headCount++;
    }

    public void addFootView(View view) {
        if (view == null || footViews.contains(view)) {
            return;
        }
        // Notifies the position just past the current last footer, then appends, so new footers
        // always go last.
        notifyItemInserted(getListCount() + getHeadCount() + getFootCount());
        footViews.add(view);
        footPositionList.add(footCount);
        footCount++;
    }

    public void removeHeadView(int position) {
        if (position < 0 || position >= headViews.size()) {
            return;
        }
        // headCount is not decreased, so the remaining headers keep their ids and view types.
        notifyItemRemoved(position);
        headViews.remove(position);
        headPositionList.remove(position);
    }

    public void removeHeadView(View view) {
        if (view == null) {
            return;
        }
        removeHeadView(headViews.indexOf(view));
    }

    public void removeFootView(int position) {
        if (position < 0 || position >= footViews.size()) {
            return;
        }
        // Footer index position sits after all headers and data rows.
        notifyItemRemoved(getListCount() + getHeadCount() + position);
        footViews.remove(position);
        footPositionList.remove(position);
    }

    public void removeFootView(View view) {
        if (view == null) {
            return;
        }
        removeFootView(footViews.indexOf(view));
    }

    public void removeItemView(View view) {
        if (headViews.contains(view)) {
            removeHeadView(view);
        } else if (footViews.contains(view)) {
            removeFootView(view);
        }
    }

    public void matchGridLayout(final GridLayoutManager gridLayoutManager) {
        // Headers, footers and the empty row take the whole span count; each data row takes one
        // column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isSingleLine(position)) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    protected boolean isSingleLine(int totalPosition) {
        return isHeadView(totalPosition) || isFootView(totalPosition) || (isShowEmptyView() && totalPosition == headViews.size());
    }

    protected RecyclerTouchListener getDefaultRecyclerTouchListener() {
        return new RecyclerTouchListener() {
            @Override
            public void onTouchMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int position1 = viewHolder.getAdapterPosition();
                int position2 = target.getAdapterPosition();
                // Adapter positions include headers, so both are converted to list positions
                // before move.
                move(getListPositionByTotal(position1), getListPositionByTotal(position2));
            }

            @Override
            public void onTouchSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // remove(int) expects a list position, hence the conversion.
                remove(getListPositionByTotal(viewHolder.getAdapterPosition()));
            }
        };
    }

    public boolean isInit() {
        return isInit;
    }

    @Override
    public void addFootViewI(View view) {
        // The RecyclerHeadFootI methods only delegate; addHeadViewI puts the header first with
        // animation, and setList goes through the animated setData.
        addFootView(view);
    }

    @Override
    public void removeFootViewI(View view) {
        removeFootView(view);
    }

    @Override
    public void addHeadViewI(View view) {
        addHeadView(view);
    }

    @Override
    public void removeHeadViewI(View view) {
        removeHeadView(view);
    }

    @Override
    public int getHeadCountI() {
        return getHeadCount();
    }

    @Override
    public int getFootCountI() {
        return getFootCount();
    }

    @Override
    public int getCountI() {
        return getListCount();
    }

    @Override
    public void setList(List<T> list) {
        setData(list);
    }

    @Override
    public void addList(List<T> list) {
        addData(list);
    }
}
