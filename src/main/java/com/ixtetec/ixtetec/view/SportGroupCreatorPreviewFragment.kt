/*
 * Shows a preview screen for creating a sport group. Its back button pops the screen, and its
 * create button stacks a new SportGroupCreatorFragment into the main fragment container.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupCreatorPreviewBinding
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupCreatorPreviewViewModel
import com.ixtetec.ixtetec.proxy.OnStandardClick

class SportGroupCreatorPreviewFragment : IxtetecViewModelFragment<FragmentSportGroupCreatorPreviewBinding, SportGroupCreatorPreviewViewModel>() {

    override fun getLayoutRes(): Int = R.layout.fragment_sport_group_creator_preview

    override fun onViewInit() {
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_sport_group_creator_create2))
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            // Header item clicks do nothing on this screen.
            override fun onClickItem(itemView: View) {
            }

        })
        mBinding.tvCreate.setOnClickListener(object : OnStandardClick() {
            override fun click(view: View) {
                // A new creator fragment instance is built on each tap rather than being reused.
                val fragment = SportGroupCreatorFragment()
                AddFragment(R.id.actmain_fragments, fragment)
            }

        })
    }
}
