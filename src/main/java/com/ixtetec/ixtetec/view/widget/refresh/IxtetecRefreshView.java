/*
 * Fills in the hooks of RefreshBaseView with a header built from the generated view binding. The
 * base constructor calls createHeaderView; the base class then reports pulls and the refresh
 * through onStateChanged and the outcome through onRefreshFinished. The time of the last
 * successful refresh is written to and read from TimeSPUtil under a key built from this view's id,
 * so it shows again on the next pull.
 */
package com.ixtetec.ixtetec.view.widget.refresh;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.LayoutRefreshHeaderBinding;

/**
 * The app's pull-to-refresh container. Its header (layout_refresh_header) shows an arrow and a
 * tip while pulling, a spinner while refreshing, then the result; below the tip, the time of the
 * last successful refresh, kept with TimeSPUtil under this view's id.
 */
public class IxtetecRefreshView extends RefreshBaseView {

    /**
     * Assigned by createHeaderView while the base constructor runs, before this class's field
     * initialisers; giving this field an initialiser would set it back to null afterwards.
     */
    private LayoutRefreshHeaderBinding mHeaderBinding;

    public IxtetecRefreshView(Context context) {
        super(context);
    }

    public IxtetecRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderView() {
        mHeaderBinding = LayoutRefreshHeaderBinding.inflate(LayoutInflater.from(getContext()), this, false);
        // Only the pull-progress part of the header shows at first; the result row and the spinner
        // wait for their states.
        mHeaderBinding.llOk.setVisibility(View.GONE);
        mHeaderBinding.pbRefresh.setVisibility(View.GONE);
        return mHeaderBinding.getRoot();
    }

    @Override
    protected int getHeaderHeight() {
        // 60 dp in pixels, e.g. 180 px at density 3; it is also the pull distance that triggers a
        // refresh.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private String timeKey() {
        // Views without an id all share the key built from View.NO_ID.
        return "refresh_time_" + getId();
    }

    @Override
    protected void onStateChanged(int state) {
        if (mHeaderBinding == null) return;
        // Idle is skipped so the result set by onRefreshFinished stays visible: finishRefresh
        // calls that first and only then sets the idle state.
        if (state == STATE_IDLE) return;
        mHeaderBinding.llOk.setVisibility(View.GONE);
        mHeaderBinding.llRefresh.setVisibility(View.VISIBLE);
        String last = TimeSPUtil.getInstance(getContext()).getRefreshTime(timeKey());
        // An empty stored time hides the line rather than showing the label with no time.
        mHeaderBinding.tvTime.setVisibility(last.isEmpty() ? View.GONE : View.VISIBLE);
        mHeaderBinding.tvTime.setText(getContext().getString(R.string.ixtetec_refresh_last_time, last));
        switch (state) {
            case STATE_PULLING:
                mHeaderBinding.ivRefresh.setVisibility(View.VISIBLE);
                mHeaderBinding.ivRefresh.setRotation(0);
                mHeaderBinding.pbRefresh.setVisibility(View.GONE);
                mHeaderBinding.tvTip.setText(R.string.ixtetec_refresh_pull);
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderBinding.ivRefresh.setVisibility(View.VISIBLE);
                // The arrow turns over once the pull passes the header height, showing that
                // letting go will refresh.
                mHeaderBinding.ivRefresh.setRotation(180);
                mHeaderBinding.pbRefresh.setVisibility(View.GONE);
                mHeaderBinding.tvTip.setText(R.string.ixtetec_refresh_release);
                break;
            case STATE_REFRESHING:
                mHeaderBinding.ivRefresh.setVisibility(View.GONE);
                mHeaderBinding.pbRefresh.setVisibility(View.VISIBLE);
                mHeaderBinding.tvTip.setText(R.string.ixtetec_refresh_refreshing);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefreshFinished(boolean success) {
        if (success) {
            // Only a successful refresh updates the stored time, as month-day and 24-hour time,
            // and it is saved even when the header binding is missing.
            TimeSPUtil.getInstance(getContext()).setRefreshTime(timeKey(),
                    DateFormat.format("MM-dd HH:mm", System.currentTimeMillis()).toString());
        }
        if (mHeaderBinding == null) return;
        mHeaderBinding.llRefresh.setVisibility(View.GONE);
        mHeaderBinding.llOk.setVisibility(View.VISIBLE);
        mHeaderBinding.tvOk.setText(success ? R.string.ixtetec_refresh_success : R.string.ixtetec_refresh_fail);
    }
}
