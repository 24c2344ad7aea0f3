package com.alnevex.me.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.alnevex.me.R;
import com.alnevex.me.interfac.OnListChildClickListener;
import com.alnevex.me.model.ExpandPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Groups come from list and child rows from expandMap, keyed by group index. Rows interleave each
 * group with its children: group 0 with 2 children, then group 1, gives rows g0, c0, c1, g1.
 */
public abstract class ExpandRecyclerAdapter<T, F> extends BaseRecycleAdapter<T> {
    /**
     * Default child view type. Any type other than -10, the group type, goes to geChildLayoutId.
     */
    protected static final int TYPE_CHILD = -9;
    private static final String PAYLOAD_EXPAND = "expand";
    private static final String PAYLOAD_CLOSE = "close";
    private OnListChildClickListener<F> onListChildClickListener;
    protected static final int CLICK_CHILD_ROOT = -2;

    /**
     * An entry with an empty list counts as collapsed.
     */
    private SparseArray<List<F>> expandMap = new SparseArray<List<F>>();

    @Override
    public void onBindViewHolder(@NonNull RecycleHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload bind only refreshes the group's expand state through onExpand and leaves the
        // rest of the row as it is.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object obj = payloads.get(0);
            if (obj.equals(PAYLOAD_EXPAND) || obj.equals(PAYLOAD_CLOSE)) {
                // Converts the adapter position to a list position first, then subtracts the
                // children before it to get the group index. The order matters.
                position = getListPositionByTotal(position);
                position = getGroupPositionByTotal(position);
                onExpand(holder, list.get(position), position, isExpand(position));
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    protected void setItemView(RecycleHolder holder, int position, int itemViewType) {
        int groupPosition = getGroupPositionByTotal(position);
        if (groupPosition >= list.size()) {
            return;
        }

        if (itemViewType == -10) {
            setItemView(holder, list.get(groupPosition), groupPosition, itemViewType);
        } else {
            ExpandPosition expandPosition = getExpandPosition(position);
            setChildItemView(holder, expandMap.get(expandPosition.groupPosition).get(expandPosition.childPosition),
                    expandPosition.groupPosition, expandPosition.childPosition, itemViewType);
        }
    }

    @Override
    protected void setItemView(RecycleHolder holder, T model, int position, int itemViewType) {
        onExpand(holder, model, position, isExpand(position));
        setGroupItemView(holder, model, position);
    }

    @Override
    protected int getViewType(int position) {
        ExpandPosition expandPosition = getExpandPosition(position);
        if (expandPosition.childPosition != -1) {
            return getExpandViewType(expandPosition.groupPosition, expandPosition.childPosition);
        }
        return super.getViewType(position);
    }

    protected int getExpandViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    @Override
    protected int getItemLayoutId(int itemViewType) {
        if (itemViewType == -10) {
            return getGroupLayoutId();
        }
        return geChildLayoutId(itemViewType);
    }

    protected abstract void setChildItemView(RecycleHolder holder, F info, int groupPosition, int childPosition, int itemViewType);

    protected abstract void setGroupItemView(RecycleHolder holder, T model, int position);

    protected abstract int getGroupLayoutId();

    protected abstract int geChildLayoutId(int itemViewType);


    protected void onExpand(RecycleHolder holder, T model, int position, boolean isExpand) {
    }


    @Override
    public int getItemCount() {
        // Counts the children of every expanded group.
        return super.getItemCount() + getPreExpandCount(Integer.MAX_VALUE);
    }

    private int getGroupPositionByTotal(int position) {
        // Example: group 0 is expanded with 2 children. Total position 3 has 2 children before it,
        // so it is group 1.
        return position - getExpandCount(position);
    }

    /**
     * Walks expanded groups in key order, subtracting earlier children. Example: with group 0
     * holding 2 children, total position 2 gives group 0, child 1, while total position 0 stops at
     * the first check and leaves childPosition untouched.
     */
    protected ExpandPosition getExpandPosition(int totalPosition) {
        ExpandPosition expandPosition = new ExpandPosition();
        int lastAllExpandCount = 0;// 上一个总计的所展开下的子项的个数
        for (int i = 0; i < expandMap.size(); i++) {
            int groupPosition = expandMap.keyAt(i);// 当前展开项的组位置
            int currentPosition = totalPosition - lastAllExpandCount;// 当前扣除上一总系高的位置
            if (groupPosition >= currentPosition) {
                expandPosition.groupPosition = groupPosition;
                break;
            }
            List<F> child = expandMap.valueAt(i);
            if (child.size() + groupPosition + lastAllExpandCount >= totalPosition) {
                expandPosition.groupPosition = groupPosition;
                expandPosition.childPosition = currentPosition - groupPosition - 1;
                return expandPosition;
            } else {
                lastAllExpandCount += child.size();
            }
        }
        return expandPosition;
    }

    private int getExpandCount(int totalPosition) {
        int expandCount = 0;
        for (int i = 0; i < expandMap.size(); i++) {
            int groupPosition = expandMap.keyAt(i);
            List<F> child = expandMap.valueAt(i);
            if (groupPosition >= totalPosition - expandCount) {
                break;
            }
            if (groupPosition + expandCount + child.size() - child.size() >= totalPosition) {
                return expandCount + (totalPosition - expandCount - groupPosition - 1);
            } else {
                expandCount += child.size();
            }
        }
        return expandCount;
    }

    /**
     * Counts only groups with a lower index, and null lists count as zero.
     */
    private int getPreExpandCount(int groupPosition) {
        int expandCount = 0;
        for (int i = 0; i < expandMap.size(); i++) {
            if (groupPosition > expandMap.keyAt(i) && expandMap.valueAt(i) != null) {
                expandCount += expandMap.valueAt(i).size();
            }
        }
        return expandCount;
    }

    @Override
    protected boolean isSingleLine(int position) {
        return getViewType(position) == -10 || super.isSingleLine(position);
    }

    /**
     * Empty lists count as collapsed, so setChild or addGroup with no children leaves a group
     * unexpanded.
     */
    public boolean isExpand(int groupPosition) {
        List<F> array = expandMap.get(groupPosition);
        return array != null && array.size() > 0;
    }

    public void expand(int groupPosition, F f) {
        List<F> list = new ArrayList<>();
        list.add(f);
        expand(groupPosition, list);
    }

    public void expand(int groupPosition, List<F> list) {
        boolean wasExpand = isExpand(groupPosition);
        // The list is stored even when it is empty or the group was already expanded. Those cases
        // send no notification.
        expandMap.put(groupPosition, list);
        if (list == null || list.size() == 0) {
            return;
        } else if (wasExpand) {// 原本就是展开的
            return;
        }
        // First child row: the group's row plus the children of earlier groups, plus one. The
        // group row itself gets only the expand payload.
        int position = super.getTotalPositionByList(groupPosition) + getPreExpandCount(groupPosition) + 1;
        notifyItemChanged(position - 1, PAYLOAD_EXPAND);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * Replaces the children without notifying, so the caller must refresh the list.
     */
    public void setChild(int groupPosition, List<F> list) {
        expandMap.put(groupPosition, list);
    }

    public void toggle(int groupPosition, List<F> sonList) {
        if (isExpand(groupPosition)) {
            closeExpand(groupPosition);
        } else {
            expand(groupPosition, sonList);
        }
    }

    public void toggle(int groupPosition, F f) {
        if (isExpand(groupPosition)) {
            closeExpand(groupPosition);
        } else {
            expand(groupPosition, f);
        }
    }

    public void closeExpand(int groupPosition) {
        if (!isExpand(groupPosition)) {
            return;
        }
        List<F> list = expandMap.get(groupPosition);
        if (list == null || list.size() <= 0) {
            return;
        }
        int position = super.getTotalPositionByList(groupPosition) + getPreExpandCount(groupPosition) + 1;
        // Emptied before notifying so getItemCount already excludes these children.
        expandMap.put(groupPosition, new ArrayList<F>());
        notifyItemChanged(position - 1, PAYLOAD_CLOSE);
        notifyItemRangeRemoved(position, list.size());
    }

    public void addChild(int groupPosition, F child) {
        List<F> f_list = getChildList(groupPosition);
        // A group never expanded has no child list yet; it gets an empty one, stored via expand
        // without notification.
        if (f_list == null) {
            f_list = new ArrayList<F>();
            expand(groupPosition, f_list);
        }
        f_list.add(child);
        int position = getTotalPosition(groupPosition, f_list.size() - 1);
        super.notifyRangeInserted(position, 1);
    }

    public void removeChild(int groupPosition, int childPosition) {
        if (groupPosition >= list.size()) {
            return;
        }
        List<F> t_list = getChildList(groupPosition);
        t_list.remove(childPosition);
        int position = getTotalPosition(groupPosition, childPosition);
        super.notifyRangeRemoved(position, 1);
    }

    private void moveChild(int groupPosition, int fromChild, int moveChild) {
        List<F> t_list = getChildList(groupPosition);
        Collections.swap(t_list, fromChild, moveChild);

        int fromPosition = getTotalPosition(groupPosition, fromChild);
        int moveTotalPosition = getTotalPosition(groupPosition, moveChild);

        // Both rows are rebound as well so their bound child indexes match the swap.
        notifyItemMoved(fromPosition, moveTotalPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(moveTotalPosition);
    }

    public void moveChild(int fromPosition, int moveTo) {
        if (isFootView(moveTo) || isHeadView(moveTo)) {
            return;
        }

        ExpandPosition expandFrom = getExpandPosition(fromPosition);
        ExpandPosition expandTo = getExpandPosition(moveTo);
        // Target is a group row. Moving up lands at the end of the previous group's children, or
        // at child 0 of group 0, returning when the dragged child is index 0.
        if (expandTo.childPosition == -1) {
            if (fromPosition > moveTo) {
                if (expandTo.groupPosition > 0) {
                    expandTo.groupPosition--;
                    List childlist = getChildList(expandTo.groupPosition);
                    expandTo.childPosition = childlist != null ? childlist.size() : 0;
                } else {
                    if (expandFrom.childPosition == 0) {
                        return;
                    }
                    expandTo.childPosition = 0;
                }
            } else {
                if (expandTo.groupPosition > list.size()) {
                    expandTo.groupPosition--;
                    List childlist = getChildList(expandTo.groupPosition);
                    expandTo.childPosition = childlist != null ? childlist.size() : 0;
                }
            }
        }
        if (expandFrom.groupPosition == expandTo.groupPosition) {
            moveChild(expandFrom.groupPosition, expandFrom.childPosition, expandTo.childPosition);
        } else {
            List<F> fromlist = getChildList(expandFrom.groupPosition);
            List<F> tolist = getChildList(expandTo.groupPosition);
            // A target group without a child list gets an empty one, stored via expand without
            // notification.
            if (tolist == null) {
                if (expandTo.groupPosition >= getListCount()) {
                    return;
                }
                tolist = new ArrayList<F>();
                expand(expandTo.groupPosition, tolist);
            }
            F activiting = fromlist.get(expandFrom.childPosition);
            // Removes the dragged child by its index.
            fromlist.remove(expandFrom.childPosition);
            // Moving down inserts after the target child, and moving up inserts before it.
            if (fromPosition > moveTo) {
                tolist.add(expandTo.childPosition, activiting);
            } else {
                tolist.add(expandTo.childPosition + 1, activiting);
            }
            notifyItemMoved(fromPosition, moveTo);
            int minChange = Math.min(fromPosition, moveTo);
            // Everything from the lower of the two rows up to the footers is rebound, since both
            // groups' child indexes shift.
            notifyItemRangeChanged(minChange, getItemCount() - getFootCount() - minChange);
        }
    }

    public void addGroup(T model) {
        addGroup(getList().size(), model);
    }

    public void addGroup(int groupPosition, T t) {
        list.add(groupPosition, t);
        int expandSize = expandMap.size();
        if (expandSize > 0) {
            // Shifts entries up starting from the highest key so none is overwritten before it is
            // moved.
            for (int i = expandSize - 1; i >= 0 && expandMap.keyAt(i) >= groupPosition; i--) {
                int position = expandMap.keyAt(i);
                List<F> list_f = expandMap.valueAt(i);
                expandMap.removeAt(i);
                expandMap.put(position + 1, list_f);
            }
        }
        expandMap.put(groupPosition, new ArrayList<F>());

        super.notifyRangeInserted(getTotalPosition(groupPosition, -1), 1);
    }

    public void removeGroup(T t) {
        removeGroup(list.indexOf(t));
    }

    public void removeGroup(int groupPosition) {
        list.remove(groupPosition);
        // Read before the entries shift down, because the notify below removes the group row and
        // all of its children.
        int childSize = expandMap.get(groupPosition) == null ? 0 : expandMap.get(groupPosition).size();
        expandMap.remove(groupPosition);
        // Shifts entries down starting from the lowest key, so each lands on a key already freed.
        for (int i = 0; i < expandMap.size(); i++) {
            int position = expandMap.keyAt(i);
            if (position > groupPosition) {
                List<F> list_c = expandMap.valueAt(i);
                expandMap.removeAt(i);
                expandMap.put(position - 1, list_c);
            }
        }
        super.notifyRangeRemoved(getTotalPosition(groupPosition, -1), 1 + childSize);
    }

    public int getTotalPosition(int groupPosition, int childPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            // Example: group 0 has 2 children. getTotalPosition(1, -1) is 3, which is group 1's
            // row, and getTotalPosition(1, 0) is 4.
            position += expandMap.get(i) == null ? 1 : 1 + expandMap.get(i).size();
        }
        return position + childPosition + 1;
    }

    public void setOnListChildClickListener(OnListChildClickListener<F> onListChildClickListener) {
        this.onListChildClickListener = onListChildClickListener;
    }

    private View.OnClickListener onItemChildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int groupPosition = (int) v.getTag(R.id.position);
            int childPosition = (int) v.getTag(R.id.position_child);
            int what = (int) v.getTag(R.id.what);
            if (onListChildClickListener != null) {
                if (expandMap.get(groupPosition) != null && childPosition < expandMap.get(groupPosition).size()) {
                    onListChildClickListener.onListChildClick(what, v, groupPosition, childPosition,
                            expandMap.get(groupPosition).get(childPosition));
                }
            }
        }
    };

    /**
     * Stores the indexes on the view so one shared listener can serve every child.
     */
    protected void setChildClick(View view, int what, int groupPosition, int childPosition) {
        view.setTag(R.id.position, groupPosition);
        view.setTag(R.id.position_child, childPosition);
        view.setTag(R.id.what, what);
        view.setOnClickListener(onItemChildClickListener);
    }


    public void setChildItem(int groupPosition, int childPosition, F f) {
        expandMap.get(groupPosition).set(childPosition, f);
    }

    public List<F> getChildList(int groupPosition) {
        return expandMap.get(groupPosition);
    }
}
