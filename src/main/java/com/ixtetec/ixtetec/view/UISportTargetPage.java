/*
 * Shows one sport-target picker: the constructor inflates the page layout and the custom-entry
 * dialog that fits the target kind, then init fills a list of candidate values (a fixed pace range
 * for kind 3, a JSON asset for the others) and hands it to InitWheel after a short delay.
 * InitWheel turns each value into a labelled wheel row, pulls mTarget into the list's range, and
 * preselects the matching row. Scrolling the wheel or confirming the bottom popup writes the
 * chosen number into mTarget and the big number label. Nothing reaches the saved target until
 * startSport stores a fresh SportTarget stamped with mTargetType and launches the sport through
 * SportHepler.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.DialogSportSettingDistanceBinding;
import com.ixtetec.ixtetec.databinding.DialogSportSettingHotBinding;
import com.ixtetec.ixtetec.databinding.DialogSportSettingTimeBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportTarget;
import com.ixtetec.ixtetec.utils.DialogUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportHepler;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page is built for exactly one target kind, fixed at construction; the kind decides which dialog
 * binding exists, which asset is read and how every wheel row is formatted.
 */
public class UISportTargetPage extends IxtetecRelativeLayout {

    /**
     * Sport mode, passed unchanged to SportHepler.startSport; it also sets that call's auto flag.
     */
    private int mType = 1;
    /**
     * Target kind: 1 is the hh:mm:ss duration picker, 2 the food-labelled burning picker, 3 the
     * pace picker, and 0 or any other value the distance picker.
     */
    private int mTargetType = 0;
    private TextView mViewTitle;
    private ImageView mViewIcon;
    private TextView mViewNum;
    private TextView mViewUnit;

    private WheelView<ItemData> mViewWheel;
    private TextView mViewCustom;

    /**
     * Starting row height in dp; InitWheel overwrites it with a value that fits a whole odd number
     * of rows into the wheel, and WheelItem reads it when sizing each row.
     */
    private float mItemHeight = 45;

    /**
     * Only the binding that matches mTargetType is inflated in the constructor; the other two stay
     * null, so code reaching them must first branch on the same kind.
     */
    private DialogSportSettingHotBinding dialogBurningBinding;
    private DialogSportSettingDistanceBinding dialogDisBinding;
    private DialogSportSettingTimeBinding dialogDurBinding;
    /**
     * Built on the first tap of the custom label and kept for reuse, so it always wraps the single
     * dialog layout inflated for this page.
     */
    private PopupWindow popupWindow;

    /**
     * Working copy of the target; wheel picks and custom entries change this instance, and the
     * saved record changes only when startSport runs.
     */
    private SportTarget mTarget;

    public UISportTargetPage(FragmentActivity context, IxtetecFragment owner, int type, int targetType, SportTarget target) {
        super(context, owner);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.ixtetec_ui_sport_target_page, null);
        addView(mView);

        mType = type;
        mTargetType = targetType;
        // Built as its own SportTarget from the passed one, so later assignments to mTarget's
        // fields act on this instance and not on the caller's reference.
        mTarget = new SportTarget(target);

        // Inflated with attachToParent false so the dialog root stays unparented and can later be
        // set as a popup's content.
        switch (mTargetType)
        {
            case 1:
                dialogDurBinding = DataBindingUtil.inflate(mInflater, R.layout.dialog_sport_setting_time, this, false);
                break;
            case 2:
                dialogBurningBinding = DataBindingUtil.inflate(mInflater, R.layout.dialog_sport_setting_hot, this, false);
                break;
            default:
                dialogDisBinding = DataBindingUtil.inflate(mInflater, R.layout.dialog_sport_setting_distance, this, false);
                break;
        }

        // findView must run before init, because init sets text, visibility and listeners on the
        // views it looks up.
        findView();
        init();
    }

    private void findView()
    {
        mViewIcon = mView.findViewById(R.id.sport_target_page_icon);
        mViewNum = mView.findViewById(R.id.sport_target_page_num);
        mViewTitle = mView.findViewById(R.id.sport_target_page_title);
        mViewWheel = mView.findViewById(R.id.sport_target_page_wheel);
        mViewUnit = mView.findViewById(R.id.sport_target_page_unit);
        mViewCustom = mView.findViewById(R.id.sport_target_page_custom);
    }

    private void init()
    {
        // Tapping the custom label opens the bottom popup for the current kind; kind 3 hides this
        // label, so pace has no custom entry.
        mViewCustom.setOnClickListener(OnCustom);

        // Filled either by the pace loop or from the JSON asset below, then captured by the
        // delayed Runnable that builds the wheel.
        ArrayList<Integer> dataArr = new ArrayList<>();
        String tdtNmae = "";
        String title = "";
        switch (mTargetType)
        {
            case 1:
                mViewUnit.setVisibility(View.INVISIBLE);
                mViewCustom.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.INVISIBLE);
                mViewIcon.setVisibility(View.INVISIBLE);
                title = mContext.getResources().getString(R.string.ixtetec_sport_target_dur_title);
                tdtNmae = "dur.tdt";
                dialogDurBinding.btnSure.setOnClickListener(_clickCustomDur);
                break;
            case 2:
                mViewUnit.setVisibility(View.VISIBLE);
                mViewCustom.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.INVISIBLE);
                mViewUnit.setText(R.string.ixtetec_calorie);
                mViewIcon.setVisibility(View.VISIBLE);
                title = mContext.getResources().getString(R.string.ixtetec_sport_target_burning_title);
                tdtNmae = "burning.tdt";
                dialogBurningBinding.btnSure.setOnClickListener(_clickCustomBurning);
                break;
            case 3:
                mViewUnit.setVisibility(View.INVISIBLE);
                mViewCustom.setVisibility(View.INVISIBLE);
                mViewTitle.setVisibility(View.VISIBLE);
                mViewIcon.setVisibility(View.INVISIBLE);
                title = mContext.getResources().getString(R.string.ixtetec_sport_target_speed_title);
                // Pace candidates run from 120 to 480 in steps of 10, so 37 values that InitWheel
                // shows as 02'00'' through 08'00''.
                for (int i = 2 * 60; i <= 8 * 60; i += 10)
                {
                    dataArr.add(i);
                }
                break;
            default:
                mViewUnit.setVisibility(View.VISIBLE);
                mViewCustom.setVisibility(View.VISIBLE);
                mViewTitle.setVisibility(View.INVISIBLE);
                mViewIcon.setVisibility(View.INVISIBLE);
                mViewUnit.setText(R.string.ixtetec_dir_unit_km);
                title = mContext.getResources().getString(R.string.ixtetec_sport_target_dis_title);
                tdtNmae = "dis.tdt";
                dialogDisBinding.btnSure.setOnClickListener(_clickCustomDis);
                break;
        }
        // Pace leaves tdtNmae empty, so only durations, burning and distance read their candidates
        // from an asset.
        if (StringUtil.isValid(tdtNmae))
        {
            // Assets live under sporttarget/, e.g. sporttarget/dur.tdt for kind 1; the file holds
            // one JSON array of integers.
            String json = FileUtils.ReadAssetsFileToString(mContext, "sporttarget/" + tdtNmae);
            // A missing or empty asset returns here, before the title is set and before the wheel
            // build is scheduled.
            if (json == null || json.equals(""))
            {
                return;
            }
            try
            {
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for(int i=0; i<length; i++)
                {
                    // JSON nulls are skipped, so list positions shift down, e.g. [1000, null,
                    // 3000] yields two rows; the burning rows are then matched to foods by this
                    // shifted index.
                    if (!array.get(i).equals(JSONObject.NULL))
                    {
                        dataArr.add(array.getInt(i));
                    }
                }
            }
            catch (JSONException e)
            {
                // On a parse error the values read before the failing entry stay in dataArr and
                // still reach the wheel.
                e.printStackTrace();
            }
        }

        mViewTitle.setText(title);

        // The 300 ms delay gives the wheel time to be laid out, since InitWheel sizes its rows
        // from mViewWheel.getHeight().
        mViewWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                InitWheel(dataArr);
            }
        }, 300);
    }

    /**
     * Instance initializers run right after super(...) returns and before the constructor body, so
     * these ten labels already exist when init and InitWheel run.
     */
    ArrayList<String> mFoods = new ArrayList<String>()
    {
        {
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food0));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food1));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food2));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food3));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food4));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food5));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food6));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food7));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food8));
            add(mContext.getResources().getString(R.string.ixtetec_sport_target_food9));
        }
    };
    /**
     * Icons line up with mFoods by index; burning row i takes both food label i and icon i, so the
     * burning asset can hold at most ten values.
     */
    ArrayList<Integer> mFoodIcons = new ArrayList<Integer>()
    {
        {
            add(R.drawable.icon_calorie_food_0);
            add(R.drawable.icon_calorie_food_1);
            add(R.drawable.icon_calorie_food_2);
            add(R.drawable.icon_calorie_food_3);
            add(R.drawable.icon_calorie_food_4);
            add(R.drawable.icon_calorie_food_5);
            add(R.drawable.icon_calorie_food_6);
            add(R.drawable.icon_calorie_food_7);
            add(R.drawable.icon_calorie_food_8);
            add(R.drawable.icon_calorie_food_9);
        }
    };

    /**
     * Builds the rows, clamps the saved value into the list's range, finds the preselected row,
     * fits the row height to the wheel and installs adapter, style and listener; it expects
     * dataArr to be non-empty.
     */
    private void InitWheel(ArrayList<Integer> dataArr)
    {
        int size = dataArr.size();

        // Stays 0 unless some row equals the stored target exactly, so a custom value lying
        // between rows, e.g. 7500 when rows hold 7000 and 8000, preselects the first row.
        int defaultIndex = 0;
        ArrayList<ItemData> mData = new ArrayList<>();
        for (int i = 0; i < size; i++)
        {
            ItemData data = new ItemData();
            data.num = dataArr.get(i);
            switch (mTargetType)
            {
                case 0:
                    // The stored number is a thousand times the shown one: 5000 is shown as "5.00"
                    // beside the km unit.
                    data.numStr = String.format(Locale.getDefault(), "%.2f", data.num / 1000.0f);
                    // Clamp: on the first row, a stored target below it is raised to it; on the
                    // last row, a target above it is lowered to it, e.g. rows 1000..42250 with
                    // stored 500 becomes 1000 and is saved at once.
                    if ((mData.size() == 0 && (mTarget.numDis < data.num)) ||
                            (i == size - 1 && mTarget.numDis > data.num))
                    {
                        mTarget.numDis = data.num;
                        LogicMgr.Get(LogicSport.class).UpdateSportTarget(mTarget);
                    }
                    if (data.num == mTarget.numDis)
                    {
                        defaultIndex = mData.size();
                        // The "last time" label appears only when the saved record was last
                        // started with this same kind, as stamped by startSport.
                        if (mTarget.targetType == mTargetType)
                        {
                            data.title = mContext.getResources().getString(R.string.ixtetec_sport_target_lasttime);
                        }
                    }
                    // These two exact values get fixed labels of their own; the check runs after
                    // the "last time" label, so it wins for those rows.
                    if (data.num == 21250)
                    {
                        data.title = mContext.getResources().getString(R.string.ixtetec_sport_target_dis1);
                    }
                    else if (data.num == 42250)
                    {
                        data.title = mContext.getResources().getString(R.string.ixtetec_sport_target_dis2);
                    }
                    break;
                case 1:
                    // Seconds are split into hours, minutes and seconds, e.g. 3661 is shown as
                    // 01:01:01.
                    data.numStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", data.num / 3600, data.num % 3600 / 60, data.num % 60);
                    if ((mData.size() == 0 && (mTarget.numDur < data.num)) ||
                            (i == size - 1 && mTarget.numDur > data.num))
                    {
                        mTarget.numDur = data.num;
                        LogicMgr.Get(LogicSport.class).UpdateSportTarget(mTarget);
                    }
                    if (data.num == mTarget.numDur)
                    {
                        defaultIndex = mData.size();
                        if (mTarget.targetType == mTargetType)
                        {
                            data.title = mContext.getResources().getString(R.string.ixtetec_sport_target_lasttime);
                        }
                    }
                    break;
                case 2:
                    data.numStr = String.format(Locale.getDefault(), "%d", data.num);
                    // Burning rows use the title for the food name, which is why this kind never
                    // shows the "last time" label.
                    data.title = mFoods.get(i);
                    data.icon = mFoodIcons.get(i);
                    data.numStr = String.format(Locale.getDefault(), "%d", data.num);
                    if ((mData.size() == 0 && (mTarget.numBurning < data.num)) ||
                            (i == size - 1 && mTarget.numBurning > data.num))
                    {
                        mTarget.numBurning = data.num;
                        LogicMgr.Get(LogicSport.class).UpdateSportTarget(mTarget);
                    }
                    if (data.num == mTarget.numBurning)
                    {
                        // Same clamp as the other kinds; only the preselected index is kept, and
                        // the icon is set from it after the loop.
                        defaultIndex = mData.size();
                    }
                    break;
                case 3:
                    // Pace is seconds shown as minutes'seconds'', e.g. 130 becomes 02'10''.
                    data.numStr = String.format(Locale.getDefault(), "%02d'%02d''", data.num / 60, data.num % 60);
                    if ((mData.size() == 0 && (mTarget.numSpeed < data.num)) ||
                            (i == size - 1 && mTarget.numSpeed > data.num))
                    {
                        mTarget.numSpeed = data.num;
                        LogicMgr.Get(LogicSport.class).UpdateSportTarget(mTarget);
                    }
                    if (data.num == mTarget.numSpeed)
                    {
                        defaultIndex = mData.size();
                    }
                    break;
                // Not reachable from init, which sends every kind other than 1, 2 and 3 down the
                // distance branch with its own values; here the row is only formatted, with no
                // clamp or preselect.
                default:
                    data.numStr = String.format(Locale.getDefault(), "%.2f", data.num / 1000.0f);
                    break;
            }
            mData.add(data);
        }

        // Works in dp: the wheel height is converted from pixels so it can be divided by the dp
        // row height.
        int height = DisplayUtils.px2dip(mViewWheel.getHeight());
        // The row count is forced odd so one row sits in the middle, e.g. 300 dp / 45 = 6, reduced
        // to 5, giving rows of 60 dp.
        int num = height / (int)mItemHeight;
        if (num % 2 == 0)
            num -= 1;
        // Stored back into the field so every WheelItem created afterwards uses the fitted height.
        mItemHeight = (float)height / num;

        /** 自定义皮肤 */
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = mContext.getResources().getColor(R.color.ixtetec_gray_font);
        style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_transparent);
        style.holoBorderWidth = 0;
        style.selectedTextSize = 40;
        style.textSize = 30;
        style.backgroundColor = mContext.getResources().getColor(R.color.ixtetec_transparent);

        /** 设置皮肤 */
        WheelAdapter adapter = new WheelAdapter(mContext);
        // The adapter is created here, after mItemHeight was fitted, because WheelItem reads that
        // field when it builds its layout.
        mViewWheel.setWheelAdapter(adapter);
        mViewWheel.setSkin(WheelView.Skin.Holo);

        /** 设置数据 */
        mViewWheel.setItemH((int)mItemHeight);
        mViewWheel.setWheelData(mData);
        mViewWheel.setStyle(style);
        mViewWheel.setWheelSize(num);
        // Selection is set before the listener is attached; the number label and icon for that row
        // are therefore set by hand just below.
        mViewWheel.setSelection(defaultIndex);
        mViewWheel.setOnWheelItemSelectedListener(OnWheelSelected);
        // Fails on an empty list, which is why an empty asset makes init return early instead of
        // scheduling this method.
        mViewNum.setText(mData.get(defaultIndex).numStr);
        if (mTargetType == 2)
        {
            mViewIcon.setImageResource(mData.get(defaultIndex).icon);
        }
    }

    /**
     * Binds ItemData rows into reusable WheelItem views; a recycled convertView is refilled with
     * the new row's text instead of being rebuilt.
     */
    private class WheelAdapter<T> extends BaseWheelAdapter<T>
    {
        private Context mContext;
        public WheelAdapter(Context context)
        {
            mContext = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
            {
                convertView = new WheelItem(mContext);
            }
            WheelItem item = (WheelItem) convertView;
            // Rows come from setWheelData in InitWheel, so each item is an ItemData whatever the
            // generic parameter says.
            ItemData data = (ItemData)getItem(position);
            item.SetNum(data.numStr);
            item.SetTitle(data.title);
            return convertView;
        }
    }

    /**
     * num is the raw stored value written into mTarget; numStr is its display form, title the
     * optional side label and icon a drawable id used only by burning rows.
     */
    private class ItemData
    {
        private int num;
        private String numStr;
        private String title;
        private int icon;
    }

    /**
     * Row view for the wheel; every constructor inflates the same item layout, so rows from any
     * path look alike.
     */
    public class WheelItem extends FrameLayout
    {
        private TextView viewNum;
        private TextView viewTitle;

        public WheelItem(Context context) {
            super(context);

            init();
        }

        public WheelItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init()
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ixtetec_ui_sport_target_item, null);
            // Width -1 fills the parent; the height converts the fitted dp row height to pixels,
            // so it depends on InitWheel having run first.
            addView(view, new FrameLayout.LayoutParams(-1, DisplayUtils.dip2px(mItemHeight)));

            viewNum = view.findViewById(R.id.sport_target_item_num);
            viewTitle = view.findViewById(R.id.sport_target_item_title);
        }

        private void SetNum(String num)
        {
            viewNum.setText(num);
        }

        private void SetTitle(String title)
        {
            viewTitle.setText(title);
        }
    }

    /**
     * Keeps mTarget and the big number label in step with the wheel; the choice is saved only when
     * startSport runs.
     */
    private WheelView.OnWheelItemSelectedListener<ItemData> OnWheelSelected = new WheelView.OnWheelItemSelectedListener<ItemData>()
    {
        @Override
        public void onItemSelected(int position, ItemData data) {
            if (data == null)
                return;
            mViewNum.setText(data.numStr);
            switch (mTargetType)
            {
                // Distance shares the default branch, matching init, which treats every kind other
                // than 1, 2 and 3 as distance.
                case 0:
                default:
                    mTarget.numDis = data.num;
                    break;
                case 1:
                    mTarget.numDur = data.num;
                    break;
                case 2:
                    mTarget.numBurning = data.num;
                    // Only burning rows carry an icon, so only this kind refreshes the picture.
                    mViewIcon.setImageResource(data.icon);
                    break;
                case 3:
                    mTarget.numSpeed = data.num;
                    break;
            }
        }
    };

    /**
     * Starting runs two gates in order: location permission first, then the device location
     * switch; either one failing stops before startSport.
     */
    private IxtetecOnMultiClickListener OnStart = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (!PermissionUtils.AutoObtainLocationPermission(mContext, true))
                return;

            if (!CheckLocationEnable())
                return;

            startSport();
        }
    };

    /**
     * Opens the custom-entry popup for the current kind and brings up the keyboard on the field
     * that should take input.
     */
    private IxtetecOnMultiClickListener OnCustom = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            View layout;
            EditText editText;
            switch (mTargetType)
            {
                case 1:
                    layout = dialogDurBinding.getRoot();
                    // After a duration error, focus goes back to the field that failed, since
                    // errorEditText keeps pointing at it.
                    editText = errorEditText != null ? errorEditText : dialogDurBinding.etHour;
                    break;
                case 2:
                    layout = dialogBurningBinding.getRoot();
                    editText = dialogBurningBinding.etHot;
                    break;
                default:
                    layout = dialogDisBinding.getRoot();
                    editText = dialogDisBinding.etDistance;
                    break;
            }
            // The first tap builds the popup around the dialog root; later taps reuse it, after
            // resetting any error state left from the last entry.
            if (popupWindow == null)
            {
                popupWindow = DialogUtil.showPopupBottom(mContext, layout, false);
            }
            else
            {
                // Reset calls pass false, which hides the error text, shows the edit area again
                // and leaves the typed fields as they were.
                switch (mTargetType)
                {
                    case 1:
                        editErrorMinute(false);
                        editErrorHour(false);
                        break;
                    case 2:
                        editBurningError(false);
                        break;
                    default:
                        editDisError(false);
                        break;
                }
                DialogUtil.showPopupBottom(mContext, popupWindow, false);
            }
            // Runs on every open, first or later, so the keyboard comes up each time the popup
            // shows.
            UtilView.postShowSoftInput(mContext, editText);
        }
    };

    /**
     * True while the distance error message replaces the edit area; the next button press then
     * clears the error instead of submitting.
     */
    private boolean isDisError;
    private View.OnClickListener _clickCustomDis = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // While the error shows, the button acts as "try again": it restores the edit area and
            // refocuses the emptied field.
            if (isDisError)
            {
                editDisError(false);
                dialogDisBinding.etDistance.requestFocus();
            }
            else
            {
                int length = getEditData();
                if (length != -1)
                {
                    // Entered whole units are stored a thousand times larger, matching the wheel
                    // rows, e.g. 12 becomes 12000 and is shown as 12.00.
                    mTarget.numDis = length * 1000;
                    mViewNum.setText(String.format(Locale.getDefault(), "%.2f", (float) length));
                    popupWindow.dismiss();
                    UtilView.hideSoftInput(mContext);
                }
            }
        }
    };

    /**
     * Toggles between the error message and the edit area; entering the error state also empties
     * the distance field.
     */
    private void editDisError(boolean isDisError)
    {
        this.isDisError = isDisError;
        dialogDisBinding.tvError.setVisibility(isDisError ? View.VISIBLE : View.GONE);
        dialogDisBinding.layoutEdit.setVisibility(isDisError ? View.GONE : View.VISIBLE);
        if (isDisError)
        {
            dialogDisBinding.etDistance.setText("");
        }
    }

    /**
     * Returns the entered distance, or -1 after switching to the error view; valid input is 1 to
     * 100 inclusive.
     */
    private int getEditData()
    {
        int length = UtilView.getEditInt(dialogDisBinding.etDistance);
        if (length > 100 || length < 1)
        {
            editDisError(true);
            return -1;
        }
        else
        {
            editDisError(false);
        }
        return length;
    }

    /**
     * Same role as isDisError for the duration dialog; both the hour and minute error helpers
     * write it.
     */
    private boolean isDurError;
    private View.OnClickListener _clickCustomDur = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both error labels are reset, since either the hour or the minute check may have
            // raised one.
            if (isDurError)
            {
                editErrorHour(false);
                editErrorMinute(false);
                if (errorEditText != null)
                    errorEditText.requestFocus();
            }
            else
            {
                if (checkDurEdit())
                {
                    int hour = UtilView.getEditInt(dialogDurBinding.etHour);
                    int minute = UtilView.getEditInt(dialogDurBinding.etMinute);
                    mViewNum.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, 0));
                    // Seconds are stored the way the wheel rows store them, e.g. 1 h 30 min
                    // becomes 5400 and is shown as 01:30:00.
                    mTarget.numDur = hour * 3600 + minute * 60;
                    popupWindow.dismiss();
                    UtilView.hideSoftInput(mContext);
                }
            }
        }
    };
    /**
     * Shows or hides the hour error; on error it records the hour field as the one to refocus and
     * empties it.
     */
    private void editErrorHour(boolean isError)
    {
        isDurError = isError;
        dialogDurBinding.tvErrorHour.setVisibility(isError ? VISIBLE : GONE);
        dialogDurBinding.layoutEdit.setVisibility(isError ? GONE : VISIBLE);
        if (isError)
        {
            errorEditText = dialogDurBinding.etHour;
        }
        if (isError)
        {
            dialogDurBinding.etHour.setText("");
        }
    }
    /**
     * Minute twin of editErrorHour; because both share isDurError and layoutEdit, the later call
     * decides what shows.
     */
    private void editErrorMinute(boolean isError)
    {
        isDurError = isError;
        dialogDurBinding.tvErrorMinute.setVisibility(isError ? VISIBLE : GONE);
        dialogDurBinding.layoutEdit.setVisibility(isError ? GONE : VISIBLE);
        if (isError)
        {
            errorEditText = dialogDurBinding.etMinute;
        }
        if (isError)
        {
            dialogDurBinding.etMinute.setText("");
        }
    }
    /**
     * Field that last failed a duration check; it is never reset to null, so later popups keep
     * focusing that field.
     */
    private EditText errorEditText;
    /**
     * Checks hours 0 to 24 first, then minutes 0 to 60, then refuses both being zero; it stops at
     * the first failure, so only one error label is raised.
     */
    private boolean checkDurEdit()
    {
        int hour = UtilView.getEditInt(dialogDurBinding.etHour);
        if (hour > 24 || hour < 0)
        {
            editErrorHour(true);
            return false;
        }
        int minute = UtilView.getEditInt(dialogDurBinding.etMinute);
        if (minute > 60 || minute < 0)
        {
            editErrorMinute(true);
            return false;
        }
        // A zero duration is reported on the hour field, so focus returns to hours.
        if (hour == 0 && minute == 0)
        {
            editErrorHour(true);
            return false;
        }
        return true;
    }

    /**
     * True while the burning error message is showing; the next button press clears it instead of
     * submitting.
     */
    private boolean isBurningError;
    private View.OnClickListener _clickCustomBurning = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (isBurningError)
            {
                editBurningError(false);
                dialogBurningBinding.etHot.requestFocus();
            }
            else
            {
                int length = getBurningEditData();
                if (length != -1)
                {
                    // Custom calories are stored as typed, with no scaling, e.g. 300 is shown as
                    // "300".
                    mTarget.numBurning = length;
                    mViewNum.setText(String.format(Locale.getDefault(), "%d", length));
                    // A custom value has no food picture, so the icon is cleared instead of
                    // keeping the last wheel row's image.
                    mViewIcon.setImageDrawable(null);
                    popupWindow.dismiss();
                    UtilView.hideSoftInput(mContext);
                }
            }
        }
    };
    /**
     * Same toggle as editDisError for the calorie dialog, emptying the calorie field when it
     * enters the error state.
     */
    private void editBurningError(boolean isBurningError)
    {
        this.isBurningError = isBurningError;
        dialogBurningBinding.tvError.setVisibility(isBurningError ? View.VISIBLE : View.GONE);
        dialogBurningBinding.layoutEdit.setVisibility(isBurningError ? View.GONE : View.VISIBLE);
        if (isBurningError)
        {
            dialogBurningBinding.etHot.setText("");
        }
    }

    /**
     * Returns the entered calories, or -1 after switching to the error view; valid input is 50 to
     * 5000 inclusive.
     */
    private int getBurningEditData()
    {
        int length = UtilView.getEditInt(dialogBurningBinding.etHot);
        if (length > 5000 || length < 50)
        {
            editBurningError(true);
            return -1;
        }
        else
        {
            editBurningError(false);
        }
        return length;
    }

    /**
     * Returns true at once when location is on; otherwise it shows a confirm dialog and returns
     * false, so the caller stops and the user must start again.
     */
    private boolean CheckLocationEnable()
    {
        if (PermissionUtils.CheckLocationEnable(mContext))
            return true;

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        // A DialogConfirm view supplies the title, the message and both buttons; the AlertDialog
        // only hosts it.
        DialogConfirm confirm = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_location_open_title),
                mContext.getResources().getString(R.string.ixtetec_location_open_content), null);
        dialog.setView(confirm);
        final AlertDialog d = dialog.create();

        // getWindow is used after create(), when the window of the built dialog exists to be
        // styled.
        d.getWindow().setGravity(Gravity.CENTER);
        d.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        d.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        // Confirm sends the user to the location settings screen and closes the dialog; cancel
        // only closes it.
        confirm.SetCallback(new DialogConfirm.Callback() //点击确定的监听
        {
            @Override
            public void OnConfirm()
            {
                PermissionUtils.GotoLocationSetting(mContext);
                d.dismiss();
            }

            @Override
            public void OnCancel()
            {
                d.dismiss();
            }
        });

        d.show();

        return false;
    }

    /**
     * Saves a fresh target stamped with this page's kind, then starts the sport with it; the stamp
     * is what InitWheel later checks to show the "last time" label.
     */
    public void startSport() {
        SportTarget target = new SportTarget(mTarget);
        // Stamped on the saved instance only; mTarget keeps its own targetType.
        target.targetType = mTargetType;
        LogicMgr.Get(LogicSport.class).UpdateSportTarget(target);

        // The auto flag is true only for mode 1 or mode 12; every other mode starts with it false.
        boolean auto = (mType == 1 || mType == 12);
        SportHepler.startSport(mOwner.getActivity(), mOwner, mType, target, auto);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
