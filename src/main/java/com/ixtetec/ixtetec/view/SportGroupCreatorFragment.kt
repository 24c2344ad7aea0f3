/*
 * Lets a user create a sport group. The typed name, a chosen classification and a cropped icon are
 * written into the view model, and the commit button asks the view model to create the group.
 * Choosing a classification shows a loading indicator and requests the list; when that LiveData
 * emits, a single-choice list fragment opens, and the selection stores the classification id and
 * closes the list. A successful create posts a bus event and stacks a success screen. Tips from
 * the view model are shown through Tips. All observers are registered at the end of onViewInit and
 * bound to the view lifecycle.
 */
package com.ixtetec.ixtetec.view

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupCreatorBinding
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupCreatorViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.other.listener.SimpleTextWatcher
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.EventBusUtil
import com.ixtetec.ixtetec.utils.GetPicDialog
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.utils.UCropUtil
import java.io.File

class SportGroupCreatorFragment : IxtetecViewModelFragment<FragmentSportGroupCreatorBinding, SportGroupCreatorViewModel>() {

    override fun getLayoutRes(): Int = R.layout.fragment_sport_group_creator

    override fun onViewInit() {
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_sport_group_creator_create2))
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(itemView: View) {
            }

        })
        mBinding.etSportGroupName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Each edit overwrites the view model's name, so it always holds the field's
                // latest text; nothing here trims or validates it.
                mViewModel.sportGroupName = s.toString()
            }
        })
        mBinding.etSportGroupClassify.setOnClickListener(object: OnStandardClick() {
            override fun click(view: View) {
                // The indicator opened here is closed only when the classifications LiveData emits
                // in initObserver, so a request that never answers leaves it showing.
                Loading.show(mContext)
                mViewModel.sendGetSportGroupClassifies()
            }
        })
        mBinding.cvIcon.setOnClickListener(object : OnStandardClick() {
            override fun click(view: View) {
                takePicture()
            }
        })
        mBinding.tvCommit.setOnClickListener(object : OnStandardClick() {
            override fun click(view: View) {
                mViewModel.sendCreateSportGroup()
            }

        })
        initObserver()
    }

    /**
     * Gets a picture through GetPicDialog, then crops it at a 1:1 aspect ratio with 640 as the
     * size argument; only a successful crop updates the icon and the view model's file.
     */
    private fun takePicture() {
        GetPicDialog.getPic(activity, object : GetPicDialog.Callback {
            override fun back(result: Boolean) {
                if (!result) {
                    Tips.show(activity, "图片获取失败，请确认授权权限后请再试一次")
                    return
                }
                // activity!! throws if the fragment is detached by the time the picture callback
                // arrives.
                UCropUtil.startCrop(activity!!, GetPicDialog.picPath, 640, 1f, 1f, object : UCropFragment.UCropResultListener{
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?, cropResultPath: String) {
                        // 69 is the crop request code
                        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
                            // A successful crop with null data leaves the icon hidden and iconFile
                            // unchanged.
                            if (data != null) {
                                mBinding.ivSportGroupIcon.visibility = View.VISIBLE
                                GlideUtil.load(context, cropResultPath, mBinding.ivSportGroupIcon)
                                mViewModel.iconFile = File(cropResultPath)
                            }
                        } else if (requestCode == 69) {
                            Tips.show(mContext, "裁剪出错，请重试")
                        }

                    }
                })
            }
        })

    }

    private fun initObserver() {
        mViewModel.getSportGroupClassifiesLiveData.observe(viewLifecycleOwner) {
            Loading.close()
            val currentClassify = mBinding.tvSportGroupClassify.text.toString()
            // The list fragment receives only the names, so the click handler below has to map the
            // chosen name back to its classification object.
            val fragment = IxtetecSingleTextRVFragment.getInstance(currentClassify, ArrayList(it.map { classify ->
                classify.name
            }))
            fragment.setListener(object : AdapterListener<String> {
                override fun itemOnClick(result: String) {
                    // The lookup matches by name, so with duplicate names the first match wins;
                    // the !! throws if no classification carries the chosen name.
                    val classify = it.find { classify ->
                        classify.name == result
                    }!!
                    mViewModel.sportGroupClassify = classify.id
                    mBinding.etSportGroupClassify.setText(result)
                    // This closes the list fragment that was added below and returns to this form.
                    goBack(false)
                }

            })
            AddFragment(R.id.actmain_fragments, fragment)
        }
        mViewModel.createSportGroupLiveData.observe(viewLifecycleOwner) {
            Loading.close()
            // The created result is sent on the event bus under id 1048580 before the success
            // screen is stacked over this form.
            EventBusUtil.sendEvent(Event(1048580, it))
            AddFragment(R.id.actmain_fragments, SportGroupCreateSuccessFragment())
        }
        mViewModel.tipLiveData.observe(viewLifecycleOwner) {
            Tips.show(mContext, it)
        }
    }
}
