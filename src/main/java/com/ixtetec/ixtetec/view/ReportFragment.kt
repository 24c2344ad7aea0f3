/*
 * Builds a screen for reporting either a user (target 0) or one of that user's dynamic posts
 * (target 1). The factory methods store those ids in the fragment arguments, and onViewInit copies
 * them into a new ReportViewModel. The description field, type buttons and media grid each write
 * their value into the view model. The commit button then calls sendReport. Results come back
 * through the view model's LiveData, which initObserver watches. A success result closes the
 * screen.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentReportBinding
import com.ixtetec.ixtetec.logic.data.MediaFileData
import com.ixtetec.ixtetec.logic.data.ReportData
import com.ixtetec.ixtetec.logic.viewmodel.ReportViewModel
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.ui.Ixtetec9GridManagerLayout

class ReportFragment : IxtetecViewModelFragment<FragmentReportBinding, ReportViewModel>() {

    companion object {

        /**
         * No dailyId is stored here, so onViewInit later reads the default -1 for it.
         */
        fun getInstanceFromPersonal(userId: Long): ReportFragment {

            return ReportFragment().apply {

                arguments = Bundle().apply {

                    putInt("target", 0)
                    putLong("userId", userId)
                }
            }
        }

        fun getInstanceFromDynamic(userId: Long, dailyId: Long): ReportFragment {

            return ReportFragment().apply {

                arguments = Bundle().apply {

                    putInt("target", 1)
                    putLong("userId", userId)
                    putLong("dailyId", dailyId)
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_report

    override fun onViewInit() {

        mViewModel = ReportViewModel()
        // The !! throws when the fragment has no arguments at all. A Bundle that lacks the key
        // gives target 0.
        mViewModel.target = arguments?.getInt("target", 0)!!
        // With no arguments, the safe call makes reportId and dailyId null rather than -1.
        mViewModel.reportId = arguments?.getLong("userId", -1L)
        mViewModel.dailyId = arguments?.getLong("dailyId", -1L)

        mBinding.uiHead.setTitle(getString(R.string.ixtetec_report))
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {

                goBack(false)
            }

            override fun onClickItem(view: View?) {

            }
        })

        mBinding.etDescription.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {

                // Over 200 characters, the text is cut back to 200; the cut re-enters this watcher,
                // which then stores the text and updates the counter.
                if (s.toString().length > 200) {

                    Tips.show(context, "已超出限制字数")
                    s.delete(200, s.length)
                    return
                }

                mViewModel.text = s.toString()
                mBinding.tvDescriptionCount.text = "${s.toString().length}/200"
            }

        })

        // The button is checked before the listener is attached, so this initial choice does not
        // set mViewModel.type.
        mBinding.gridRadioGroup.check(mBinding.rb1.id)
        mBinding.gridRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->

            val type = when (checkedId) {

                mBinding.rb1.id -> 0
                mBinding.rb2.id -> 1
                mBinding.rb3.id -> 2
                mBinding.rb4.id -> 3
                mBinding.rb5.id -> 4
                mBinding.rb6.id -> 5
                mBinding.rb7.id -> 6
                else -> {
                    -1
                }

            }

            mViewModel.type = type
        }

        mBinding.ixtetec9GridManangerLayout.attachOwner(this)
        mBinding.ixtetec9GridManangerLayout.setOnItemChangedListener(object :
            Ixtetec9GridManagerLayout.OnItemChangedListener {
            override fun onItemChanged(count: Int, list: MutableList<MediaFileData>?) {

                // The !! throws if the grid reports a null list.
                val paths = list!!.map { it.path }

                // Only counts 1 and 2 replace localImagePaths with the new paths. Any other count,
                // including 0, shows a tip and keeps the previous paths.
                if (count == 1 || count == 2) { // 上传图片

                    mViewModel.localImagePaths.clear()
                    mViewModel.localImagePaths.addAll(paths)

                } else {

                    Tips.show(mContext, "举报内容暂不支持视频")
                }

            }

        })

        mBinding.tvCommit.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {

                // The outcome of the request is not handled here; it arrives through tipLiveData
                // or reportLiveData.
                mViewModel.sendReport(requireActivity())
            }

        })

        initObserver()
    }

    private fun initObserver() {

        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            Tips.show(mContext, it)
        })
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        mViewModel.reportLiveData.observe(viewLifecycleOwner, Observer {
            goBack(false)
            Tips.show(mContext, "举报成功，请等待处理")
        })

    }

}
