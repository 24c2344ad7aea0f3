/*
 * Drives a mine-page panel that shows this week's sport minutes and burning, plus the latest
 * weight record, and opens a detail fragment when either card is tapped. Init assigns mView, wires
 * the cards, registers a LogicState listener and fills the week totals once. Weight is drawn from
 * the cached list when it has entries. Otherwise a fetch is sent, and the listener redraws after a
 * successful reply until the view detaches.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.IxtetecUiMineSportBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.LogicSport
import com.ixtetec.ixtetec.logic.LogicState
import com.ixtetec.ixtetec.logic.data.WeightData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout
import java.util.Calendar

class UIMineSport(context: FragmentActivity, rootView: View, owner: IxtetecFragment) : IxtetecRelativeLayout(context, owner) {
    /**
     * Binds lazily against mView, so it must not be read before init assigns mView from rootView.
     */
    private val mBinding: IxtetecUiMineSportBinding by lazy {
        DataBindingUtil.bind(mView)!!
    }
    private val mLogicState: LogicState by lazy {
        LogicMgr.Get(LogicState::class.java)
    }
    private val mLogicSport: LogicSport by lazy {
        LogicMgr.Get(LogicSport::class.java)
    }
    private val mLogicMine: LogicMine by lazy {
        LogicMgr.Get(LogicMine::class.java)
    }
    /**
     * This is evaluated once, so every later refresh reads the list object obtained on first
     * access.
     */
    private val mUserWeightInfo by lazy {
        mLogicState.GetUserWeightInfo()
    }
    /**
     * Get, update and delete replies all redraw the weight, but only when code is 0; other codes
     * leave the shown values unchanged.
     */
    private val mOnState = object : LogicState.Listener() {
        override fun GetWeightRet(code: Int, msg: String) {
            if (code == 0) {
                refreshWeightData()
            }
        }
        override fun UpdateWeightRet(code: Int, msg: String, data: WeightData?) {
            if (code == 0) {
                refreshWeightData()
            }
        }
        override fun DeleteWeightRet(code: Int, msg: String, data: WeightData?) {
            if (code == 0) {
                refreshWeightData()
            }
        }
    }
    init {
        // This must come first, because the click wiring below is the first access to mBinding,
        // which binds mView.
        mView = rootView
        mBinding.cardView1.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                mOwner.AddFragment(R.id.actmain_fragments, FragmentMineSportData())
            }
        })
        mBinding.cardView2.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                mOwner.AddFragment(R.id.actmain_fragments, FragmentWeightMain())
            }
        })

        mLogicState.AddListener(mOnState, javaClass.simpleName)
        refreshWeekSportData()
        if (mUserWeightInfo.isEmpty()) {
            mLogicState.SendGetWeight()
        } else {
            refreshWeightData()
        }
    }
    // Sums sport time (minutes) and burning from the start of the week up to today
    private fun refreshWeekSportData() {
        var time_len = 0
        var burning = 0f
        var time_start = DateUtils.GetCurServerDate()
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving the start of
        // today.
        time_start = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", time_start))
        val TIME_DAY = 24 * 3600 * 1000
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = DateUtils.GetCurServerDate()
        // With Calendar numbering Sunday is 1. On a Wednesday date is 4, so days 1 to 4 map to
        // offsets of 3, 2, 1 and 0 days back, covering Sunday through today.
        val date = calendar.get(Calendar.DAY_OF_WEEK)
        for (day in 1..7) {
            if (day > date) {
                continue
            }
            val time = time_start - ((date - day) * TIME_DAY)
            // Days with no stored data are skipped.
            val all_data = mLogicMine.GetAllDataByDate(time) ?: continue
            for (sport in all_data.sportData) {
                val data = mLogicSport.GetSportDataBrief(sport) ?: continue
                // Division truncates per record, so two records with timeLen 90 add 2, not 3.
                time_len += data.timeLen / 60
                burning += data.burning.toFloat()
            }
        }
        mBinding.tvWeekTime.setText(time_len.toString())
        mBinding.tvWeekBurnTip.setText(mContext.getString(R.string.ixtetec_sport_record_week_burn, burning.toInt()))
    }
    private fun refreshWeightData() {
        if (mUserWeightInfo.isEmpty()) {
            return
        }
        // Only the first entry is shown, and its weight is divided by 1000 before display.
        val data = mUserWeightInfo[0]
        mBinding.tvWeight.setText((data.weight / 1000).toString())
        mBinding.tvLastRecord.setText(DateUtils.TimeToDate(mContext.getString(R.string.ixtetec_sport_record_last_record_time), data.date))
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLogicState.RemoveListener(mOnState)
    }
}
