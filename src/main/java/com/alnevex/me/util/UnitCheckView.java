/*
 * Tracks the selected state of a list of Views, addressed by index, so that they act as a
 * multi-select group with an optional cap. Views come in through addViews or setView. Each view
 * gets a click listener that captures its index and calls setChecked. setChecked asks the
 * OnCheckedListener, then updates the View's selected flag and the sorted checkedPositions list
 * together. removeView shifts later indexes down and rebinds their listeners, because each
 * listener holds a fixed index. The state lives both in the View flags and in checkedPositions,
 * and clearCheck empties only the list.
 */
package com.alnevex.me.util;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 实现 多个view的选中效果
 */
public class UnitCheckView {
    /**
     * 用来保存所有View
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Upper bound on the size of checkedPositions. When it is reached, setChecked either refuses a
     * new selection or, with isBreak set, first deselects lastCheckedPosition.
     */
    private int maxCheckCount = 1000;
    /**
     * Index most recently selected through setChecked, which is the one dropped when isBreak
     * replaces a selection. removeView shifts it down, but removeAllView and clearCheck leave it
     * as it is.
     */
    private int lastCheckedPosition;
    /**
     * 选中的位置集合
     */
    private LinkedList<Integer> checkedPositions = new LinkedList<>();
    /**
     * When false, setClickPosition installs no listener, so views bound in the meantime change
     * only through direct setChecked calls.
     */
    private boolean canClick = true;
    private boolean toggle = true;


    public UnitCheckView() {
        this.canClick = true;
    }

    public UnitCheckView(boolean canClick) {
        this.canClick = canClick;
    }

    public UnitCheckView(View... views) {
        addViews(views);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * 添加view, 已存在的不重复添加
     */
    public void addViews(View... views) {
        boolean added = false;
        for (View view : views) {
            if (!this.views.contains(view)) {
                this.views.add(view);
                added = true;
            }
        }
        // Once at least one new view was added, listeners are bound for every passed view,
        // including those already present. Each uses its index in the stored list, not in the
        // argument array.
        if (added) {
            initListener(views);
        }
    }

    /**
     * 在指定位置设置view, 并同步其选中状态
     */
    public void setView(View view, int position) {
        if (position < 0) {
            return;
        }
        // An index more than 100 past the end is ignored. With 3 views, position 104 gives 3 - 104
        // = -101 and is dropped, while 103 is accepted.
        if (views.size() - position < -100) {
            return;
        }
        // The gap is padded with null slots. With 3 views and position 5, two nulls fill indexes 3
        // and 4, and the view lands at 5, starting unselected.
        if (views.size() <= position) {
            int count = position - views.size();
            for (int i = 0; i < count; i++) {
                views.add(null);
            }
            view.setSelected(false);
            views.add(view);
        } else {
            // An existing slot takes its selected state from checkedPositions, so the replacement
            // view matches the stored selection.
            if (checkedPositions.contains(position)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            views.set(position, view);
        }
        // addBySort ignores a position that is already listed, so re-setting a selected slot adds
        // no duplicate.
        if (view.isSelected()) {
            addBySort(checkedPositions, position);
        }

        setClickPosition(view, position);
    }


    /**
     * 某一位置是否选中
     */
    public boolean isChecked(int position) {
        return checkedPositions.contains(position);
    }

    /**
     * 移除这个view
     */
    public void removeView(View view) {
        // indexOf yields -1 for an unknown view, which the index overload ignores.
        int position = views.indexOf(view);
        removeView(position);
    }

    /**
     * 移除一个view
     */
    public void removeView(int position) {
        if (position >= 0 && position < views.size()) {
            if (views.get(position) != null) {
                views.get(position).setSelected(false);
            }
            views.remove(position);
            // The cast to Integer makes this LinkedList.remove(Object), which removes the value
            // rather than the element at that index.
            checkedPositions.remove((Integer) position);
            // Selected indexes above the removed one move down by one to follow the shifted views.
            // Lowering every larger value by the same amount keeps the list sorted.
            for (int i = 0; i < checkedPositions.size(); i++) {
                if (checkedPositions.get(i) > position) {
                    checkedPositions.set(i, checkedPositions.get(i) - 1);
                }
            }
            if (lastCheckedPosition > position) {
                lastCheckedPosition--;
            }
            // Each click listener captured its index when it was bound, so every view from the
            // removed slot onward is rebound to its new index.
            for (int i = position; i < views.size(); i++) {
                if (views.get(i) != null) {
                    setClickPosition(views.get(i), i);
                }
            }
        }
    }

    /**
     * Only the two lists are emptied. The views keep their selected flags and click listeners, and
     * lastCheckedPosition keeps its value.
     */
    public void removeAllView() {
        views.clear();
        checkedPositions.clear();
    }

    private void initListener(View[] views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            int position = this.views.indexOf(view);
            setClickPosition(view, position);
        }
    }

    /**
     * The listener toggles against the view's current selected flag at this fixed position, so the
     * view must be rebound whenever its index changes.
     */
    public void setClickPosition(View view, final int position) {
        if (canClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(position, !v.isSelected());
                }
            });
        }
    }


    /**
     * When true, reaching maxCheckCount makes a new selection replace lastCheckedPosition instead
     * of being refused.
     */
    private boolean isBreak = false;

    public void setBreak(boolean aBreak) {
        isBreak = aBreak;
    }

    /**
     * The default listener returns false, which lets every change through. Passing null to
     * setOnCheckedListener also allows all changes.
     */
    private OnCheckedListener onCheckedListener = new OnCheckedListener() {
        @Override
        public boolean onChecked(View preView, int prePosition, View selectView, int selectPosition) {
            return false;
        }
    };

    public void setChecked(int position, boolean isSelect) {
        setChecked(position, isSelect, true);
    }

    public void setChecked(int position, boolean isSelect, boolean isCallback) {
        int preSelectPosition = -1;
        View preSelectView = null;
        if (isSelect) {
            // The cap is checked before the range check. With isBreak set, deselecting
            // lastCheckedPosition happens with its own callback, even if the requested index later
            // turns out to be out of range.
            if (checkedPositions.size() >= maxCheckCount) {
                if (isBreak) {
                    setChecked(lastCheckedPosition, false);
                } else {
                    return;
                }
            }
        }
        if (position < 0 || views.size() <= position) {
            return;
        }

        View selectView;

        // For a selection, the target index moves into preSelectPosition and position becomes -1,
        // so the listener receives (null, -1, view, index). A deselection passes (view, index,
        // null, -1). A null placeholder slot reaches the listener with both views null and changes
        // nothing.
        if (isSelect) {
            selectView = views.get(position);
            preSelectPosition = position;
            position = -1;
        } else {
            preSelectView = views.get(position);
            selectView = null;
        }
        if (!toggle) {
            return;
        }
        toggle = true;
        boolean allow = true;
        if (onCheckedListener != null && isCallback) {
            // A true return from the listener vetoes the change.
            allow = !onCheckedListener.onChecked(preSelectView, position, selectView, preSelectPosition);
        }
        if (allow) {
            if (preSelectView != null) {
                // Deselecting a view whose flag is already off returns without touching
                // checkedPositions.
                if (preSelectView.isSelected()) {
                    preSelectView.setSelected(false);
                    checkedPositions.remove((Integer) position);
                } else {
                    return;
                }
            }
            if (selectView != null) {
                // Selecting an already selected view returns early, leaving lastCheckedPosition
                // and the list unchanged.
                if (!selectView.isSelected()) {
                    selectView.setSelected(true);
                    lastCheckedPosition = preSelectPosition;
                    addBySort(checkedPositions, preSelectPosition);
                } else {
                    return;
                }
            }
        }
        toggle = true;

    }

    /**
     * 把所有view 设置为选中
     */
    public void checkAll() {
        // Each step goes through setChecked with callbacks, so the cap applies. With maxCheckCount
        // 2, isBreak on and four views, index 2 replaces 1 and then 3 replaces 2, ending at {0,
        // 3}.
        for (int i = 0; i < views.size(); i++) {
            setChecked(i, true);
        }

    }

    /**
     * 把所有view 设置为取消选中
     */
    public void clearCheckAll() {
        for (int i = 0; i < views.size(); i++) {
            setChecked(i, false);
        }
    }

    /**
     * 清除掉之前的选中状态
     */
    public void clearCheck() {
        // Only the list is cleared. Views keep their selected flags, so isChecked returns false
        // for views that still show as selected.
        checkedPositions.clear();
    }

    public boolean isAllCheck() {
        // Reads the views' own flags, skips null slots, and returns true for an empty list.
        boolean allIsCheck = true;
        for (View view : views) {
            if (view != null && !view.isSelected()) {
                allIsCheck = false;
                break;
            }
        }
        return allIsCheck;
    }

    public void setOnCheckedListener(OnCheckedListener onSelectListener) {
        this.onCheckedListener = onSelectListener;
    }

    public void setMaxCheckCount(int maxCheckCount) {
        this.maxCheckCount = maxCheckCount;
    }

    public LinkedList<Integer> getCheckedPositions() {
        // This is the internal list itself, so changes made by the caller alter the stored
        // selection.
        return checkedPositions;
    }

    public LinkedList<Integer> getCheckPositions(boolean isChecked) {
        if (isChecked) {
            return checkedPositions;
        } else {
            // Built fresh on each call, and it includes null placeholder slots.
            LinkedList<Integer> unCheckPosition = new LinkedList<>();
            for (int i = 0; i < views.size(); i++) {
                if (!checkedPositions.contains(i)) {
                    unCheckPosition.add(i);
                }
            }
            return unCheckPosition;
        }
    }


    /**
     * Scans for the first element not smaller than data and inserts there. An equal element ends
     * the method, and a null list is ignored. Example: [1, 4, 7] with 5 stops at 7 with
     * dataPosition 2, giving [1, 4, 5, 7].
     */
    public static void addBySort(List<Integer> list, int data) {
        if (list == null) {
            return;
        }
        int dataPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (data == list.get(i)) {
                return;
            }
            if (data <= list.get(i)) {
                break;
            }
            dataPosition = i + 1;
        }
        list.add(dataPosition, data);
    }

    /**
     * Returning true blocks the pending change. See setChecked for which arguments arrive as null
     * or -1.
     */
    public interface OnCheckedListener {
        boolean onChecked(View preSelectView, int preSelectPosition, View selectView, int selectPosition);
    }
}
