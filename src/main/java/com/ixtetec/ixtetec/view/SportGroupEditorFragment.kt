/*
 * Edits an existing sport group (name, introduction, classify and icon) and saves it through
 * SportGroupEditorViewModel. The group record arrives as a serialized argument and fills the form,
 * and text watchers copy later user edits into the view model. Observers are registered in
 * initObserver before the first request (the classify names) is sent, and every request path ends
 * in a LiveData callback that closes the Loading dialog. A successful save posts an EventBus event
 * and leaves the screen.
 */
package com.ixtetec.ixtetec.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.lifecycle.Observer

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupEditorBinding
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupEditorViewModel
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
import com.yalantis.ucrop.UCrop

import java.io.File

class SportGroupEditorFragment : IxtetecViewModelFragment<FragmentSportGroupEditorBinding, SportGroupEditorViewModel>() {

    /**
     * Read lazily from the fragment arguments, so the fragment must be built through getInstance;
     * without the "sportGroupData" key the `!!` or the cast throws on first use.
     */
    private val mSportGroupData by lazy {
        arguments!!.getSerializable("sportGroupData") as SportGroupData
    }

    override fun getLayoutRes(): Int = R.layout.fragment_sport_group_editor

    override fun onViewInit() {
        mBinding.uiHead.setTitle(getString(R.string.ixtetec_sport_group_editor_title))
        mBinding.uiHead.addRightItemWithTitle(getString(R.string.ixtetec_sport_group_editor_save), R.id.right_btn,
                R.color.blue)
        mBinding.uiHead.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            override fun onClickItem(view: View?) {
                Loading.show(mContext)
                // Loading opened here is closed either by updateSportGroupLiveData on success or
                // by tipLiveData on failure.
                mViewModel.sendUpdateSportGroup(mSportGroupData.sportGroupRecord.id)
            }

        })
        // The text is set before the watcher is attached, so this prefill does not reach the view
        // model; sportGroupName changes only when the user edits the field.
        mBinding.etSportGroupName.setText(mSportGroupData.sportGroupRecord.name)
        mBinding.etSportGroupName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.sportGroupName = s.toString()
            }
        })
        // Same order as the name field: sportGroupIntroduce is written only by user edits.
        mBinding.etSportGroupIntroduce.setText(mSportGroupData.sportGroupRecord.desc)
        mBinding.etSportGroupIntroduce.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.sportGroupIntroduce = s.toString()
            }
        })
        GlideUtil.load(context, mSportGroupData.sportGroupRecord.icon, mBinding.ivSportGroupIcon)
        mBinding.cvIcon.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                takePicture()
            }
        })
        initObserver()
        mViewModel.sendGetSportGroupName()
    }

    /**
     * Picks an image, crops it, and on success shows it and stores it in iconFile, which the view
     * model holds for the save request.
     */
    private fun takePicture() {
        GetPicDialog.getPic(activity, object : GetPicDialog.Callback {
            override fun back(success: Boolean) {
                if (!success) {
                    return
                }
                // Crops the picked file at 640 with a 1:1 aspect ratio.
                UCropUtil.startCrop(activity!!, GetPicDialog.picPath, 640, 1f, 1f, object : UCropFragment.UCropResultListener {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?, cropResultPath: String) {
                        // A result counts only when both the result code is OK and the request is
                        // the crop request; a null intent is ignored with no tip.
                        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                            if (null == data) {
                                return
                            }
                            val mUserIcon = mBinding.ivSportGroupIcon
                            mUserIcon.visibility = View.VISIBLE
                            GlideUtil.load(context, cropResultPath, mUserIcon)
                            mViewModel.iconFile = File(cropResultPath)
                        } else if (requestCode == UCrop.REQUEST_CROP) {
                            Tips.show(mContext, "裁剪出错，请重试")
                        }
                    }
                })
            }
        })
    }

    private fun initObserver() {
        mViewModel.getSportGroupNameLiveData.observe(viewLifecycleOwner, Observer {
            for (classify in it) {
                // The first classify whose id matches the record's classify sets the text and
                // enables the picker; with no match the field stays blank and has no click
                // listener.
                if (classify.id == mSportGroupData.sportGroupRecord.classify) {
                    mBinding.etSportGroupClassify.setText(classify.name)
                    mBinding.etSportGroupClassify.setOnClickListener(object : OnStandardClick(){
                        override fun click(v: View?) {
                            Loading.show(mContext)
                            mViewModel.sendGetSportGroupClassifies()
                        }
                    })
                    break
                }
            }
        })
        mViewModel.getSportGroupClassifiesLiveData.observe(viewLifecycleOwner, Observer { sportGroupClassifies ->
            Loading.close()
            // The picker is given the current text of tvSportGroupClassify as its selection and
            // the classify names in server order.
            val fragment = IxtetecSingleTextRVFragment.getInstance(mBinding.tvSportGroupClassify.text.toString(),
                sportGroupClassifies.map {
                    it.name
                } as ArrayList<String>
            )
            fragment.setListener(object : AdapterListener<String> {
                override fun itemOnClick(s: String?) {
                    // Maps the chosen name back to its classify; with duplicate names the first
                    // one wins, and a name not in the list makes `!!` throw.
                    sportGroupClassifies.firstOrNull {
                        it.name == s
                    }!!.let {
                        mViewModel.sportGroupClassify = it.id
                        mBinding.etSportGroupClassify.setText(s)
                        goBack(false)
                    }
                }

            })
            AddFragment(R.id.actmain_fragments, fragment)
        })
        mViewModel.updateSportGroupLiveData.observe(viewLifecycleOwner, Observer {
            Loading.close()
            // Posts the update result under event code 1048583 before leaving the screen.
            EventBusUtil.sendEvent(Event(1048583, it))
            goBack(false)
        })
        // Shared failure path: any request that reports a tip also closes Loading.
        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            Tips.show(mContext, it)
            Loading.close()
        })
    }

    companion object {
        /**
         * Only supported way to create this fragment, since mSportGroupData reads the
         * "sportGroupData" argument set here.
         */
        fun getInstance(sportGroupData: SportGroupData): SportGroupEditorFragment {
            val fragment = SportGroupEditorFragment()
            val bundle = Bundle()
            bundle.putSerializable("sportGroupData", sportGroupData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
