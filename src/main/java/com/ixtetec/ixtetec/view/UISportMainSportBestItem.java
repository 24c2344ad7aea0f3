/*
 * Shows one page of up to three best-record tiles and opens the matching sport record when a tile
 * is tapped. reload fills the tiles from item maps, formats each best value according to its type,
 * and looks up each bestId's SportDataBrief in LogicSport. An id with no cached brief gets a
 * placeholder holding only that id and is queued in mDataBriefIds. A LogicSport listener
 * registered in init swaps placeholders for real briefs when they arrive, and resumes a tap that
 * had to wait for full sport data. destroy unregisters that listener.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class UISportMainSportBestItem extends IxtetecRelativeLayout {

    // ---view---
    private LinearLayout mViewRoot1;
    private ImageView mViewIcon1;
    private TextView mViewTitle1;
    private TextView mViewNum1;

    private LinearLayout mViewRoot2;
    private ImageView mViewIcon2;
    private TextView mViewTitle2;
    private TextView mViewNum2;

    private LinearLayout mViewRoot3;
    private ImageView mViewIcon3;
    private TextView mViewTitle3;
    private TextView mViewNum3;

    /**
     * Parallel lists in which index i always refers to tile i (root1, root2, root3), as filled in
     * init.
     */
    private ArrayList<LinearLayout> mRoots = new ArrayList<>();
    private ArrayList<ImageView> mIcons = new ArrayList<>();
    private ArrayList<TextView> mTitles = new ArrayList<>();
    private ArrayList<TextView> mNums = new ArrayList<>();

    private ArrayList<Map<String, Object>> mItems = new ArrayList<>();

    /**
     * One brief per visible tile, at the same index as the tile. Placeholders sit here until
     * GetSportBriefRet replaces them.
     */
    private ArrayList<SportDataBrief> mDataBriefs = new ArrayList<>();
    /**
     * Ids whose brief was not cached during reload and is still awaited.
     */
    private ArrayList<Long> mDataBriefIds = new ArrayList<>();
    /**
     * Brief of the last tapped tile, which a deferred open waits on.
     */
    private SportDataBrief mDataBrief = null;

    // ---logic---
    private boolean mOpenSportRecord = false;

    public UISportMainSportBestItem(FragmentActivity context, IxtetecFragment owner) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_sport_main_sport_best_item, null);
        // -1 is MATCH_PARENT in both directions, so the page fills the pager.
        mView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        addView(mView);
        findView();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void findView() {
        mViewRoot1 = (LinearLayout) mView.findViewById(R.id.lily_root1);
        mViewIcon1 = (ImageView) mView.findViewById(R.id.iv_icon1);
        mViewTitle1 = (TextView) mView.findViewById(R.id.tx_title1);
        mViewNum1 = (TextView) mView.findViewById(R.id.tx_num1);

        mViewRoot2 = (LinearLayout) mView.findViewById(R.id.lily_root2);
        mViewIcon2 = (ImageView) mView.findViewById(R.id.iv_icon2);
        mViewTitle2 = (TextView) mView.findViewById(R.id.tx_title2);
        mViewNum2 = (TextView) mView.findViewById(R.id.tx_num2);

        mViewRoot3 = (LinearLayout) mView.findViewById(R.id.lily_root3);
        mViewIcon3 = (ImageView) mView.findViewById(R.id.iv_icon3);
        mViewTitle3 = (TextView) mView.findViewById(R.id.tx_title3);
        mViewNum3 = (TextView) mView.findViewById(R.id.tx_num3);
    }

    private void init() {
        mViewRoot1.setOnClickListener(onClick1);
        mViewRoot2.setOnClickListener(onClick2);
        mViewRoot3.setOnClickListener(onClick3);

        mRoots.add(mViewRoot1);
        mIcons.add(mViewIcon1);
        mTitles.add(mViewTitle1);
        mNums.add(mViewNum1);

        mRoots.add(mViewRoot2);
        mIcons.add(mViewIcon2);
        mTitles.add(mViewTitle2);
        mNums.add(mViewNum2);

        mRoots.add(mViewRoot3);
        mIcons.add(mViewIcon3);
        mTitles.add(mViewTitle3);
        mNums.add(mViewNum3);

        // Registered under this object's toString(). destroy must run, or the listener stays
        // registered with LogicSport.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    public void reload(ArrayList<Map<String, Object>> items) {

        // A null list clears the page, leaving every tile hidden.
        mItems.clear();

        if( items != null ) {
            mItems.addAll(items);
        }

        for (LinearLayout v : mRoots) {
            v.setVisibility(GONE);
        }

        // Only the first three items are shown; any extra items are ignored.
        int size = Math.min(3, mItems.size());

        mDataBriefIds.clear();
        mDataBriefs.clear();

        for (int i = 0; i < size; i++) {
            Map<String, Object> item = mItems.get(i);
            LinearLayout root = mRoots.get(i);
            ImageView icon = mIcons.get(i);
            TextView title = mTitles.get(i);
            TextView num = mNums.get(i);

            root.setVisibility(VISIBLE);

            // The map values are cast directly. "title", "icon", "type" and "best" must be
            // Integers and "bestId" a Long, as UISportMainSportBest.reload supplies them.
            title.setText((int) item.get("title"));
            icon.setImageResource((int) item.get("icon"));

            int type = (int) item.get("type");
            int best = (int) item.get("best");
            long bestId = (long) item.get("bestId");

            SportDataBrief dataBrief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(bestId);
            if (dataBrief != null) {
                mDataBriefs.add(dataBrief);
            } else {
                SportDataBrief dataBrief2 = new SportDataBrief();
                dataBrief2.id = bestId;
                mDataBriefs.add(dataBrief2);
                mDataBriefIds.add(bestId);
            }

            switch (type) {
                case UISportMainSportBest.Item_Type_Dis:
                case UISportMainSportBest.Item_Type_Climbing_Dis:
                    // Shows best / 1000 with two decimals, so 5230 gives "5.23". A value of zero
                    // or less shows "--" in every case.
                    if (best > 0) {
                        num.setText(String.format(Locale.getDefault(), "%.2f", (float) best / 1000));
                    } else {
                        num.setText("--");
                    }
                    break;
                case UISportMainSportBest.Item_Type_Dur:
                case UISportMainSportBest.Item_Type_Dis_Speed:
                    if (best > 0) {
                        // Splits seconds into hours, minutes and seconds, so 3725 gives
                        // "01:02:05".
                        num.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", best / 3600, best % 3600 / 60, best % 60));
                    } else {
                        num.setText("--");
                    }
                    break;
                case UISportMainSportBest.Item_Type_Speed:
                    if (best > 0) {
                        // Splits seconds into minutes and seconds, so 330 gives "05'30''". A type
                        // with no case leaves the previous text unchanged.
                        num.setText(String.format(Locale.getDefault(), "%02d'%02d''", best / 60, best % 60));
                    } else {
                        num.setText("--");
                    }
                    break;
                case UISportMainSportBest.Item_Type_Step:
                    if (best > 0) {
                        num.setText(String.format(Locale.getDefault(), "%d", best));
                    } else {
                        num.setText("--");
                    }
                    break;
            }

        }
    }

    /**
     * Each tile's listener passes its own index to onClick.
     */
    private IxtetecOnMultiClickListener onClick1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            UISportMainSportBestItem.this.onClick(0);
        }
    };
    private IxtetecOnMultiClickListener onClick2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            UISportMainSportBestItem.this.onClick(1);
        }
    };
    private IxtetecOnMultiClickListener onClick3 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            UISportMainSportBestItem.this.onClick(2);
        }
    };

    private void onClick(int idx) {
        // Ignores taps on tiles that are not filled, and taps whose brief has no positive dataId.
        if (idx >= mDataBriefs.size()) {
            return;
        }
        SportDataBrief dataBrief = mDataBriefs.get(idx);
        if (dataBrief.dataId <= 0) {
            return;
        }

        mDataBrief = dataBrief;

        openSportRecord(true);
    }

    private void openSportRecord(boolean open) {
        if (mDataBrief == null) {
            return;
        }

        // Interaction, training and action types open the action record; every other type opens
        // the outdoor record.
        if (mDataBrief.type == SportDataBrief.TypeInteract
                || mDataBrief.type == SportDataBrief.TypeTrain
                || mDataBrief.type == SportDataBrief.TypeActionNum
                || mDataBrief.type == SportDataBrief.TypeActionTime) {

            // open is true only on a direct tap. If the full sport data is not cached yet, the tap
            // shows loading and returns, and GetSportRet later calls again with open false to skip
            // this check.
            if (open) {
                SportActionData actionData = (SportActionData) LogicMgr.Get(LogicSport.class).GetSport(mDataBrief.dataId);
                if (actionData == null) {
                    mOpenSportRecord = true;
                    Loading.show(mContext);
                    return;
                }
            }

            FragmentActionRecord2 actionRecord = new FragmentActionRecord2();
            Bundle bundle = new Bundle();
            // The fragment receives the brief's id, not its dataId.
            bundle.putLong("dataId", mDataBrief.id);
            bundle.putBoolean("clear", false);
            actionRecord.setArguments(bundle);

            mOwner.AddFragment(R.id.actmain_fragments, actionRecord);
        } else {

            if (open) {
                SportRunoutData runoutData = (SportRunoutData) LogicMgr.Get(LogicSport.class).GetSport(mDataBrief.dataId);
                if (runoutData == null) {
                    mOpenSportRecord = true;
                    Loading.show(mContext);
                    return;
                }
            }

            FragmentRunoutdoorRecord2 runoutdoorRecord = FragmentRunoutdoorRecord2.getInstance(mDataBrief.id,
                    mDataBrief.dataId, false, false, false);
            mOwner.AddFragment(R.id.actmain_fragments, runoutdoorRecord);
        }

    }

    public void destroy() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
    }

    private LogicSport.Listener mSportListener = new LogicSport.Listener() {

        @Override
        public void GetSportBriefRet(int ret, String errmsg, Map<Long, Boolean> ids) {

            // On failure, the placeholders and the pending ids are left unchanged.
            if (ret != 0) {
                return;
            }

            ArrayList<Long> removeIds = new ArrayList<>();

            // For each pending id that is now cached, the placeholder with the same id is replaced
            // at the same index. A later tap then sees the real dataId.
            for (Long id : mDataBriefIds) {
                SportDataBrief dataBrief = LogicMgr.Get(LogicSport.class).GetSportDataBrief(id);

                if (dataBrief == null) {
                    continue;
                }

                boolean find = false;
                for (int i = 0; i < mDataBriefs.size(); i++) {
                    find = mDataBriefs.get(i).id == dataBrief.id;
                    if (find) {
                        mDataBriefs.remove(i);
                        mDataBriefs.add(i, dataBrief);
                        removeIds.add(id);
                        break;
                    }
                }
            }

            // Resolved ids are removed after the loop so that mDataBriefIds is not changed while
            // it is being iterated.
            mDataBriefIds.removeAll(removeIds);
        }

        // 获取运动数据返回
        @Override
        public void GetSportRet(int ret, String errmsg, long dataId) {
            // Closes loading for every result, including failures and results for other data ids.
            Loading.close();
            if (ret != 0) {
                return;
            }
            // Continues only for the record this item is waiting on. Another item's fetch, or a
            // stale result, is ignored.
            if (mDataBrief == null
                    || !mOpenSportRecord
                    || dataId != mDataBrief.dataId) {
                return;
            }
            mOpenSportRecord = false;
            openSportRecord(false);
        }

    };

}
