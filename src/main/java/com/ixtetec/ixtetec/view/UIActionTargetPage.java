/*
 * Lets the user pick a numeric target for an action on a scrolling wheel and then starts training
 * with it. The constructor inflates the layout and binds the views. Unless the action is type 1
 * with companyType 2, it also delays wheel setup until the wheel has been laid out. The wheel
 * lists every integer in a fixed range, marks the previous target and preselects it, and a text
 * view mirrors the current selection. Pressing start writes the chosen value back into the shared
 * ActionData and opens TrainActivity.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.TrainActivity;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class UIActionTargetPage extends IxtetecRelativeLayout {
    private RelativeLayout mViewNotSet,mViewSet;
    private TextView mViewStart,mViewNum,mViewTitle;
    private WheelView<ItemData> mViewWheel;

    /**
     * Type 1 means a count target read from numTarget, and any other value uses timeTarget. The
     * value is also passed on as the "company" extra.
     */
    private int mType;
    private ActionData mActionData;

    public UIActionTargetPage(FragmentActivity context,IxtetecFragment owner,int type,ActionData actionData){
        super(context,owner);
        mType = type;
        mActionData = actionData;
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_action_target_page,null);
        this.addView(mView);
        findView();
        init();
    }

    private void findView(){
        mViewNotSet = (RelativeLayout)mView.findViewById(R.id.view_not_set);
        mViewSet = (RelativeLayout)mView.findViewById(R.id.view_set);
        mViewStart = (TextView)mView.findViewById(R.id.action_target_page_start);
        mViewWheel =(WheelView<ItemData>) mView.findViewById(R.id.action_target_page_wheel);
        mViewNum = (TextView)mView.findViewById(R.id.action_target_page_num);
        mViewTitle = (TextView)mView.findViewById(R.id.action_target_page_title);
    }

    private void init(){
        // For a type 1 action whose companyType is 2, only the not-set panel is shown: no start
        // listener is attached and the wheel is never built.
        if(mType == 1 && mActionData.companyType == 2){
            mViewNotSet.setVisibility(View.VISIBLE);
            mViewSet.setVisibility(View.GONE);
        }
        else {
            mViewStart.setOnClickListener(OnStart);
            mViewTitle.setText(mType == 1 ? getResources().getString(R.string.ixtetec_action_target_num_title) :
                    getResources().getString(R.string.ixtetec_action_target_time_title));

            // The wheel needs its measured height, so build it after layout
            mViewWheel.post(new Runnable() {
                @Override
                public void run() {
                    InitWheel();
                }
            });
        }
    }

    private void InitWheel(){
        int last = mType == 1 ? mActionData.numTarget : mActionData.timeTarget;

        ArrayList<ItemData> data = new ArrayList<>();
        // Type 1 offers 5 to 200 (196 rows) and other types offer 30 to 1800 (1771 rows), with
        // both bounds inclusive.
        int min = mType == 1 ? 5 : 30;
        int max = mType == 1 ? 200 : 30*60;
        for(int i = min;i<=max;i++){
            ItemData item = new ItemData();
            item.numStr = String.valueOf(i);
            item.title = (i == last ? mContext.getResources().getString(R.string.ixtetec_sport_target_lasttime) : "");
            data.add(item);
        }

        // Rows start at min, so the value v sits at index v - min; a count target of 20 selects
        // index 15.
        int selectPos = last - min;

        // Works in dp because mItemHeight is kept in dp and is turned back into pixels with dip2px
        // when each row is built.
        int height = DisplayUtils.px2dip(mViewWheel.getHeight());
        int size = height/(int)mItemHeight;
        // An odd number of visible rows leaves one row exactly in the middle for the selection;
        // for example, a 300 dp wheel gives 300/45 = 6 rows, cut to 5.
        if(size%2 == 0){
            size--;
        }

        // Stretches the rows to fill the wheel exactly, so in the 300 dp example each row becomes
        // 60 dp. This overwrites the field, so the division above starts from 45 only on the first
        // build.
        mItemHeight = (float) height/(float) size;

        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = mContext.getResources().getColor(R.color.ixtetec_text_light);
        style.textSize = 30;
        style.holoBorderColor =  mContext.getResources().getColor(R.color.ixtetec_transparent);
        style.holoBorderWidth = 0;
        style.selectedTextColor =  mContext.getResources().getColor(R.color.ixtetec_app_light);
        style.selectedTextSize = 40;
        style.backgroundColor = mContext.getResources().getColor(R.color.ixtetec_transparent);

        WheelAdapter<ItemData> adapter = new WheelAdapter<>(mContext) ;
        mViewWheel.setWheelAdapter(adapter);
        mViewWheel.setSkin(WheelView.Skin.Holo);
        mViewWheel.setItemH((int) mItemHeight);
        mViewWheel.setWheelData(data);
        mViewWheel.setStyle(style);
        mViewWheel.setWheelSize(size);
        mViewWheel.setSelection(selectPos);
        mViewWheel.setOnWheelItemSelectedListener(OnWheelSelected);
        // Shows the preselected value right away; after this, OnWheelSelected keeps the display in
        // step with the wheel.
        mViewNum.setText(data.get(selectPos).numStr);
    }

    /**
     * Row height in dp. The field initializer sets it to 45 before the constructor body runs, so
     * InitWheel starts from 45 and then replaces it with the fitted height.
     */
    private float mItemHeight = 45f;
    /**
     * One wheel row: the number as text, plus a label that is non-empty only on the previous
     * target's row.
     */
    private class ItemData{
        private String numStr;
        private String title;
    }

    private class WheelAdapter<T> extends BaseWheelAdapter<T> {

        private Context mContext;

        public WheelAdapter(Context context){
            this.mContext = context;
        }

        @Override public View bindView(int position, View convertView, ViewGroup container) {
            if(convertView == null ) {
                convertView = new WheelItem(mContext);
            }

            WheelItem item = (WheelItem)convertView;
            // A null item leaves whatever text a reused row already had.
            ItemData it = (ItemData) getItem(position);
            if(it != null){
                item.SetNum(it.numStr);
                item.SetTitle(it.title);
            }

            return convertView;
        }
    }

    /**
     * An inner, non-static class, so each row reads the page's current mItemHeight when it is
     * created.
     */
    public class WheelItem extends FrameLayout {
        private TextView viewNum,viewTitle;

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

        private void init(){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ixtetec_ui_sport_target_item,null);
            // The row height comes from the fitted mItemHeight converted to pixels, so rows match
            // the height given to the wheel with setItemH.
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(mItemHeight));
            this.addView(view,params);

            viewNum = (TextView)view.findViewById(R.id.sport_target_item_num);
            viewTitle = (TextView)view.findViewById(R.id.sport_target_item_title);
        }

        private void SetNum(String num){
            viewNum.setText(num);
        }

        private void SetTitle(String str){
            viewTitle.setText(str);
        }
    }

    /**
     * A null item leaves the number display unchanged.
     */
    private WheelView.OnWheelItemSelectedListener<ItemData> OnWheelSelected = new WheelView.OnWheelItemSelectedListener<ItemData>() {
        @Override
        public void onItemSelected(int position, ItemData o) {
            if(o == null){
                return;
            }

            mViewNum.setText(o.numStr);
        }
    };

    /**
     * Both listeners are field initializers, so they already exist when the constructor calls
     * init() and attaches them.
     */
    private IxtetecOnMultiClickListener OnStart = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if(mType == 1){
                // Parses the selected row's text back to an int; rows were built with
                // String.valueOf, so the value round-trips. The result is stored in mActionData
                // itself, which the caller also holds.
                mActionData.numTarget = Integer.parseInt(mViewWheel.getSelectionItem().numStr);
            }
            else {
                mActionData.timeTarget = Integer.parseInt(mViewWheel.getSelectionItem().numStr);
            }

            // TrainActivity receives the action id, a fixed type of 2, and this page's type as
            // "company".
            Intent it = new Intent(mContext, TrainActivity.class);
            it.putExtra("id",mActionData.actionId);
            it.putExtra("type",2);
            it.putExtra("company",mType);
            mContext.startActivity(it);
        }
    };
}
