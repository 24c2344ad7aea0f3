/*
 * Shows the training screen's block of body-area shortcuts and recommended actions, both read from
 * LogicSport, and reports its pixel height to the host through TrainMainItemCallback.heightChange.
 * The constructor inflates the layout, binds views, and hides everything until data arrives; then
 * showActionBody and showActions run once and again on each successful LogicSport callback. The
 * two show methods share mActionContentH and each other's visibility state, so whichever runs last
 * reports the height for both sections. Recommended actions are held in mActionDatas, sorted by
 * their sort field, and fed two per row to a ListView through mAdapter. Tapping an item opens a
 * fragment in the owner's fragment container.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UITrainActionContent extends IxtetecRelativeLayout implements FragmentSport.TrainMainItem{
    /**
     * Receives heightChange reports; may be null, in which case height changes are simply not
     * reported.
     */
    private FragmentSport.TrainMainItemCallback mCallBack = null;

    private LinearLayout mViewAll = null;

    private LinearLayout mViewBodyRoot = null;

    private RelativeLayout mViewBody1 = null;
    private IxtetecImageView mViewBodyImg1 = null;
    private TextView mViewBodyName1 = null;

    private RelativeLayout mViewBody2 = null;
    private IxtetecImageView mViewBodyImg2 = null;
    private TextView mViewBodyName2 = null;

    private RelativeLayout mViewBody3 = null;
    private IxtetecImageView mViewBodyImg3 = null;
    private TextView mViewBodyName3 = null;

    private RelativeLayout mViewBody4 = null;
    private IxtetecImageView mViewBodyImg4 = null;
    private TextView mViewBodyName4 = null;

    private RelativeLayout mViewline = null;

    private ListView mViewActions = null;

    /**
     * Backing list for mAdapter, rebuilt in place by showActions so the adapter keeps the same
     * reference.
     */
    private ArrayList<ActionData>   mActionDatas = new ArrayList<>();
    private ArrayList<ActionBody>   mActionBodys = null;

    /**
     * Pixel height given to the recommendations ListView, 0 when there are no recommendations;
     * added to the header and body heights in every heightChange report.
     */
    private int mActionContentH = 0;

    private TextView mViewMainHeadTitle = null;
    private TextView mViewMainHeadRightTitle = null;
    private ImageView mViewMainHeadRightIcon = null;

    /**
     * Hands off to findView and init, which must run in that order because init uses the views
     * findView binds.
     */
    public UITrainActionContent(FragmentActivity context, IxtetecFragment owner, FragmentSport.TrainMainItemCallback callBack) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_train_action_content, null);
        addView(mView);

        mCallBack = callBack;

        findView();
        init();
    }

    private void findView() {
        mViewAll = mView.findViewById(R.id.train_action_content_all);

        mViewBodyRoot = mView.findViewById(R.id.train_action_content_body);
        mViewBody1 = mView.findViewById(R.id.train_action_content_1);
        mViewBodyImg1 = mView.findViewById(R.id.train_action_content_img_1);
        mViewBodyName1 = mView.findViewById(R.id.train_action_content_title_1);
        mViewBody2 = mView.findViewById(R.id.train_action_content_2);
        mViewBodyImg2 = mView.findViewById(R.id.train_action_content_img_2);
        mViewBodyName2 = mView.findViewById(R.id.train_action_content_title_2);
        mViewBody3 = mView.findViewById(R.id.train_action_content_3);
        mViewBodyImg3 = mView.findViewById(R.id.train_action_content_img_3);
        mViewBodyName3 = mView.findViewById(R.id.train_action_content_title_3);
        mViewBody4 = mView.findViewById(R.id.train_action_content_4);
        mViewBodyImg4 = mView.findViewById(R.id.train_action_content_img_4);
        mViewBodyName4 = mView.findViewById(R.id.train_action_content_title_4);

        mViewline = mView.findViewById(R.id.train_action_line);

        mViewActions = mView.findViewById(R.id.train_action_recommend_root);

        mViewMainHeadTitle = mView.findViewById(R.id.main_item_head_title);
        mViewMainHeadRightTitle = mView.findViewById(R.id.main_item_head_right_title);
        mViewMainHeadRightIcon = mView.findViewById(R.id.main_item_head_right_icon);
    }

    private void init() {
        mViewAll.setOnClickListener(OnAll);

        mViewBody1.setOnClickListener(OnBody1);
        mViewBody2.setOnClickListener(OnBody2);
        mViewBody3.setOnClickListener(OnBody3);
        mViewBody4.setOnClickListener(OnBody4);

        mViewBodyRoot.setVisibility(View.GONE);
        mViewline.setVisibility(View.GONE);

        mViewActions.setVisibility(View.GONE);
        mViewActions.setAdapter(mAdapter);

        // The whole item stays hidden until one of the show methods finds data and makes it
        // visible.
        setVisibility(View.GONE);

        showActionBody();
        showActions();

        // toString() gives this instance's identity string as the registration key.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    public void setItemCallback(FragmentSport.TrainMainItemCallback callBack) {
        mCallBack = callBack;
    }

    /**
     * Height reported here: no bodies gives 53dp plus the list height; with bodies and a visible
     * list, 70+11+70+12 = 163dp plus the list height; with bodies but mActionContentH 0, 70+60+13
     * = 143dp.
     */
    private void showActionBody() {
        mActionBodys = LogicMgr.Get(LogicSport.class).GetActionBodys();
        if (mActionBodys == null || mActionBodys.isEmpty()) {
            mViewBodyRoot.setVisibility(View.GONE);
            mViewline.setVisibility(View.GONE);
            if (mCallBack != null) {
                mCallBack.heightChange(this, DisplayUtils.dip2px(53) + mActionContentH);
            }
            return;
        }

        mViewBodyRoot.setVisibility(View.VISIBLE);
        mViewAll.setVisibility(View.VISIBLE);
        // The divider copies the list's visibility so it only shows when both sections are
        // visible.
        mViewline.setVisibility(mViewActions.getVisibility());

        RelativeLayout viewBody;
        IxtetecImageView viewImg;
        TextView viewName;
        // Fills up to four fixed slots from mActionBodys; entries past the fourth are not shown.
        for (int i = 0; i < 4; ++i) {
            if (i == 0) {
                viewBody = mViewBody1;
                viewImg = mViewBodyImg1;
                viewName = mViewBodyName1;
            } else if (i == 1) {
                viewBody = mViewBody2;
                viewImg = mViewBodyImg2;
                viewName = mViewBodyName2;
            } else if (i == 2) {
                viewBody = mViewBody3;
                viewImg = mViewBodyImg3;
                viewName = mViewBodyName3;
            } else {
                viewBody = mViewBody4;
                viewImg = mViewBodyImg4;
                viewName = mViewBodyName4;
            }

            // An empty slot is INVISIBLE rather than GONE so the filled slots keep their
            // positions; the "all" view is hidden unless all four slots are filled, e.g. with
            // three bodies the fourth pass hides it.
            if (i >= mActionBodys.size()) {
                viewBody.setVisibility(View.INVISIBLE);
                mViewAll.setVisibility(View.GONE);
            } else {
                viewBody.setVisibility(View.VISIBLE);
                final  IxtetecImageView tmpImg = viewImg;
                final String tmpPath = mActionBodys.get(i).img;
                // The image load is posted to the view's message queue instead of running inside
                // this loop; tmpImg and tmpPath are final copies because the loop variables change
                // on each pass.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImage(tmpImg, tmpPath);
                    }
                });
                viewName.setText(mActionBodys.get(i).body);

                setVisibility(View.VISIBLE);
                if (mCallBack != null) {
                    // mActionContentH is whatever the last showActions call left, so this report
                    // includes the list height only once recommendations have loaded.
                    if (mActionContentH > 0) {
                        mCallBack.heightChange(this, DisplayUtils.dip2px(70 + 11 + 70 + 12) + mActionContentH);
                    } else {
                        mCallBack.heightChange(this, DisplayUtils.dip2px(70 + 60 + 13) + mActionContentH);
                    }
                }
            }
        }
    }

    private void showActions() {
        // Resolves recommended action ids of type 0 to ActionData through GetAction; a null id
        // list is treated like an empty one by the loop condition.
        ArrayList<Integer> hots = LogicMgr.Get(LogicSport.class).GetSportRecommendActionByType(0);
        mActionDatas.clear();
        Integer id;
        ActionData data;
        for (int i = 0; hots != null && i < hots.size(); ++i) {
            id = hots.get(i);
            data = LogicMgr.Get(LogicSport.class).GetAction(id);
            // Ids with no cached ActionData are skipped, so the list can be shorter than the id
            // list, or empty.
            if (null != data) mActionDatas.add(data);
        }
        // With no actions the list, divider and height are cleared, and the adapter is still
        // notified so the ListView drops any old rows.
        if (mActionDatas.isEmpty()) {
            mViewActions.setVisibility(View.GONE);
            mViewline.setVisibility(View.GONE);
            mActionContentH = 0;
            mAdapter.notifyDataSetChanged();
            if (mCallBack != null) {
                mCallBack.heightChange(this, mActionContentH + DisplayUtils.dip2px(70 + 60 + 13));
            }
            return;
        }

        mViewActions.setVisibility(View.VISIBLE);
        // Divider shows only if the body section is also visible.
        mViewline.setVisibility(mViewBodyRoot.getVisibility());

        // Ascending by sort; Integer.compare orders correctly even for values whose difference
        // would overflow an int.
        Collections.sort(mActionDatas, new Comparator<ActionData>() {
            @Override
            public int compare(ActionData o1, ActionData o2) {
                return Integer.compare(o1.sort, o2.sort);
            }
        });

        // Must follow the fill and sort because getCount reads mActionDatas: 5 actions give
        // (5+1)/2 = 3 rows, so 3*123-8 = 361dp; the ListView is given this fixed height.
        mActionContentH = DisplayUtils.dip2px((mAdapter.getCount() * 123) - 8);
        mViewActions.getLayoutParams().height = mActionContentH;
        mViewActions.requestLayout();
        mAdapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        if (mCallBack != null) {
            if (mViewBodyRoot.getVisibility() == View.VISIBLE) {
                mCallBack.heightChange(this, DisplayUtils.dip2px(70 + 11 + 70 + 12) + mActionContentH);
            } else {
                mCallBack.heightChange(this, DisplayUtils.dip2px(53) + mActionContentH);
            }
        }
    }

    private void showActionsD() {
        ArrayList<Integer> hots = LogicMgr.Get(LogicSport.class).GetSportRecommendActionByType(0);
        if (hots == null || hots.isEmpty()) {
            mViewActions.setVisibility(View.GONE);
            mViewline.setVisibility(View.GONE);
            mActionContentH = 0;
            if (mCallBack != null) {
                mCallBack.heightChange(this, mActionContentH + DisplayUtils.dip2px(70 + 60 + 13));
            }
            return;
        }

        mViewActions.setVisibility(View.VISIBLE);
        mViewActions.removeAllViews();
        mViewline.setVisibility(mViewBodyRoot.getVisibility());

        mActionDatas.clear();
        Integer id;
        ActionData data;
        for (int i = 0; i < hots.size(); ++i) {
            id = hots.get(i);
            data = LogicMgr.Get(LogicSport.class).GetAction(id);
            if (null != data) mActionDatas.add(data);
        }
        Collections.sort(mActionDatas, new Comparator<ActionData>() {
            @Override
            public int compare(ActionData o1, ActionData o2) {
                return Integer.compare(o1.sort, o2.sort);
            }
        });

        ActionData lastData = null;
        UITrainActionRecommendItem item =  null;
        for (ActionData acdata : mActionDatas) {
            if (null != lastData) {
                item = new UITrainActionRecommendItem(mContext, mOwner);
                item.Load(lastData, acdata);
                item.setLastItem(false);
                mViewActions.addView(item);
                item.setId(mViewActions.getChildCount());
                Log.d(TAG, "showActions: " + mViewActions.getChildCount());
                lastData = null;
            } else {
                lastData = acdata;
            }
        }
        if (null != lastData) {
            item = new UITrainActionRecommendItem(mContext, mOwner);
            item.Load(lastData, null);
            item.setLastItem(false);
            mViewActions.addView(item);
            Log.d(TAG, "showActions: " + mViewActions.getChildCount());
        }

        if (null != item) {
            item.setLastItem(true);
        } else {
            mViewActions.setVisibility(View.GONE);
            mViewline.setVisibility(View.GONE);
        }

        setVisibility(View.VISIBLE);

        mActionContentH = DisplayUtils.dip2px((mAdapter.getCount() * 123) - 8);
        if (mCallBack != null) {
            if (mViewBodyRoot.getVisibility() == View.VISIBLE) {
                mCallBack.heightChange(this, DisplayUtils.dip2px(70 + 11 + 70 + 12) + mActionContentH);
            } else {
                mCallBack.heightChange(this, DisplayUtils.dip2px(53) + mActionContentH);
            }
        }
    }

    /**
     * Both callbacks ignore non-zero results and keep the data already shown; on success they
     * re-read LogicSport and redraw their section.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void OnGetActionBody(int result, String message) {
            if (result != 0) return;

            showActionBody();
        }

        @Override
        public void OnGetSportRecommendAction(int result, String message) {
            if (result != 0) return;

            showActions();
        }
    };

    /**
     * Each row holds two actions, so the row count rounds up: 4 actions give 2 rows, 5 give 3.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return (mActionDatas.size() + 1) / 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UITrainActionRecommendItem itemView = null;
            // Only views this adapter created carry the "Item" tag, so only those are reused for
            // recycling.
            if (convertView != null && convertView.getTag() != null && convertView.getTag().equals("Item")) {
                itemView = (UITrainActionRecommendItem) convertView;
            } else {
                itemView = new UITrainActionRecommendItem(mContext, mOwner);
                itemView.setTag("Item");
            }

            ActionData hot1 = null;
            ActionData hot2 = null;
            // Row p shows indices 2p and 2p+1; for an odd count the last row's second action is
            // null, which Load shows as an empty slot.
            if (mActionDatas.size() > position * 2) hot1 = mActionDatas.get(position * 2);
            if (mActionDatas.size() > position * 2 + 1) hot2 = mActionDatas.get(position * 2 + 1);

            itemView.Load(hot1, hot2);
            // Only the final row gets setLastItem(true).
            itemView.setLastItem(position == getCount() - 1);

            return itemView;
        }
    };

    /**
     * Opens the full body list fragment.
     */
    private IxtetecOnMultiClickListener OnAll = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentActionBodyAll fragment = new FragmentActionBodyAll();
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Each body slot opens FragmentBodyAction for the body at its index, passing its name under
     * the "body" key; a tap on a slot whose index is beyond the list does nothing.
     */
    private IxtetecOnMultiClickListener OnBody1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mActionBodys.isEmpty()) return;
            FragmentBodyAction fragment = new FragmentBodyAction();
            Bundle args = new Bundle();
            args.putString("body", mActionBodys.get(0).body);
            fragment.setArguments(args);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnBody2 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mActionBodys.size() < 2) return;
            FragmentBodyAction fragment = new FragmentBodyAction();
            Bundle args = new Bundle();
            args.putString("body", mActionBodys.get(1).body);
            fragment.setArguments(args);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnBody3 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mActionBodys.size() < 3) return;
            FragmentBodyAction fragment = new FragmentBodyAction();
            Bundle args = new Bundle();
            args.putString("body", mActionBodys.get(2).body);
            fragment.setArguments(args);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnBody4 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mActionBodys.size() < 4) return;
            FragmentBodyAction fragment = new FragmentBodyAction();
            Bundle args = new Bundle();
            args.putString("body", mActionBodys.get(3).body);
            fragment.setArguments(args);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Removing before adding means a re-attach, or an attach right after init registered the
     * listener, does not depend on AddListener rejecting a second copy.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, toString());
    }

    /**
     * Unregistering on detach stops LogicSport callbacks from reaching a view no longer on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDetachedFromWindow();
    }

    /**
     * Blends each text colour's red channel toward 255 by alpha and uses it for all three
     * channels, giving a grey: red 51 at alpha 0.5 becomes 51 + 204*0.5 = 153; the compound
     * assignment truncates the float back to int.
     */
    @Override
    public void setTopAlpha(float alpha) {
        int r = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        r += (255 - r) * alpha;
        mViewMainHeadTitle.setTextColor(Color.rgb(r, r, r));
        r = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_light));
        r += (255 - r) * alpha;
        mViewMainHeadRightTitle.setTextColor(Color.rgb(r, r, r));
        mViewMainHeadRightIcon.setColorFilter(Color.rgb(r, r, r));
    }
}
