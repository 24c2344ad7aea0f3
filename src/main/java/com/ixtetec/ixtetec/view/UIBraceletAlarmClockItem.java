/*
 * Renders one alarm row in the bracelet alarm list and turns the user's taps into list edits. The
 * constructor inflates the layout and looks up the child views. init then wires the listeners,
 * sets the divider lines from the first/last flags and styles the row from the AlarmData. Flipping
 * the switch edits the AlarmData, recolors the row and passes it with its index to
 * FragmentBraceletAlarmClock.updataAlarmList. A plain tap opens FragmentBraceletAlarmClockSetting
 * with the same data, while a long press or the delete icon raises a single reused confirmation
 * dialog whose confirm button calls reMoveAlarmList.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.data.AlarmData;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSwitchBtn;

import java.util.Calendar;

public class UIBraceletAlarmClockItem extends IxtetecRelativeLayout {

    /**
     * Alarm shown by this row; the switch handler writes its open flag and time directly on this
     * object, then passes the same object to the list and to the settings page.
     */
    private AlarmData mAlarmData;

    /**
     * Device whose desc fills the row's description text; it is also forwarded to the settings
     * page.
     */
    private DeviceInfoData mDeviceData;

    //页面跳转使用
    private IxtetecFragment mOwner;

    /**
     * Position of this alarm in the owner's list, sent with every switch update and as alarmIndex
     * to the settings page.
     */
    private int mIndex;

    /**
     * While true, a plain tap reopens the delete dialog instead of the settings page; the cancel
     * button resets it to false.
     */
    private Boolean isDel = false;

    /**
     * Set from the constructor: mIsFirst shows the top line, and mIsLast swaps the inner divider
     * for the bottom line.
     */
    private boolean mIsFirst;
    private boolean mIsLast;

    private TextView mViewTime, mViewDay, mViewItemDesc;

    private IxtetecSwitchBtn mViewSwitchBtn;
    private ImageView mViewDelBtn;

    private View mViewLine, mViewLine2, mViewLine1;

    /**
     * Created on the first delete request and reused afterwards, so its button listeners are
     * attached only once.
     */
    private AlertDialog dialog = null;

    public UIBraceletAlarmClockItem(FragmentActivity context, IxtetecFragment owner, boolean isLast,AlarmData mAlarmData, DeviceInfoData deviceData, int index, boolean first) {
        super(context, owner);

        mIsFirst = first;
        mIsLast = isLast;
        mOwner = owner;
        // Inflated without a parent and then added to this layout; findView must run after this
        // because it searches mView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_bracelet_alarm_clock_item, null);
        this.addView(mView);
        this.mAlarmData = mAlarmData;
        mDeviceData = deviceData;
        mIndex = index;

        // findView has to come before init, because init uses the views it looks up.
        findView();
        init();
    }

    private void findView() {
        mViewLine = mView.findViewById(R.id.bracelet_alarm_clock_item_line);
        mViewLine2 = mView.findViewById(R.id.bracelet_alarm_clock_item_line2);
        mViewLine1 = mView.findViewById(R.id.bracelet_alarm_clock_item_line1);
        mViewTime = (TextView) mView.findViewById(R.id.bracelet_alarm_clock_item_time);
        mViewDay = (TextView) mView.findViewById(R.id.bracelet_alarm_clock_item_day);
        mViewItemDesc = (TextView) mView.findViewById(R.id.bracelet_alarm_clock_item_desc);
        mViewSwitchBtn = (IxtetecSwitchBtn) mView.findViewById(R.id.bracelet_alarm_clock_item_btn);
        mViewDelBtn = (ImageView) mView.findViewById(R.id.bracelet_alarm_clock_item_delimg);
    }

    private void init() {
        mViewSwitchBtn.setOnMbClickListener(OnSwitch);
        mView.setOnLongClickListener(OnLongClick);
        mView.setOnClickListener(OnClick);
        mViewDelBtn.setOnClickListener(OnDelClick);

        // The three lines are set independently: a last row hides the inner divider and shows
        // line1, and a first row also shows line2.
        mViewLine.setVisibility(mIsLast ? INVISIBLE : VISIBLE);
        mViewLine1.setVisibility(mIsLast ? VISIBLE : INVISIBLE);
        mViewLine2.setVisibility(mIsFirst ? VISIBLE : INVISIBLE);
        initStyle();
    }

    private void initStyle() {
        // a one-off alarm counts as open only while its minute is still ahead of the server time
        boolean isOpen  = mAlarmData.open && (mAlarmData.flag != 0 || mAlarmData.time / 60000L
                 > DateUtils.GetCurServerDate() / 60000L);
        fontColor(isOpen);

        // Elements 3 and 4 of the returned date parts, joined with a colon, form the displayed
        // time.
        String date[] = DateUtils.GetDateInfo(mAlarmData.time);
        String time = date[3] + ":" + date[4];
        mViewTime.setText(time);

        // Flag 0 marks a one-off alarm, which gets its own label and no weekday list.
        if (mAlarmData.flag == 0x00) {
            mViewDay.setText(R.string.ixtetec_alarm_clock_cycle_only);
            return;
        }

        // Any other flag is a weekday bit mask whose binary digits are read from the rightmost, so
        // the lowest bit lands in index 0, which is Monday in setCycleStyle; the string is
        // expected to have at most seven digits, one per array slot.
        String str = StringUtil.decimalToBinary(mAlarmData.flag);
        boolean[] mCycleArray = new boolean[7];
        int i, j;
        int startPoint = str.length();
        // 需要矫正位数
        int corrigePos = 0;
        if (startPoint != 7) {
            corrigePos = 7 - startPoint;
        }
        // Index startPoint - i takes character i - 1, reversing the string: for 101 (length 3),
        // index 0 gets the last 1, index 1 the 0 and index 2 the first 1, giving Monday and
        // Wednesday.
        for (i = startPoint; i > 0; i--) {
            if (String.valueOf(str.charAt(i - 1)).equals("0")) {
                mCycleArray[startPoint - i] = false;
            } else if (String.valueOf(str.charAt(i - 1)).equals("1")) {
                mCycleArray[startPoint - i] = true;
            }
        }
        // 矫正位数
        for (j = 1; j <= corrigePos; j++) {
            mCycleArray[7 - j] = false;
        }

        setCycleStyle(mCycleArray);
    }

    /**
     * Refreshes the description from the device desc, then paints the time, description and days
     * in the focus color when open and the not-focus color otherwise. The switch is only ever
     * forced on here; a closed state leaves its current style alone.
     */
    private void fontColor(boolean isOpen) {
        mViewItemDesc.setText(String.format(mContext.getResources().getString(R.string
                .ixtetec_bracelet_setting_alarm_clock), mDeviceData.desc));
        mViewTime.setTextColor(isOpen ? getResources().getColor(R.color.ixtetec_focus) : getResources()
                .getColor(R.color.ixtetec_not_focus));
        mViewItemDesc.setTextColor(isOpen ? getResources().getColor(R.color.ixtetec_focus) : getResources()
                .getColor(R.color.ixtetec_not_focus));
        mViewDay.setTextColor(isOpen ? getResources().getColor(R.color.ixtetec_focus) : getResources()
                .getColor(R.color.ixtetec_not_focus));
        if (isOpen) {
            mViewSwitchBtn.initStyle(true);
        }

    }

    /**
     * Called after the user flips the switch, with down as the new state.
     */
    private IxtetecSwitchBtn.OnMClickListener OnSwitch = new IxtetecSwitchBtn.OnMClickListener() {
        @Override
        public void onClick(boolean down) {
            mAlarmData.open = down;
            // Turning on a one-off alarm moves its date to the next occurrence of its hour and
            // minute, because initStyle treats a one-off alarm whose minute is not after the
            // server time as closed.
            if (mAlarmData.open && mAlarmData.flag == 0)
            {
                long time = DateUtils.GetCurServerDate();
                Calendar ca  = Calendar.getInstance();
                ca.setTimeInMillis(time);
                int nowHour = ca.get(Calendar.HOUR_OF_DAY);
                int nowMinute = ca.get(Calendar.MINUTE);
                ca.setTimeInMillis(mAlarmData.time);
                int hour = ca.get(Calendar.HOUR_OF_DAY);
                int minute = ca.get(Calendar.MINUTE);
                // Both values are minutes since midnight: now 14:30 gives 870 and an alarm at
                // 09:00 gives 540, so 540 <= 870 pushes the alarm to tomorrow; an equal minute
                // also counts as passed.
                int mintesTime = nowHour * 60 + nowMinute;
                int checkTime = hour * 60 + minute;
                // the alarm time has already passed today, move it to tomorrow
                if(checkTime <= mintesTime)
                {
                    time += 86400000L;
                }
                // Starts from today's or tomorrow's server time and overwrites only hour, minute
                // and second, so the server time's milliseconds are kept.
                ca.setTimeInMillis(time);
                ca.set(Calendar.HOUR_OF_DAY, hour);
                ca.set(Calendar.MINUTE, minute);
                ca.set(Calendar.SECOND, 0);
                time = ca.getTimeInMillis();
                mAlarmData.time = time;
            }

            // Recolors the row from the new state, then reports the edited alarm at mIndex to the
            // list.
            fontColor(mAlarmData.open);
            FragmentBraceletAlarmClock.updataAlarmList(mOwner, mIndex, mAlarmData);
        }
    };

    /**
     * The delete icon, which becomes visible after a long press, asks for confirmation through the
     * same dialog.
     */
    private IxtetecOnMultiClickListener OnDelClick = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View view) {
            OnDel();
        }
    };

    /**
     * Confirm closes the dialog and asks the list to drop this alarm object.
     */
    private IxtetecOnMultiClickListener OnDialogDel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            dialog.dismiss();
            FragmentBraceletAlarmClock.reMoveAlarmList(mOwner, mAlarmData);
        }
    };

    /**
     * Cancel restores the normal row: the switch is visible again and the delete icon is gone.
     */
    private IxtetecOnMultiClickListener OnDialogCancel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            dialog.dismiss();
            isDel = false;
            mViewSwitchBtn.setVisibility(VISIBLE);
            mViewDelBtn.setVisibility(GONE);
        }
    };

    /**
     * Shows the dialog at once and swaps the switch for the delete icon; returning true consumes
     * the long press, so the plain click listener does not also run.
     */
    private OnLongClickListener OnLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UIBraceletAlarmClockItem.this.OnDel();
            mViewSwitchBtn.setVisibility(GONE);
            mViewDelBtn.setVisibility(VISIBLE);
            return true;
        }
    };

    /**
     * The first call builds the dialog from the delete layout, centers it, sets its animation and
     * background and hooks up both buttons; later calls only show it again. Because it is
     * non-cancelable, it closes only through cancel or confirm.
     */
    private void OnDel() {
        if (dialog == null) {
            View delView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_weight_delete, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(delView);
            dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            ((TextView) delView.findViewById(R.id.dialog_delete_desc)).setText(R.string.ixtetec_alarm_clock_delete);
            ((TextView) delView.findViewById(R.id.dialogbottom_cancel)).setOnClickListener(OnDialogCancel);
            ((TextView) delView.findViewById(R.id.dialogbottom_confirm)).setOnClickListener(OnDialogDel);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * A plain tap opens the settings page for this alarm in the actmain_fragments container,
     * passing the alarm, its index and the device under the keys alarmData, alarmIndex and
     * DeviceData.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (isDel) {
                OnDel();
                return;
            }
            FragmentBraceletAlarmClockSetting fragment = new FragmentBraceletAlarmClockSetting();
            Bundle args = new Bundle();
            args.putSerializable("alarmData", mAlarmData);
            args.putInt("alarmIndex", mIndex);
            args.putSerializable("DeviceData", mDeviceData);
            fragment.setArguments(args);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
    /**
     * Indexes 0 to 6 map to Monday through Sunday. Each set day appends its abbreviation and a
     * space, so a non-empty result ends with a space, and with no day set the row shows the
     * not-set text.
     */
    private void setCycleStyle(boolean[] mCycleArray) {
        StringBuilder describe = new StringBuilder();
        for (int i = 0; i < mCycleArray.length; i++) {
            if (mCycleArray[i]) {
                switch (i) {
                    case 0:
                        describe.append(mOwner.getString(R.string.ixtetec_monday_abbr));
                        describe.append(" ");
                        break;
                    case 1:
                        describe.append(mOwner.getString(R.string.ixtetec_tuesday_abbr));
                        describe.append(" ");
                        break;
                    case 2:
                        describe.append(mOwner.getString(R.string.ixtetec_wednesday_abbr));
                        describe.append(" ");
                        break;
                    case 3:
                        describe.append(mOwner.getString(R.string.ixtetec_thursday_abbr));
                        describe.append(" ");
                        break;
                    case 4:
                        describe.append(mOwner.getString(R.string.ixtetec_friday_abbr));
                        describe.append(" ");
                        break;
                    case 5:
                        describe.append(mOwner.getString(R.string.ixtetec_saturday_abbr));
                        describe.append(" ");
                        break;
                    case 6:
                        describe.append(mOwner.getString(R.string.ixtetec_sunday_abbr));
                        describe.append(" ");
                        break;
                    default:
                        break;
                }
            }
        }
        if (String.valueOf(describe).equals("")) {
            mViewDay.setText(R.string.ixtetec_not_set);
        } else {
            mViewDay.setText(describe);
        }
    }
}
