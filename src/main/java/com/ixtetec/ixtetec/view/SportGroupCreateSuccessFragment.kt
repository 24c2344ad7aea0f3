/*
 * Shows the sport-group creation success screen, with its title set in onViewInit. Both the header
 * back button and the back-to-group text call goBack. goBack always passes true to the parent
 * class, so every exit returns to the root whatever the caller passes.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupCreateSuccessBinding
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel
import com.ixtetec.ixtetec.proxy.OnStandardClick

class SportGroupCreateSuccessFragment : IxtetecViewModelFragment<FragmentSportGroupCreateSuccessBinding, BaseViewModel>() {

    override fun onViewInit() {
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_sport_group_creator_create2))
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener{

            override fun onBack() {
                goBack(true)
            }

            override fun onClickItem(view: View?) {
            }
        })
        mBinding.tvBackToSportGroup.setOnClickListener(object : OnStandardClick(){
            override fun click(v: View) {
                goBack(true)
            }
        })
    }

    override fun goBack(toRoot: Boolean) {
        super.goBack(true)
    }
    override fun getLayoutRes(): Int = R.layout.fragment_sport_group_create_success
}
