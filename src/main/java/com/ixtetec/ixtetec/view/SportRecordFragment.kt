/*
 * Shows a user's sport record as a single-page recycler list with no pull-to-refresh. The fragment
 * registers an observer on the view model's boolean result LiveData, then asks the view model to
 * load data for the user id taken from its arguments. When the result is true, getCells builds a
 * header cell plus one three-column row per activity with a positive total, and the adapter
 * receives them on the main thread. When it is false, the adapter shows its error state.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentBaseRvBinding
import com.ixtetec.ixtetec.logic.viewmodel.SportRecordViewModel
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.SportRecordCell
import com.ixtetec.ixtetec.view.recyclerview.cell.SportRecordCellData
import com.ixtetec.ixtetec.view.recyclerview.cell.SportRecordHeaderCell
import io.reactivex.Observable
import java.math.BigDecimal
import kotlin.math.ceil

class SportRecordFragment: IxtetecRVFragment<Any, SportRecordViewModel, RVLoadMoreCommonAdapter>() {

    companion object {

        /**
         * Factory that stores the user id in the arguments bundle under "userId", the same key
         * mUserId reads back.
         */
        fun getInstance(userId: Long): SportRecordFragment {
            val sportRecordFragment = SportRecordFragment()
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            sportRecordFragment.arguments = bundle
            return sportRecordFragment
        }
    }

    /**
     * Falls back to -1 only when the fragment has no arguments; a bundle without the key yields
     * getLong's default of 0 instead.
     */
    private val mUserId by lazy { arguments?.getLong("userId") ?: -1L }

    override fun onViewInit() {
        // Creates the view model before onRecyclerViewInit runs, which uses it for both observing
        // and requesting.
        mViewModel = SportRecordViewModel()
    }

    override fun onRecyclerViewInit() {
        (mBinding as FragmentBaseRvBinding).ixtetecRefreshView.isEnabled = false
        // The observer is attached before the request is sent, so the response has a registered
        // consumer.
        putRecyclerViewToRoot()
        initObserver()

        mViewModel.sendGetUserSport(mUserId)
    }

    private fun initObserver() {
        mViewModel.getUserSportDataLiveData.observe(viewLifecycleOwner, Observer {
            // The cells are built only on success. The list argument is null because getCells
            // ignores it and reads everything from the view model.
            if (it) getCells(null)
                .compose(SwitchSchedulersUtil.toMainThread())
                .subscribe(object : SimpleObserver<List<ICell>>() {
                    override fun onNext(cells: List<ICell>) {
                        // Cells are appended rather than replacing existing content, so a second
                        // true emission would duplicate the rows.
                        mAdapter.addAll(cells)
                    }

                })
            else mAdapter.showError()
        })
    }

    /**
     * Everything arrives in one request, so a load-more trigger just ends paging by showing the
     * no-more footer.
     */
    override fun onLoadMore() {
        mAdapter.hideLoadMore()
        mAdapter.showNoMore()
    }

    override fun onPullRefresh() {
        //do nothing
    }

    /**
     * Emits the cell list once through onNext and never calls onComplete. An activity row is added
     * only when its rounded total is above zero, so the header is the only cell that always
     * appears.
     */
    override fun getCells(list: List<Any>?): Observable<List<ICell>> {
        return Observable.create { emitter ->
            val cells = ArrayList<ICell>()
            // The header takes two values from the view model: total sport minutes and this
            // month's sport minutes.
            cells.add(SportRecordHeaderCell(arrayOf(mViewModel.getTotalSportMin(), mViewModel.getMonthSportMin())))

            // timeLen is divided by 60 and rounded up, for example 125 becomes 2.08 and then 3. A
            // null course or null timeLen gives 0, which hides the row.
            val courseFit = ceil((mViewModel.getCourseData()?.timeLen?.div(60f) ?: 0f).toDouble()).toInt()
            if (courseFit > 0) {
                cells.add(SportRecordCell(arrayOf(
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_time_total_fit),
                        courseFit,
                        getString(R.string.ixtetec_sport_record_time_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_total_burn),
                        mViewModel.getCourseData()?.burning ?: 0,
                        getString(R.string.ixtetec_sport_record_burn_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_month_fit),
                        mViewModel.getMonthCourseMin(),
                        getString(R.string.ixtetec_sport_record_time_unit)
                    )
                )))
            }

            // Distance is divided by 1000 and rounded to two decimals. The mode 4 passed to
            // setScale is BigDecimal's half-up rounding. For example, 1236 becomes 1.236 and then
            // 1.24. Anything under 5 rounds to 0.00 and hides the walk row.
            val walkDistance = BigDecimal((mViewModel.getWalkData()?.distance?.div(1000f) ?: 0f).toDouble())
                .setScale(2, 4).toFloat()
            // The comparison uses the rounded value, so a tiny nonzero distance still suppresses
            // the row.
            if (walkDistance > 0) {
                cells.add(SportRecordCell(arrayOf(
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_distance_total_walk),
                        walkDistance,
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_largest_distance),
                        BigDecimal((mViewModel.getWalkData()?.best1?.div(1000f) ?: 0f).toDouble()).setScale(2, 4).toFloat(),
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_month_walk),
                        mViewModel.getMonthWalkDistance(),
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    )
                )))
            }

            // Uses the same divide-by-1000, two-decimal, half-up rounding as walking, but applied
            // to the run data.
            val runDistance = BigDecimal((mViewModel.getRunData()?.distance?.div(1000f) ?: 0f).toDouble())
                .setScale(2, 4).toFloat()
            if (runDistance > 0) {
                cells.add(SportRecordCell(arrayOf(
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_distance_total_run),
                        runDistance,
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_largest_distance),
                        BigDecimal((mViewModel.getRunData()?.best1?.div(1000f) ?: 0f).toDouble())
                            .setScale(2, 4).toFloat(),
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_month_run),
                        mViewModel.getMonthRunDistance(),
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    )
                )))
            }

            // Uses the same rounding again for bike distance; the best1 column below is converted
            // the same way.
            val bikeDistance = BigDecimal((mViewModel.getBikeData()?.distance?.div(1000f) ?: 0f).toDouble())
                .setScale(2, 4).toFloat()
            if (bikeDistance > 0) {
                cells.add(SportRecordCell(arrayOf(
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_distance_total_bike),
                        bikeDistance,
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_largest_distance),
                        BigDecimal((mViewModel.getBikeData()?.best1?.div(1000f) ?: 0f).toDouble())
                            .setScale(2, 4).toFloat(),
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_month_bike),
                        mViewModel.getMonthBikeDistance(),
                        getString(R.string.ixtetec_sport_record_distance_unit)
                    )
                )))
            }

            // Yoga time is rounded up from timeLen / 60 in the same way as the course row, and it
            // is hidden when the result is 0.
            val yogaMin = ceil((mViewModel.getYogaData()?.timeLen?.div(60f) ?: 0f).toDouble()).toInt()
            if (yogaMin > 0) {
                cells.add(SportRecordCell(arrayOf(
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_distance_total_yoga),
                        yogaMin,
                        getString(R.string.ixtetec_sport_record_time_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_largest_total_burn),
                        mViewModel?.getYogaData()?.burning ?: 0,
                        getString(R.string.ixtetec_sport_record_burn_unit)
                    ),
                    SportRecordCellData(
                        getString(R.string.ixtetec_sport_record_month_yoga),
                        mViewModel.getMonthYogaMin(),
                        getString(R.string.ixtetec_sport_record_time_unit)
                    )
                )))
            }

            // A single emission of the full list; the subscriber adds it to the adapter in one
            // addAll call.
            emitter.onNext(cells)
        }
    }
}
