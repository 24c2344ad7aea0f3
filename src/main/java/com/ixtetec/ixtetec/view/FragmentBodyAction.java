/*
 * Shows a paged list of exercise actions for one body part, with a slide-up detail overlay. The
 * body string comes from the fragment arguments or a default resource, and init fills m_listData
 * from the ids LogicSport already holds, sorted by the sort field. While m_bHasMoreInfo is set,
 * the adapter adds one trailing placeholder row, and drawing that row asks LogicSport for 20 more
 * actions starting at the current row count. The shared listener appends each reply sorted, or
 * drops the placeholder on an empty or failed reply. ShowAction brings up the detail overlay, and
 * a back press closes it before leaving.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentBodyAction extends IxtetecFragment {
    private String m_body;
    /**
     * Rows the adapter shows; each reply is sorted before being appended, so order by sort holds
     * only within a batch.
     */
    private ArrayList<ActionData> m_listData = new ArrayList<ActionData>();
    /**
     * When true the adapter shows one extra trailing loading row; an empty reply clears it for
     * good, a failed reply clears it for 3 seconds.
     */
    private boolean m_bHasMoreInfo = true;
    /**
     * Stops a second page request while one is pending; the listener resets it when a reply for
     * this body arrives.
     */
    private boolean m_bRequesting = false;

    private UIHead m_viewHead;
    private ListView m_viewList;
    private UIActionOne m_viewActionOne;

    private LogicSport.Listener m_sportListener = new LogicSport.Listener() {
        @Override
        public void OnGetAction(int errcode, String errmsg, final String body, ArrayList<Integer> listAdd) {
            // The listener is registered on the shared LogicSport, so replies for other body parts
            // are ignored here.
            if (!m_body.equals(body))
                return;
            m_bRequesting = false;
            // On error the placeholder is hidden for 3 seconds and then shown again; drawing it
            // again sends a new request, so failures retry about every 3 seconds while the row is
            // on screen.
            if (0 != errcode) {
                m_bHasMoreInfo = false;
                m_adapter.notifyDataSetChanged();
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_bHasMoreInfo = true;
                        m_adapter.notifyDataSetChanged();
                    }
                }, 3000);
                return;
            }
            // An empty page marks the end: the placeholder goes away and no further requests are
            // sent.
            if (listAdd.isEmpty()) {
                m_bHasMoreInfo = false;
                m_adapter.notifyDataSetChanged();
                return;
            }

            // Ids that LogicSport cannot resolve are skipped, so a page may add fewer rows than
            // ids returned.
            ArrayList<ActionData> listData = new ArrayList<ActionData>();
            for (int id : listAdd) {
                ActionData actionData = LogicMgr.Get(LogicSport.class).GetAction(id);
                if (null != actionData) {
                    listData.add(actionData);
                }
            }
            // Ascending by sort; Collections.sort is stable, so equal values keep their reply
            // order.
            Collections.sort(listData, new Comparator<ActionData>() {
                @Override
                public int compare(ActionData o, ActionData t1) {
                    if (o.sort > t1.sort) {
                        return 1;
                    } else if (o.sort < t1.sort) {
                        return -1;
                    }
                    return 0;
                }
            });
            m_listData.addAll(listData);
            m_adapter.notifyDataSetChanged();
        }
    };

    private BaseAdapter m_adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Example: 5 loaded rows with more info pending gives 6, the last being the loading
            // row.
            return m_listData.size() + (m_bHasMoreInfo ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The placeholder position (equal to size) yields null, which getView treats as the
            // loading row.
            if (position >= 0 && position < m_listData.size()) {
                return m_listData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is selectable through the list itself; any interaction is handled inside the
            // item views.
            return false;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Recycled views are bare RelativeLayout hosts holding one child tagged "Item" or
            // "Loading", so a host can switch kinds by replacing that child.
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
            }

            ActionData itemData = (ActionData) getItem(position);
            if (null != itemData) {
                // An existing item child is reused; otherwise the host held the loading layout and
                // is emptied first.
                UIActionItem item = (UIActionItem) convertView.findViewWithTag("Item");
                if (null == item) {
                    item = new UIActionItem(mContext, FragmentBodyAction.this);
                    item.setTag("Item");
                    ((RelativeLayout) convertView).removeAllViews();
                    ((RelativeLayout) convertView).addView(item);
                }
                item.Reload(itemData);
            } else {
                if (m_bHasMoreInfo) {
                    // the trailing placeholder row requests the next page
                    if (!m_bRequesting) {
                        // The offset is the current row count with a page size of 20; with 20 rows
                        // loaded the next request starts at 20.
                        m_bRequesting = true;
                        LogicMgr.Get(LogicSport.class).SendGetAction(m_body, m_listData.size(), 20);
                    }
                    if (null == convertView.findViewWithTag("Loading")) {
                        View loadingLayout = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_loading, parent, false);
                        ImageView loadingImage = loadingLayout.findViewById(R.id.course_loading_imageView);
                        loadingImage.setImageResource(R.drawable.ixtetec_round_spinner);
                        final AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                        // The spinner animation is started through the image view's message queue
                        // rather than inside getView.
                        loadingImage.post(new Runnable() {
                            @Override
                            public void run() {
                                animationDrawable.start();
                            }
                        });
                        loadingLayout.setTag("Loading");
                        ((RelativeLayout) convertView).removeAllViews();
                        ((RelativeLayout) convertView).addView(loadingLayout);
                    }
                }
            }

            return convertView;
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView and mContext are inherited fields; findView and init rely on both being set here
        // first.
        mView = inflater.inflate(R.layout.ixtetec_fragment_body_action, null);
        mContext = getActivity();

        Bundle arguments = getArguments();
        if (null != arguments) {
            m_body = arguments.getString("body");
        } else {
            // Without arguments the chest body type string is used as the body.
            m_body = getResources().getString(R.string.ixtetec_sport_body_type_chest);
        }
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init();
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the same status bar font setting as onCreateView each time the fragment is
        // shown again.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    private void findView() {
        m_viewHead = mView.findViewById(R.id.body_action_head);
        m_viewList = mView.findViewById(R.id.body_action_list);
    }

    private void init() {
        m_viewHead.setOnClickButtonListener(OnHead);
        m_viewHead.setTitle(m_body);

        // The overlay is added on top of the root layout, which must be a RelativeLayout for the
        // cast, and stays invisible until ShowAction.
        m_viewActionOne = new UIActionOne(mContext, this);
        m_viewActionOne.setVisibility(View.INVISIBLE);
        ((RelativeLayout) mView).addView(m_viewActionOne);

        // Registered under the class name and removed in onDestroyView.
        LogicMgr.Get(LogicSport.class).AddListener(m_sportListener, getClass().getName());


        // Seeding uses only the ids already held; if there are none the list starts empty and the
        // placeholder sends the first request.
        m_listData.clear();
        m_bRequesting = false;
        ArrayList<Integer> listData = LogicMgr.Get(LogicSport.class).GetActionByBody(m_body);
        if (listData != null) {
            for (int id : listData) {
                ActionData actionData = LogicMgr.Get(LogicSport.class).GetAction(id);
                if (null != actionData) {
                    m_listData.add(actionData);
                }
            }
        }
        Collections.sort(m_listData, new Comparator<ActionData>() {
            @Override
            public int compare(ActionData o, ActionData t1) {
                if (o.sort > t1.sort) {
                    return 1;
                } else if (o.sort < t1.sort) {
                    return -1;
                }
                return 0;
            }
        });

        // The adapter is attached after 300 ms; the first request is only sent once the
        // placeholder row is drawn.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_viewList.setAdapter(m_adapter);
            }
        }, 300);

        // A forced redraw 3 seconds later, so the placeholder row is drawn again.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_adapter.notifyDataSetChanged();
            }
        }, 3000);
    }

    public void ShowAction(int id) {
        // Refreshed and scrolled to the top before becoming visible, so the slide-in shows the new
        // action from its start.
        m_viewActionOne.Refresh(id);
        m_viewActionOne.ScrollTop();
        // Slides from one screen height below into place over 200 ms.
        TranslateAnimation taFromBottom = new TranslateAnimation(0, 0, DisplayUtils.screenHeight, 0);
        taFromBottom.setDuration(200);
        m_viewActionOne.startAnimation(taFromBottom);
        m_viewActionOne.setVisibility(View.VISIBLE);
    }

    public void HideAction() {
        // Hiding is handed to the overlay, which runs its own exit.
        m_viewActionOne.HideAction();
    }

    @Override
    public boolean handleBackPress() {
        // Back first closes a visible overlay, otherwise leaves; it always returns true so the
        // press is consumed here.
        if (null != m_viewActionOne && View.VISIBLE == m_viewActionOne.getVisibility()) {
            HideAction();
        } else {
            goBack(false);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so later replies no longer reach this
        // fragment's adapter.
        LogicMgr.Get(LogicSport.class).RemoveListener(m_sportListener);
        super.onDestroyView();
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();

        // The overlay is null until init runs, so these activity callbacks check before using it.
        if (null != m_viewActionOne) {
            m_viewActionOne.ScrollTop();
            m_viewActionOne.Stop();
        }
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
        if (null != m_viewActionOne) {
            m_viewActionOne.ScrollTop();
            m_viewActionOne.Start();
        }
    }
}
