/*
 * Shows one sport group's home page from a SportGroupData handed in through the fragment
 * arguments, and lets the user act on it. The page fills the header, statistics and creation time,
 * and sets the bottom action button. A leader also gets a cover-change flow: the picture dialog
 * result is cropped and sent to the view model for upload, and the view model's LiveData reloads
 * the background. Leaving or dissolving the group goes from a confirm dialog to
 * sendLeaveSportGroup; its LiveData observer goes back and posts a bus event. mSportGroupData is
 * the shared current state, and init replaces it whenever event 1048583 brings fresh data.
 */
package com.ixtetec.ixtetec.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentSportGroupHomelPageDetailBinding
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.EventBusUtil
import com.ixtetec.ixtetec.utils.GetPicDialog
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.utils.UCropUtil
import java.io.File

class SportGroupHomePageDetailFragment :
    IxtetecViewModelFragment<FragmentSportGroupHomelPageDetailBinding, SportGroupViewModel>() {

    /**
     * Current group data, set in onViewInit and replaced by each init call, so the click handlers,
     * the observers and refreshBottomButton read the latest copy.
     */
    private lateinit var mSportGroupData: SportGroupData

    companion object {
        /**
         * The data travels as a Serializable under the key "sportGroupData". onViewInit reads it
         * back with that same key, so SportGroupData must be Serializable and the key must match.
         */
        fun getInstance(sportGroupData: SportGroupData): SportGroupHomePageDetailFragment {
            val fragment = SportGroupHomePageDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("sportGroupData", sportGroupData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewInit() {
        // The non-null cast means a fragment not built through getInstance, or one without this
        // argument, fails here rather than rendering empty.
        mSportGroupData = arguments?.getSerializable("sportGroupData") as SportGroupData
        // Observers are attached once here and not inside init, because init runs again for every
        // refresh event and would otherwise stack duplicate observers.
        initObserver()
        init(mSportGroupData)
        refreshBottomButton(mSportGroupData)
    }

    /**
     * Renders the whole page from the given data and is reused by receiveEvent. Each call
     * reassigns every click listener, so handlers capture the latest data.
     */
    private fun init(sportGroupData: SportGroupData) {
        mSportGroupData = sportGroupData

        if (sportGroupData.isLeader()) {
            //领队显示编辑按钮，封面可以修改
            mBinding.tvSportGroupEdit.visibility = when (mSportGroupData.sportGroupRecord.state) {
                0, 2, 3 -> View.GONE
                else -> View.VISIBLE
            }
            //修改封面
            mBinding.ivCamera.visibility = View.VISIBLE
            mBinding.ivCamera.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    GetPicDialog.getPic(activity, object : GetPicDialog.Callback {
                        override fun back(isSuccess: Boolean) {
                            // On success, GetPicDialog.picPath holds the taken or chosen image. It
                            // goes to the cropper, whose listener below receives the result.
                            if (isSuccess) {//拍照或者照片选择，进行裁剪逻辑
                                UCropUtil.startCrop(
                                    requireActivity(),
                                    GetPicDialog.picPath,
                                    720,
                                    16f,
                                    9f,
                                    object : UCropFragment.UCropResultListener {
                                        override fun onResult(
                                            requestCode: Int,
                                            resultCode: Int,
                                            data: Intent?,
                                            cropResultPath: String
                                        ) {
                                            // 69: crop request code
                                            if (resultCode == Activity.RESULT_OK && requestCode == 69) {
                                                // Upload happens only when the crop returned OK with
                                                // non-null data. The file itself comes from
                                                // cropResultPath. A failed crop with the same
                                                // request code shows the retry tip, and other
                                                // request codes are ignored.
                                                if (data != null) {
                                                    val file = File(cropResultPath)
                                                    // The upload is keyed by the group id. Its result
                                                    // comes back through
                                                    // updateSportGroupBackgroundImageLiveData, which
                                                    // reloads the background.
                                                    mViewModel.sendUpdateSportGroupBackgroundImage(
                                                        mSportGroupData.sportGroupRecord.id,
                                                        file
                                                    )
                                                }
                                            } else if (requestCode == 69) {
                                                Tips.show(mContext, "裁剪出错，请重试")
                                            }
                                        }
                                    })
                            }
                        }
                    })
                }
            })

            //修改
            mBinding.tvSportGroupEdit.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // The editor receives mSportGroupData, so it always gets the most recently
                    // rendered data.
                    AddFragment(R.id.actmain_fragments, SportGroupEditorFragment.getInstance(mSportGroupData))
                }
            })
        }

        //背景
        if (!TextUtil.isEmpty(sportGroupData.sportGroupRecord.image)) {
            GlideUtil.load(context, sportGroupData.sportGroupRecord.image, mBinding.ivTopBackground,
                GlideUtil.Option().setAliyunSource(true))
        }

        //运动团logo
        GlideUtil.load(context, sportGroupData.sportGroupRecord.icon, mBinding.ivIcon,
            GlideUtil.Option().setAliyunSource(true))

        //领队头像
        if (TextUtil.isEmpty(sportGroupData.sportGroupRecord.userImg)) {
            mBinding.ivLeaderIcon.setImageResource(R.drawable.icon_avatar_img)
        } else {
            GlideUtil.load(context, sportGroupData.sportGroupRecord.userImg, mBinding.ivLeaderIcon,
                GlideUtil.Option().setAliyunSource(true))
        }

        //运动团名称
        mBinding.tvSportGroupName.text = sportGroupData.sportGroupRecord.name

        //运动团编号，成员数量
        mBinding.tvSportGroupInfo.text = resources.getString(
            R.string.ixtetec_sport_group_home_page_info,
            sportGroupData.sportGroupRecord.id,
            sportGroupData.sportGroupRecord.memberNum)

        //成员数量
        mBinding.tvMemberCount.text = getString(
            R.string.ixtetec_sport_group_home_page_member_count,
            sportGroupData.sportGroupRecord.memberNum)

        //简介
        mBinding.tvSportGroupIntroduce.text = sportGroupData.sportGroupRecord.desc

        //总跑步距离
        mBinding.tvSportGroupRunData.text = getString(R.string.ixtetec_sport_group_home_page_run,
            sportGroupData.sportGroupRecord.runDis / 1000)
        //总步数
        mBinding.tvSportGroupStepData.text = getString(R.string.ixtetec_sport_group_home_page_step,
            sportGroupData.sportGroupRecord.steps)
        //总骑行距离
        mBinding.tvSportGroupBikeData.text = getString(R.string.ixtetec_sport_group_home_page_bike,
            sportGroupData.sportGroupRecord.bikeDis / 1000)
        //总健身时长
        val times = DateUtils.time2HHmmss(sportGroupData.sportGroupRecord.trainTime.toLong())
        // The training time is split into three parts by time2HHmmss, and they fill the string in
        // index order 0, 1, 2.
        mBinding.tvSportGroupFitData.text = getString(R.string.ixtetec_sport_group_home_page_fit,
            times[0],
            times[1],
            times[2])

        //创建时间
        mBinding.tvCreatedTime.text = DateUtils.TimeToDate("yyyy-MM-dd HH:mm:ss",
            sportGroupData.sportGroupRecord.createTime * 1000)

        //返回
        mBinding.ivTopHeaderBack.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                goBack(false)
            }
        })

        //点击头像进个人中心
        mBinding.ivLeaderIcon.setOnClickListener(object : OnStandardClick() {
            // This uses the userId from this init call's data. Because init re-registers the
            // listener on every refresh, it never points at a stale leader.
            override fun click(v: View) {
                AddFragment(R.id.actmain_fragments,
                    PersonalPageFragment.getInstance(sportGroupData.sportGroupRecord.userId))
            }
        })

        //成员列表
        mBinding.vBackground1.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                AddFragment(R.id.actmain_fragments,
                    SportGroupMemberFragment.getInstance(sportGroupData))
            }
        })
    }

    /**
     * Derives the bottom button's colour, label and click from the group state. Example: in state
     * 2 the button is grey, labelled with the state-2 string and has no click. In state 1 a leader
     * sees blue with the dissolve label, and anyone else sees blue with the exit label.
     */
    private fun refreshBottomButton(sportGroupData: SportGroupData) {
        val colorId: Int = when (sportGroupData.sportGroupRecord.state) {
            0, 2, 3 -> R.color.ixtetec_line_Gray
            else -> R.color.blue
        }
        val resId: Int = when (sportGroupData.sportGroupRecord.state) {
            0 -> R.string.ixtetec_sport_group_state_0
            2 -> R.string.ixtetec_sport_group_state_2
            3 -> R.string.ixtetec_sport_group_state_3
            else -> {
                when (sportGroupData.isLeader()) {
                    true -> R.string.ixtetec_sport_group_home_page_dissolve
                    false -> R.string.ixtetec_sport_group_home_page_exit
                }
            }
        }
        val function: OnStandardClick? = when (sportGroupData.sportGroupRecord.state) {
            0, 2, 3 -> {
                null
            }
            else -> object : OnStandardClick() {
                override fun click(v: View) {
                    // A leader gets a title plus a warning that the data is deleted. A member gets
                    // an empty title with the exit question as the message.
                    val confirm: String =
                        if (sportGroupData.isLeader()) "确定解散此运动团吗？" else ""
                    val des: String =
                        if (sportGroupData.isLeader()) "运动团解散后所有数据一起删除，不能恢复！" else "确定退出此运动团吗？"
                    DialogConfirm.ShowDialog(requireActivity(),
                        confirm,
                        des,
                        -1,
                        object : DialogConfirm.Callback {
                            override fun OnConfirm() {
                                // Dissolving and leaving both go through the same call. The
                                // leaveSportGroupLiveData observer tells them apart by isLeader.
                                mViewModel.sendLeaveSportGroup(sportGroupData.sportGroupRecord.id, null)
                            }

                            override fun OnCancel() {
                            }
                        })
                }
            }
        }
        // Visibility reads mSportGroupData rather than the parameter. Both callers run init first,
        // so the two are the same object. Members and the leader see the button, and everyone else
        // does not.
        mBinding.tvBottomAction.visibility = when (mSportGroupData.isMember()) {
            true -> View.VISIBLE
            false -> when (mSportGroupData.isLeader()) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
        mBinding.tvBottomAction.setBackgroundColor(ContextCompat.getColor(mContext, colorId))
        mBinding.tvBottomAction.text = getString(resId)
        // Passing null for states 0, 2 and 3 clears any listener left by an earlier refresh in
        // another state.
        mBinding.tvBottomAction.setOnClickListener(function)
    }

    private fun initObserver() {
        // On a successful leave, the page navigates back before posting the event. The event code
        // depends on whether this page's data marks the user as leader (1048599) or not (1048581),
        // and the event carries the returned data.
        mViewModel.leaveSportGroupLiveData.observe(viewLifecycleOwner, object : Observer<SportGroupData> {
            override fun onChanged(sportGroupData: SportGroupData) {
                goBack(false)
                if (mSportGroupData.isLeader()) {//领队解散运动团
                    EventBusUtil.sendEvent(Event(1048599, sportGroupData))
                } else {//成员退出运动团
                    EventBusUtil.sendEvent(Event(1048581, sportGroupData))
                }
            }
        })
        // Only the background image is reloaded from the returned data. mSportGroupData and the
        // other fields keep their previous values.
        mViewModel.updateSportGroupBackgroundImageLiveData.observe(viewLifecycleOwner, object : Observer<SportGroupData> {
            override fun onChanged(sportGroupData: SportGroupData) {
                //背景
                GlideUtil.load(context,
                    sportGroupData.sportGroupRecord.image,
                    mBinding.ivTopBackground,
                    GlideUtil.Option().setAliyunSource(true))
            }
        })
    }

    /**
     * Only event code 1048583 is handled, and all others are ignored. Its data is cast to
     * SportGroupData, so any other payload type throws.
     */
    override fun <T : Any?> receiveEvent(event: Event<T>?) {
        event?.let {
            when (it.eventCode) {
                1048583 -> {
                    val sportGroupData = event.data as SportGroupData
                    // init must run before refreshBottomButton, because refreshBottomButton reads
                    // mSportGroupData for visibility and init is what replaces it.
                    init(sportGroupData)
                    refreshBottomButton(sportGroupData)
                }
            }
        }
    }

    override fun getLayoutRes(): Int =
        R.layout.fragment_sport_group_homel_page_detail

    /**
     * Returning true opts this fragment into bus events, which is how receiveEvent gets its
     * refresh data.
     */
    override fun isRegisterEventBus(): Boolean = true
}
