/*
 * Shows a static "my sport group" page: fragment_my_sport_group is inflated, and its header gets a
 * title and a back action. No data is requested through the BaseViewModel.
 */
package com.ixtetec.ixtetec.view

import android.view.View
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentMySportGroupBinding
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel

class MySportGroupFragment :
    IxtetecViewModelFragment<FragmentMySportGroupBinding, BaseViewModel>() {

    override fun onViewInit() {
        mBinding.run {
            uiHead.setTitle(getString(R.string.ixtetec_my_sport_group))
            // Back calls goBack(false); header item clicks do nothing.
            uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
                override fun onBack() {
                    goBack(false)
                }

                override fun onClickItem(item: View?) {

                }
            })
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_sport_group
    }
}
