/*
 * Shows a dialog of wheel columns taken from the children of an inflated container. Callers fill
 * columns by index with strings or TextObject arrays and receive the selected indices and texts
 * when OK is pressed. The constructor treats every child as a SimpleWheelView, wires it to the
 * shared listeners and sizes selectPositions to the child count. Finished scrolls and select()
 * write selectPositions, and getStrings() reads it. maxPosition, the highest column index passed
 * to content(), decides which columns are visible and how many texts the OK callback receives.
 */
package com.alnevex.me.view.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.me.R;
import com.alnevex.me.interfac.TextObject;
import com.alnevex.me.util.UtilList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnitWheelView {
	private Context context;
	private View root;
	private TextView tvTitle, btnCancel, btnOk;
	private LinearLayout layoutWheel;
	private List<SimpleWheelView> wheelViews;
	/**
	 * One slot per child column. It is updated only when a scroll finishes or select() runs, not
	 * on every scroll step.
	 */
	private int[] selectPositions;
	private OnWheelSelectListener onWheelSelectListener;
	private OnWheelFinishListener onWheelFinishListener;
	private OnWheelPickerListener onWheelPickerListener;
	private AlertDialog mDialog;
	/**
	 * Starts at 0 and only rises through Math.max, so column 0 is always visible once content()
	 * has run. Nothing here lowers it again.
	 */
	private int maxPosition;

	/**
	 * 滑动选中回调
	 */
	private SimpleWheelView.OnScrollSelectListener _selectListener = new SimpleWheelView.OnScrollSelectListener() {
		// The column index comes from the wheel's place in wheelViews, which follows child order.
		public void onScrollSelect(SimpleWheelView simpleWheelview, int position, String text) {
			if (onWheelSelectListener != null) {
				onWheelSelectListener.onWheelSelect(wheelViews.indexOf(simpleWheelview),position,text);
			}
		}
	};

	/**
	 * 滚轮完成回调
	 */
	private SimpleWheelView.OnFinishSelectListener _finishListener = new SimpleWheelView.OnFinishSelectListener() {
		public void onFinishSelect(SimpleWheelView simpleWheelview, int position, String text) {
			// The position is stored before the listener is told, so OK always sees the last
			// finished position.
			selectPositions[wheelViews.indexOf(simpleWheelview)] = position;
			if (onWheelFinishListener != null) {
				onWheelFinishListener.onWheelFinish(wheelViews.indexOf(simpleWheelview),position,text);
			}
		}
	};

	public UnitWheelView(Context context) {
		this.context = context;
		wheelViews = new ArrayList<>();
		root = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_group, null, false);
		layoutWheel = (LinearLayout) root.findViewById(R.id.layout_wheel);
		tvTitle = (TextView) root.findViewById(R.id.tv_title);
		btnCancel = (TextView) root.findViewById(R.id.btn_cancel);
		btnOk = (TextView) root.findViewById(R.id.btn_ok);
		// Every child of the container must be a SimpleWheelView, or the cast throws
		// ClassCastException.
		for (int i = 0; i < layoutWheel.getChildCount(); i++) {
			SimpleWheelView wheelView = (SimpleWheelView) layoutWheel.getChildAt(i);
			wheelViews.add(wheelView);
			wheelView.setOnScrollSelectListener(_selectListener);
			wheelView.setOnFinishSelectListener(_finishListener);
			wheelView.setTextSelectedColor(Color.parseColor("#0894ec"));
		}
		selectPositions = new int[layoutWheel.getChildCount()];

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				if (onWheelPickerListener != null) {
					// strings has maxPosition+1 entries, while selectPositions has one per child,
					// so the two arrays can differ in length.
					onWheelPickerListener.onWheelPicker(selectPositions,getStrings());
				}
			}
		});
	}

	/**
	 * Shows columns 0..maxPosition and hides the rest.
	 */
	private void setGone() {
		for (int i = 0; i < layoutWheel.getChildCount(); i++) {
			if(i > maxPosition){
				wheelViews.get(i).setVisibility(View.GONE);
			}else{
				wheelViews.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Returns one entry per visible column. The object list wins when its length covers the stored
	 * position. Otherwise the string list is used, and the entry stays null when neither list
	 * covers the stored position.
	 */
	private String[] getStrings(){
		String [] strings = new String[maxPosition+1];
		for (int i=0;i<maxPosition+1;i++){
			List<String> list = wheelViews.get(i).getTextList();
			TextObject[] textObjects = wheelViews.get(i).getTextObjectList();
			// Example: a TextObject[4] at stored position 2 gives textObjects[2].getText(). A
			// string column ["a","b"] at position 1 gives "b".
			if(textObjects != null && selectPositions[i] <= textObjects.length -1){
				strings[i] = textObjects[selectPositions[i]].getText();
			}else if(list != null && selectPositions[i] <= list.size() - 1){
				strings[i] = list.get(selectPositions[i]);
			}
		}
		return strings;
	}
	/**
	 * 设置内容
	 */
	public UnitWheelView content(TextObject [] textObjects, boolean scroll, int position) {
		// maxPosition is raised and the visibility applied even when no wheel exists at that
		// index, so the OK array still grows.
		maxPosition = Math.max(position,maxPosition);
		setGone();
		SimpleWheelView wheelView = UtilList.get(wheelViews,position);
		if (wheelView != null) {
			wheelView.setLoop(scroll);
			wheelView.setTextObjectList(textObjects);
		}
		return this;
	}
	public UnitWheelView content(String [] list, boolean scroll, int position) {
		maxPosition = Math.max(position,maxPosition);
		setGone();
		for(int i = 0; i<position;i++){
			if(i > position){
				wheelViews.get(i).setVisibility(View.GONE);
			}else{
				wheelViews.get(i).setVisibility(View.VISIBLE);
			}
		}
		SimpleWheelView wheelView = UtilList.get(wheelViews,position);
		if(wheelView != null) {
			wheelView.setLoop(scroll);
			// Arrays.asList wraps the caller's array in a fixed-size list, so later writes to that
			// array show up in the wheel's list.
			wheelView.setTextList(Arrays.asList(list));
		}
		return this;
	}

	/**
	 * 选中某一列
	 */
	public UnitWheelView select(int position, int select) {
		SimpleWheelView wheelView = UtilList.get(wheelViews,position);
		if(wheelView != null) {
			// selectPositions is written only when a wheel exists at that index, and it is written
			// without waiting for a finish callback.
			wheelView.setPosition(select);
			selectPositions[position] = select;
		}
		return this;
	}

	/**
	 *设置选中文字颜色
	 */
	public UnitWheelView setSelectColor(int color) {
		for(SimpleWheelView wheelView : wheelViews){
			wheelView.setTextSelectedColor(color);
		}
		return this;
	}

	/**
	 *设置选中框颜色
	 */
	public UnitWheelView setRectColor(int color) {
		for(SimpleWheelView wheelView : wheelViews){
			wheelView.setRectColor(color);
		}
		return this;
	}

	/**
	 *设置滚轮屏幕显示条数
	 */
	public UnitWheelView setCount(int count) {
		for(SimpleWheelView wheelView : wheelViews){
			wheelView.setCount(count);
		}
		return this;
	}

	/**
	 * Returns the live array, so changes made by the caller alter what OK reports.
	 */
	public int[] getPositions(){
		return selectPositions;
	}

	/**
	 * The window setup matches the date picker. No positions are restored, so each wheel keeps its
	 * selection across calls.
	 */
	public void show(String title) {
		if(mDialog == null){
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.show();
			Window window = mDialog.getWindow();
			if(window == null){
				return;
			}
			WindowManager.LayoutParams params=window.getAttributes();
			params.width = context.getResources().getDisplayMetrics().widthPixels;
			window.setAttributes(params);
			window.setBackgroundDrawable(new ColorDrawable());
			window.setContentView(root);
			window.setGravity(Gravity.BOTTOM);
			tvTitle.setText(title);
		}else{
			mDialog.show();
			tvTitle.setText(title);
		}
	}
	/**
	 * Must only be called after show(), because mDialog is null until then.
	 */
	public void cancel(){
		mDialog.cancel();
	}

	public void setOnWheelPickerListener(OnWheelPickerListener onWheelPickerListener) {
		this.onWheelPickerListener = onWheelPickerListener;
	}

	public void setOnWheelFinishListener(OnWheelFinishListener onWheelFinishListener) {
		this.onWheelFinishListener = onWheelFinishListener;
	}

	public void setOnWheelSelectListener(OnWheelSelectListener onDateSelectListener) {
		this.onWheelSelectListener = onDateSelectListener;
	}


	public interface OnWheelSelectListener {
		void onWheelSelect(int item, int position, String text);
	}

	public interface OnWheelFinishListener {
		void onWheelFinish(int item, int position, String text);
	}

	public interface OnWheelPickerListener {
		/**
		 * ints is the live selectPositions with one slot per child, and strings holds
		 * maxPosition+1 entries, any of which may be null.
		 */
		void onWheelPicker(int [] ints,String [] strings);
	}
}
