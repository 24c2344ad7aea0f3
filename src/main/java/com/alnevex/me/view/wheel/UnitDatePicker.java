/*
 * Builds a full-width dialog anchored to the bottom of the screen, with five wheels for year,
 * month, day, hour and minute, each listing plain decimal numbers as text, and reports the chosen
 * numbers to a listener when OK is pressed. The constructor fills the current* fields from the
 * system clock, fills every wheel and wires the shared scroll and finish callbacks. Scrolling any
 * wheel copies all five wheel values back into the current* fields. When a year or month scroll
 * finishes, the day list is rebuilt to that month's length. The chainable setters are meant to run
 * before show(), which creates the dialog on first use and moves the wheels to the stored values.
 */
package com.alnevex.me.view.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnevex.me.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class UnitDatePicker {
	private Context context;
	private View root;
	private SimpleWheelView wheelyear, wheelmonth, wheelDate, wheelHour, wheelMinute;
	private TextView tvTitle, btnCancel, btnOk;
	/**
	 * Last known selection, with month 1-based. show() moves the wheels back to these values.
	 * Cancel does not reset them, so reopening shows whatever was last scrolled to.
	 */
	private int currentYear, currentMonth, currentDate ,currentHour ,currentMinute;
	private OnDatePickerListener onDatePickerListener;
	private AlertDialog mDialog;

	/**
	 * 滑动选中回调
	 */
	private SimpleWheelView.OnScrollSelectListener _selectListener = new SimpleWheelView.OnScrollSelectListener() {
		// Reads every wheel, not just the scrolled one, so the five fields always describe one
		// consistent selection. An empty wheel yields -1.
		public void onScrollSelect(SimpleWheelView simpleWheelview, int position, String text) {
			currentYear = getCurrentYear();
			currentMonth = getCurrentMonth();
			currentDate = getCurrentDate();
			currentHour = getCurrentHour();
			currentMinute = getCurrentMinute();
		}
	};

	/**
	 * 滚轮完成回调
	 */
	private SimpleWheelView.OnFinishSelectListener _finishListener = new SimpleWheelView.OnFinishSelectListener() {
		// Wired only to the year and month wheels, the two that change the month length. Example:
		// with 2023 and 2 selected, dayCount is 28. A 31-entry day list is rebuilt as 1..28. The
		// loop then walks down from currentDate, so 31 becomes "28", and a day of 15 is kept as
		// "15".
		public void onFinishSelect(SimpleWheelView simpleWheelview, int position, String text) {
			int dayCount = getDayCount(getCurrentYear(), getCurrentMonth());
			// Comparing against the list size skips the rebuild when moving between months of
			// equal length, so the day wheel is left untouched.
			if (dayCount != wheelDate.getTextList().size()) {
				date(1, dayCount, true);
				for (int i = currentDate; i > 0; i--) {
					if (i <= dayCount) {
						if(currentDate > 0){
							wheelDate.setPosition(i + "");
						}
						break;
					}
				}
			}
		}
	};

	public UnitDatePicker(Context context) {
		this.context = context;
		root = LayoutInflater.from(context).inflate(R.layout.dialog_date_lib, null, false);
		wheelyear = (SimpleWheelView) root.findViewById(R.id.wheel_year);
		wheelmonth = (SimpleWheelView) root.findViewById(R.id.wheel_month);
		wheelDate = (SimpleWheelView) root.findViewById(R.id.wheel_date);
		wheelHour = (SimpleWheelView) root.findViewById(R.id.wheel_hour);
		wheelMinute  = (SimpleWheelView) root.findViewById(R.id.wheel_minute);
		tvTitle = (TextView) root.findViewById(R.id.tv_title);
		btnCancel = (TextView) root.findViewById(R.id.btn_cancel);
		btnOk = (TextView) root.findViewById(R.id.btn_ok);

		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;// 为保证月份与系统时间对应，这里+1
		currentDate = calendar.get(Calendar.DATE);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);
		// Years run from 1949 to the current year with no looping, so the current year is the last
		// entry. Every other wheel loops.
		year(1949, calendar.get(Calendar.YEAR), false);
		month(1, 12, true);
		// The day list starts with 31 entries whatever the current month is. It only shrinks once
		// a year or month scroll finishes.
		date(1, 31, true);
		hour(0,23,true);
		minute(0,59,true);

		wheelyear.setOnScrollSelectListener(_selectListener);
		wheelmonth.setOnScrollSelectListener(_selectListener);
		wheelDate.setOnScrollSelectListener(_selectListener);
		wheelHour.setOnScrollSelectListener(_selectListener);
		wheelMinute.setOnScrollSelectListener(_selectListener);
 
		wheelyear.setOnFinishSelectListener(_finishListener);
		wheelmonth.setOnFinishSelectListener(_finishListener);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reported values are read straight from the wheels, not from the current*
				// fields.
				mDialog.cancel();
				if (onDatePickerListener != null) {
					onDatePickerListener.onDatePicker(getCurrentYear(), getCurrentMonth(), 
							getCurrentDate(),getCurrentHour(),getCurrentMinute());
				}
			}
		});
	}

	/**
	 * The month is 1-based, hence month - 1. Day 1 is set so the calendar cannot roll into the
	 * next month. Example: (2024, 2) becomes set(2024, 1, 1), and getActualMaximum returns 29.
	 */
	private int getDayCount(int year, int month) {
		Calendar calen = Calendar.getInstance();
		calen.set(year, month - 1, 1);
		return calen.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 设置年
	 */
	public UnitDatePicker year(int begin, int end, boolean loop) {
		List<String> yearList = new ArrayList<String>();
		for (int i = begin; i <= end; i++) {
			yearList.add(i + "");
		}
		wheelyear.setLoop(loop);
		wheelyear.setTextList(yearList);
		return this;
	}

	/**
	 * 设置月
	 */
	public UnitDatePicker month(int begin, int end, boolean loop) {
		List<String> monthList = new ArrayList<String>();
		for (int i = begin; i <= end; i++) {
			monthList.add(i + "");
		}
		wheelmonth.setLoop(loop);
		wheelmonth.setTextList(monthList);
		return this;
	}

	/**
	 * 设置日
	 */
	public UnitDatePicker date(int begin, int end, boolean loop) {
		List<String> dayList = new ArrayList<String>();
		for (int i = begin; i <= end; i++) {
			dayList.add(i + "");
		}
		wheelDate.setLoop(loop);
		wheelDate.setTextList(dayList);
		return this;
	}

	/**
	 * 设置小时
	 */
	public UnitDatePicker hour(int begin, int end, boolean loop) {
		List<String> hourList = new ArrayList<String>();
		for (int i = begin; i <= end; i++) {
			hourList.add(i + "");
		}
		wheelHour.setLoop(loop);
		wheelHour.setTextList(hourList);
		return this;
	}

	/**
	 * 设置分钟
	 */
	public UnitDatePicker minute(int begin, int end, boolean loop) {
		List<String> minuteList = new ArrayList<String>();
		for (int i = begin; i <= end; i++) {
			minuteList.add(i + "");
		}
		wheelMinute.setLoop(loop);
		wheelMinute.setTextList(minuteList);
		return this;
	}

	/**
	 * Only hides the hour and minute columns. Those wheels keep their values, and OK still reports
	 * them.
	 */
	public UnitDatePicker hourGone(){
		View layout_hour = root.findViewById(R.id.layout_hour);
		View layout_minute = root.findViewById(R.id.layout_minute);
		layout_hour.setVisibility(View.GONE);
		layout_minute.setVisibility(View.GONE);
		return this;
	}
	/**
	 * 直接设置年
	 */
	public UnitDatePicker setYear(int year) {
		wheelyear.setPosition(year + "");
		currentYear = year;
		return this;
	}

	/**
	 * 直接设置月
	 */
	public UnitDatePicker setMonth(int month) {
		wheelmonth.setPosition(month + "");
		currentMonth = month;
		return this;
	}

	/**
	 * 直接设置日
	 */
	public UnitDatePicker setDate(int day) {
		wheelDate.setPosition(day + "");
		currentDate = day;
		return this;
	}
	/**
	 * 直接设置小时
	 */
	public UnitDatePicker setHour(int hour) {
		wheelHour.setPosition(hour + "");
		currentHour = hour;
		return this;
	}
	/**
	 * 直接设置分钟
	 */
	public UnitDatePicker setMinute(int minute) {
		wheelMinute.setPosition(minute + "");
		currentMinute = minute;
		return this;
	}

	/**
	 * Parses data with the pattern rs in the default locale and pushes each calendar field into
	 * its wheel. Example: ("2020-05-17 08:30", "yyyy-MM-dd HH:mm") sets 2020, 5, 17, 8 and 30. A
	 * ParseException only prints its stack trace and changes nothing.
	 */
	public UnitDatePicker set(String data, String rs) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(rs, Locale.getDefault());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(simpleDateFormat.parse(data));
			setYear(calendar.get(Calendar.YEAR));
			setMonth(calendar.get(Calendar.MONTH) + 1);
			setDate(calendar.get(Calendar.DATE));
			setHour(calendar.get(Calendar.HOUR_OF_DAY));
			setMinute(calendar.get(Calendar.MINUTE));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 *设置选中文字颜色
	 */
	public UnitDatePicker setSelectColor(int color) {
		wheelyear.setTextSelectedColor(color);
		wheelmonth.setTextSelectedColor(color);
		wheelDate.setTextSelectedColor(color);
		return this;
	}
	/**
	 *设置选中框颜色
	 */
	public UnitDatePicker setRectColor(int color) {
		wheelyear.setRectColor(color);
		wheelmonth.setRectColor(color);
		wheelDate.setRectColor(color);
		return this;
	}
	public UnitDatePicker setCount(int i){
		wheelyear.setCount(i);
		wheelmonth.setCount(i);
		wheelDate.setCount(i);
		return this;
	}

	/**
	 * Returns -1 when the wheel text is null or empty. Any other non-numeric text makes parseInt
	 * throw NumberFormatException. The other four getters behave the same way.
	 */
	public int getCurrentYear() {
		String s = wheelyear.getCurrentText();
		if (s == null || s.equals("")) {
			s = "-1";
		}
		return Integer.parseInt(s);
	}
	public int getCurrentMonth() {
		String s = wheelmonth.getCurrentText();
		if (s == null || s.equals("")) {
			s = "-1";
		}
		return Integer.parseInt(s);
	}
	public int getCurrentDate() {
		String s = wheelDate.getCurrentText();
		if (s == null || s.equals("")) {
			s = "-1";
		}
		return Integer.parseInt(s);
	}
	public int getCurrentHour() {
		String s = wheelHour.getCurrentText();
		if (s == null || s.equals("")) {
			s = "-1";
		}
		return Integer.parseInt(s);
	}
	public int getCurrentMinute() {
		String s = wheelMinute.getCurrentText();
		if (s == null || s.equals("")) {
			s = "-1";
		}
		return Integer.parseInt(s);
	}
	/**
	 * The first call creates and shows the dialog, then sizes its window to the screen width,
	 * clears the background and anchors it at the bottom. If getWindow() returns null, it returns
	 * early, leaving the dialog without this content and the wheels unpositioned.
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
			// Moves the wheels to the stored values, which were seeded from the clock or by
			// earlier setters and scrolls.
			setYear(currentYear);
			setMonth(currentMonth);
			setDate(currentDate);
			setHour(currentHour);
			setMinute(currentMinute);
			window.setGravity(Gravity.BOTTOM);
			tvTitle.setText(title);
		}else{
			// Later calls restore only year, month and day. Hour and minute stay wherever their
			// wheels are.
			mDialog.show();
			tvTitle.setText(title);
			setYear(currentYear);
			setMonth(currentMonth);
			setDate(currentDate);
		}
	}

	/**
	 * mDialog is only assigned in show(), so this must not be called before show().
	 */
	public void cancel(){
		mDialog.cancel();
	}
	
	public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
		this.onDatePickerListener = onDatePickerListener;
	}

	/**
	 * The month is 1-based, and any wheel with empty text is reported as -1.
	 */
	public interface OnDatePickerListener {
		void onDatePicker(int year, int month, int date,int hour ,int minute);
	}
}
