// Stand-in for WheelView (com.wx.wheelview, not served): only the members this app calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: holds its adapter's items, keeps the selected position and reports it to the
 * item-selected listener. The look (skin, style, extra text, item height) is kept for drawing,
 * which is left plain.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int holoBorderWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;

        public WheelViewStyle() {
        }
    }

    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList = new ArrayList<>();
    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private boolean mLoop = false;
    private int mItemH = 0;
    private int mSelection = 0;
    private int mCurrentPosition = -1;
    private String mExtraText;
    private int mExtraTextColor;
    private int mExtraTextSize;
    private int mExtraMargin;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList);
        mWheelAdapter.setLoop(mLoop);
        super.setAdapter(adapter);
    }

    /** the items; the selection stays where it was, within the new list */
    public void setWheelData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
        }
        if (mSelection >= mList.size()) {
            mSelection = Math.max(0, mList.size() - 1);
        }
        if (mCurrentPosition >= mList.size()) {
            mCurrentPosition = mList.isEmpty() ? -1 : mSelection;
        }
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mWheelAdapter != null) {
            mWheelAdapter.setLoop(loop);
        }
    }

    /** the height of one row in pixels */
    public void setItemH(int itemH) {
        mItemH = itemH;
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraMargin = margin;
    }

    /** selects the item at the index and tells the listener */
    @Override
    public void setSelection(int selection) {
        if (mList.isEmpty()) {
            mSelection = 0;
            return;
        }
        mSelection = Math.max(0, Math.min(selection, mList.size() - 1));
        mCurrentPosition = mSelection;
        super.setSelection(mSelection);
        if (mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(mCurrentPosition, getSelectionItem());
        }
    }

    public int getSelection() {
        return mSelection;
    }

    /** the index of the selected item, -1 before any is selected */
    public int getCurrentPosition() {
        if (mCurrentPosition < 0 && !mList.isEmpty()) {
            return mSelection;
        }
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        int position = getCurrentPosition();
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }
}
