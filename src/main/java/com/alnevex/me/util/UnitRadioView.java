/*
 * Treats a set of views as one single-choice group, like radio buttons. Views go into an ordered
 * list, either appended with addViews or placed at fixed slots with setView, and every view gets
 * one shared click listener. That listener maps the clicked view back to its index and calls
 * select(int). select tells OnSelectListener, which can veto the change, before it updates the
 * selected flags. State shared across calls: currentPosition and selectModel (the selection),
 * isFirst (one-time initial callback) and toggle (re-entrancy guard).
 */
package com.alnevex.me.util;

import android.view.View;
import android.view.ViewGroup;

import com.alnevex.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类需要动态设置view而初始化选择状态时
 * 1：需要在设置view后的代码调用selectView()
 * 2：保证在view setOnClickListener之后，设置选择状态，否则clickListener监听回调的点击处理将不调用
 */

public class UnitRadioView {
    /**
     * Created in both constructors and attached to every registered view; since the same instance
     * serves all views, the position comes from viewList.indexOf on the clicked view.
     */
    private View.OnClickListener onClickListener;
    /**
     * Index in this list is the radio position; setView can leave null slots here as padding.
     */
    private List<View> viewList = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private boolean canCancel;
    /**
     * Cleared once the preset selection has been announced, and clear() does not reset it, so that
     * initial callback fires at most once per instance.
     */
    private boolean isFirst = true;
    /**
     * -1 means nothing is selected.
     */
    private int currentPosition = -1;
    /**
     * The R.id.model tag of the selected view; setView compares incoming models against it with
     * equals to restore the selection.
     */
    private Object selectModel;
    //防止回调中重复调用select()导致选中和非选中状态错乱
    private boolean toggle = true;

    public UnitRadioView() { initOnClickListener(); }

    /**
     * Presets the selection; it is applied when a view at this index is later added through
     * addViews or setView.
     */
    public UnitRadioView(int currentPosition) {
        initOnClickListener();
        this.currentPosition = currentPosition;
    }

    public void addViews(View... views) {
        boolean isAdd = false;
        for (int i = 0; i < views.length; i++) {
            if (!viewList.contains(views[i])) {
                viewList.add(views[i]);
                // i is the index within this call's arguments; e.g. new UnitRadioView(2) then
                // addViews(a, b, c) marks c selected and reports onSelect(null, -1, c, 2).
                if (isFirst && i == currentPosition) {
                    if (onSelectListener != null) { onSelectListener.onSelect(null, -1, views[i], currentPosition);}
                    views[i].setSelected(true);
                    isFirst = false;
                }
                isAdd = true;
            }
        }
        // Attaches the listener to every view passed in this call, including ones that were
        // already in the list.
        if (isAdd) {
            initListener(views);
        }
    }

    //如果不选择对象，直接一次性添加所有view
    public void addAllViews(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            addViews(layout.getChildAt(i));
        }
    }

    //添加view，model初始化选中状态
    public void setView(final View view, int position) { setView(view, position, null); }

    //model初始化选中状态
    public void setView(final View view, int position, Object model) {
        // Negative positions are ignored entirely, so the view is neither stored nor given the
        // click listener.
        if (position < 0) return;
        if (model != null && view != null) view.setTag(R.id.model, model);
        //设置需要把原先的view置空
        int recordId = viewList.indexOf(view);
        // A view moved to a new slot has its old slot nulled, so indexOf in the click listener
        // resolves only to the new position.
        if (recordId >= 0) {
            viewList.set(recordId, null);
        }
        int length = viewList.size();
        // Pads with nulls so set(position) is in range; e.g. size 2 and position 4 adds 3 nulls,
        // giving size 5.
        if (length <= position) {
            for (int i = 0; i < position - length + 1; i++) {
                viewList.add(null);
            }
        }
        //初始化选中状态
        if (model != null) {
            final boolean flag = model.equals(selectModel);//是否是对应的记录项
            if (view != null) {
                // A view still marked selected whose model does not match keeps the mark only if
                // its slot is the current position.
                if (view.isSelected() && !flag) {
                    view.setSelected(position == currentPosition);
                } else {
                    view.setSelected(flag);
                }
            }
            // A matching model moves the selection to this slot; other views' flags are not
            // touched here.
            if (flag) currentPosition = position;
        } else {
            if (view != null) view.setSelected(position == currentPosition);
        }
        viewList.set(position, view);
        if (view != null) view.setOnClickListener(onClickListener);
        //设置完默认选中状态后，回调默认选中项
        if (isFirst && position == currentPosition) {
            if (view != null) view.setSelected(true);
            selectModel = model;
            if (onSelectListener != null) { onSelectListener.onSelect(null, -1, view, currentPosition);}
            isFirst = false;
        }

    }

    public void clear() {
        viewList.clear();
        currentPosition = -1;
    }

    private void initListener(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(onClickListener);
        }
    }

    private void initOnClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewList.indexOf(v);
                select(position);
            }
        };
    }

    public void select(int position) {
        // While a select is running, toggle is false, so a select() call made from inside onSelect
        // returns at once.
        if (!toggle) return;
        // Out-of-range positions are ignored; negative ones pass through and only clear the
        // previous selection.
        if (viewList.size() <= position) return;
        toggle = false;
        int lastPosition = currentPosition;
        // Set before the callback so getSelectPosition() inside onSelect already returns the new
        // position.
        currentPosition = position;
        View lastView = null;
        if (lastPosition >= 0) {
            lastView = viewList.get(lastPosition);
        }
        boolean interception = false;//回调里拦截点击处理
        if (onSelectListener != null) {
            // Clicking the selected item again with canCancel on is reported as a deselect: the
            // new view is null and the new position is -1.
            if (canCancel && position == lastPosition && lastPosition != -1) {
                interception = onSelectListener.onSelect(lastView, lastPosition, null, -1);
            } else if (position < 0) {
                interception = onSelectListener.onSelect(lastView, lastPosition, null, position);
            } else {
                interception = onSelectListener.onSelect(lastView, lastPosition, viewList.get(position), position);
            }

        }
        // A true return from the callback leaves every view flag unchanged and restores
        // currentPosition.
        if (!interception) {
            if (canCancel && position == lastPosition && lastPosition != -1) {
                viewList.get(position).setSelected(false);
                currentPosition = -1;
                selectModel = null;
            } else {
                if (lastView != null) viewList.get(lastPosition).setSelected(false);
                if (position >= 0) {
                    View view = viewList.get(position);
                    // A null slot passes the choice forward to the next non-null view; e.g. [a,
                    // null, null, d] with select(1) selects d and sets currentPosition to 3.
                    while (view == null && position < viewList.size() - 1) {
                        position++;
                        view = viewList.get(position);
                    }
                    // No view found: the previous view is already deselected and currentPosition
                    // keeps the requested index.
                    if (view == null) {
                        toggle = true;
                        return;
                    }
                    view.setSelected(true);
                    currentPosition = position;
                    selectModel = view.getTag(R.id.model);
                }
            }
        } else {
            //view得状态通过回调传入还原，在下次调用select()前一直维持原状
            currentPosition = lastPosition;
        }
        toggle = true;
    }

    /**
     * getPositionByModel falls back to currentPosition when no view carries the model, so an
     * unknown model re-selects the current item, which deselects it when canCancel is on.
     */
    public void select(Object model) {
        int position = getPositionByModel(model);
        if (position < 0) return;
        select(position);
    }

    /**
     * Changes flags and currentPosition without calling OnSelectListener or updating selectModel;
     * it is the way to set the initial state named in the class comment.
     */
    public void selectView(int position) {
        if (viewList.size() <= position) return;
        if (canCancel && position == currentPosition) {
            viewList.get(position).setSelected(false);
            currentPosition = -1;
        } else {
            View view = null;
            if (currentPosition >= 0) view = viewList.get(currentPosition);
            if (view != null) { viewList.get(currentPosition).setSelected(false); }
            if (position < viewList.size()) {
                viewList.get(position).setSelected(true);
            }
            currentPosition = position;
        }
    }

    public int getSelectPosition() { return currentPosition; }

    public void setCanCancel(boolean canCancel) { this.canCancel = canCancel; }

    public void setOnSelectListener(OnSelectListener l) { this.onSelectListener = l; }

    public int getCount() { return viewList.size(); }

    /**
     * Returning true vetoes the change, so the listener takes charge of restoring any view state.
     */
    public interface OnSelectListener {
        //返回值表示是否拦截点击处理
        boolean onSelect(View lastView, int lastPosition, View newView, int newPosition);
    }

    /**
     * Checks only non-null slots, comparing with model.equals, so the model argument must be
     * non-null.
     */
    private int getPositionByModel(Object model) {
        for (int i = 0; i < viewList.size(); i++) {
            final View view = viewList.get(i);
            if (view == null) continue;
            if (model.equals(view.getTag(R.id.model))) return i;
        }
        return currentPosition;
    }
}
