/*
 * Lets the user reorder and hide the heart rate, weight and sleep sections of the state screen,
 * keeping their order as two name lists in preferences stored under FragmentState's simple name.
 * onCreateView finds the views, then loads both lists and attaches a single-column drag-sort
 * adapter that shows sorted items, one separator row, then hidden items. Drags and drops change
 * the two lists in place through the adapter's move, insert and remove methods, which also mark
 * the screen as changed. Save writes both lists back as JSON arrays and notifies LogicState;
 * Cancel asks for confirmation only when something changed.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.view.ui.DragSortGridView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStateSort extends IxtetecFragment {

    /**
     * Persisted order of visible sections; each Body's name is the key written back on Save, and
     * duplicates are not filtered out.
     */
    private ArrayList<Body> mSortData = new ArrayList<>();
    private ArrayList<Body> mHideData = new ArrayList<>();
    /**
     * Set by the adapter's insert, remove and move, and checked by both Save and Cancel.
     */
    private boolean mHasChange = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is assigned before init because GetBody reads string resources through it while
        // the lists load.
        mView = inflater.inflate(R.layout.ixtetec_fragment_state_sort, null);
        mContext = getActivity();
        findView();
        init();
        return mView;
    }

    private TextView mViewCancel;
    private TextView mViewSave;
    private DragSortGridView mViewDslv;

    private void findView() {
        mViewCancel = mView.findViewById(R.id.state_sort_cancel);
        mViewSave = mView.findViewById(R.id.state_sort_save);
        mViewDslv = mView.findViewById(R.id.state_sort_listview);
    }

    private void init() {
        mViewCancel.setOnClickListener(OnCancel);
        mViewSave.setOnClickListener(OnSave);
        // The lists are filled before setAdapter so the grid's first count already includes the
        // stored items.
        InitData();
        mViewDslv.setDragModel(1);
        // One column makes the grid a vertical list, which the position arithmetic below (sorted,
        // separator, hidden) relies on.
        mViewDslv.setNumColumns(1);
        mViewDslv.setAdapter(mAdapter);
    }

    private void InitData() {
        // Reads the same file and key that OnSave writes, so a saved order is restored on the next
        // visit.
        String sort = SharedPreUtils.Get(mContext, FragmentState.class.getSimpleName(), "sort");
        if (sort != null && !sort.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(sort);
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    // Null entries and names GetBody does not recognise are skipped rather than
                    // stopping the load.
                    if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                        Body b = GetBody(jsonArray.getString(i));
                        if (b != null) {
                            mSortData.add(b);
                        }
                    }
                }
            } catch (JSONException e) {
                // Any malformed JSON discards the entries already parsed and falls back to the
                // default heart rate, weight, sleep order.
                e.printStackTrace();
                mSortData.clear();
                mSortData.add(GetBody(UIHeartRate.class.getSimpleName()));
                mSortData.add(GetBody(UIWeight.class.getSimpleName()));
                mSortData.add(GetBody(UISleep.class.getSimpleName()));
            }
        } else {
            // No stored value, or an empty one, gives the same default order as a parse failure.
            mSortData.clear();
            mSortData.add(GetBody(UIHeartRate.class.getSimpleName()));
            mSortData.add(GetBody(UIWeight.class.getSimpleName()));
            mSortData.add(GetBody(UISleep.class.getSimpleName()));
        }

        String hide = SharedPreUtils.Get(mContext, FragmentState.class.getSimpleName(), "hide");
        if (hide != null && !hide.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(hide);
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    if (!jsonArray.get(i).equals(JSONObject.NULL)) {
                        Body b = GetBody(jsonArray.getString(i));
                        if (b != null) {
                            mHideData.add(b);
                        }
                    }
                }
            } catch (JSONException e) {
                // Unlike the sorted list, a bad hidden list falls back to empty, so every section
                // is then shown.
                e.printStackTrace();
                mHideData.clear();
            }
        } else {
            mHideData.clear();
        }
    }

    /**
     * Maps a stored name to a row holding its label; any name other than the three UI class names
     * yields null, which callers drop.
     */
    private Body GetBody(String name) {
        Body result = null;
        if (name.equals(UIHeartRate.class.getSimpleName())) {
            result = new Body();
            result.setName(name);
            result.setCoin(mContext.getResources().getString(R.string.ixtetec_heart));
        } else if (name.equals(UIWeight.class.getSimpleName())) {
            result = new Body();
            result.setName(name);
            result.setCoin(mContext.getResources().getString(R.string.ixtetec_weight));
        } else if (name.equals(UISleep.class.getSimpleName())) {
            result = new Body();
            result.setName(name);
            result.setCoin(mContext.getResources().getString(R.string.ixtetec_sleep));
        }
        return result;
    }


    private DragSortGridView.DragAdapter mAdapter = new DragSortGridView.DragAdapter() {
        @Override
        public void onDataModelMove(int startPosition, int endPosition) {
            // Swaps the two items only when both positions are inside the sorted list; drags that
            // touch the separator or hidden rows are ignored here.
            if (startPosition <= mSortData.size() - 1 && endPosition <= mSortData.size() - 1) {
                mHasChange = true;
                if (startPosition > endPosition) {
                    // The higher index is removed first so the lower index still points at the
                    // same item. For [A,B,C] with start 2 and end 0: remove C, remove A, insert C
                    // at 0, insert A at 2, giving [C,B,A].
                    Body start = mSortData.remove(startPosition);
                    Body end = mSortData.remove(endPosition);
                    mSortData.add(endPosition, start);
                    mSortData.add(startPosition, end);
                } else {
                    Body start = mSortData.remove(endPosition);
                    Body end = mSortData.remove(startPosition);
                    mSortData.add(startPosition, start);
                    mSortData.add(endPosition, end);
                }
            }
        }

        // sorted items, one separator row, then hidden items
        @Override
        public int getCount() {
            return mSortData.size() + mHideData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // With two sorted items, positions 0 and 1 are sorted rows, 2 is the separator (null),
            // and 3 maps to hidden index 0.
            if (mSortData.size() > position) {
                return mSortData.get(position);
            } else if (mSortData.size() == position) {
                return null;
            } else {
                return mHideData.get(position - mSortData.size() - 1);
            }
        }

        public void remove(int id) {
            // Marks a change even when the separator position is passed, although nothing is
            // removed then.
            mHasChange = true;
            if (mSortData.size() > id) {
                mSortData.remove(id);
            } else if (mSortData.size() == id) {
                // separator row, nothing to remove
            } else {
                mHideData.remove(id - mSortData.size() - 1);
            }
            notifyDataSetChanged();
        }

        public void insert(Body object, int toPosition) {
            mHasChange = true;
            // A position equal to the sorted size, the separator slot, appends to the sorted list.
            // Beyond it, the separator is subtracted: with two sorted items, position 4 inserts at
            // hidden index 1.
            if (mSortData.size() >= toPosition) {
                mSortData.add(toPosition, object);
            } else {
                mHideData.add(toPosition - mSortData.size() - 1, object);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Body b = (Body) getItem(position);
            if (mSortData.size() == position) {
                // Rows are tagged so a recycled view of the other kind is inflated afresh instead
                // of being reused with the wrong layout.
                if (convertView == null || !convertView.getTag().equals("Hide")) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_sort_hide_item, null);
                    convertView.setTag("Hide");
                }
            } else {
                if (convertView == null || !convertView.getTag().equals("Sort")) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_sort_item, null);
                    convertView.setTag("Sort");
                }
                ImageView img = convertView.findViewById(R.id.state_sort_icon);
                TextView tv = convertView.findViewById(R.id.state_sort_title);
                img.setImageResource(b.getSrc());
                tv.setText(b.getCoin());
                // The weight row is drawn disabled with light text, whichever list it is in.
                if (b.getName().equals(UIWeight.class.getSimpleName())) {
                    convertView.setEnabled(false);
                    tv.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_light));
                } else {
                    convertView.setEnabled(true);
                    tv.setTextColor(mContext.getResources().getColor(R.color.ixtetec_text_dark));
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever an item moves.
            return position;
        }
    };

    private IxtetecOnMultiClickListener OnSave = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // With no insert, remove or move, leave without writing preferences or notifying.
            if (!mHasChange) {
                goBack(false);
                return;
            }
            ArrayList<String> sortNames = new ArrayList<>();
            ArrayList<String> hideNames = new ArrayList<>();
            for (Body body : mSortData) {
                sortNames.add(body.name);
            }
            for (Body body : mHideData) {
                hideNames.add(body.name);
            }
            // Names, not labels, are saved, so the stored lists do not depend on the current
            // language.
            SharedPreUtils.Save(mContext, FragmentState.class.getSimpleName(), "sort", new JSONArray(sortNames).toString());
            SharedPreUtils.Save(mContext, FragmentState.class.getSimpleName(), "hide", new JSONArray(hideNames).toString());
            // Preferences are written before the notification is sent.
            LogicMgr.Get(LogicState.class).OnStateLayoutChange();
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnCancel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // With nothing changed, Cancel leaves at once, the same as Save.
            if (!mHasChange) {
                goBack(false);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Confirming only goes back; nothing has been written, because only Save persists the
            // edited lists.
            DialogConfirm view = new DialogConfirm(mContext, FragmentStateSort.this, mContext.getResources().getString(R.string.ixtetec_state_sort_cancel_title), mContext.getResources().getString(R.string.ixtetec_state_sort_cancel_con), null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            // The window is configured after create so the dialog opens at the bottom with its own
            // animation and background.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            view.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    goBack(false);
                    dialog.dismiss();
                }

                @Override
                public void OnCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    /**
     * One row of the grid: name is the persisted key matching a UI class's simple name, and coin
     * holds the label text that getView shows.
     */
    public class Body {
        String name;
        String coin;
        /**
         * Drawable resource for the row icon, passed to setImageResource in getView; GetBody does
         * not set it.
         */
        int src;

        public int getSrc() {
            return src;
        }

        public void setSrc(int src) {
            this.src = src;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setName(String n) {
            name = n;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    public void onDestroyView() {
        // Adds nothing beyond the superclass behaviour.
        super.onDestroyView();
    }
}
