/*
 * Shows a topic's detail page. On view init it reads a persisted first-follow flag, mounts one
 * feed tab in the pager, and wires the back, publish and sort buttons. It then asks the view model
 * for the topic and its follow state, and registers observers. Those observers fill the header,
 * and they call refreshFollowButton, which restyles both follow buttons and gives them one shared
 * click listener. Sort clicks bold the chosen label and pass the order on to the feed fragment.
 */
package com.ixtetec.ixtetec.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.constants.SPKeyConstants.KEY_IS_FIRST_FOLLOW_TOPIC
import com.ixtetec.ixtetec.constants.SPKeyConstants.SPNAME
import com.ixtetec.ixtetec.databinding.FragmentTopicDetailPageBinding
import com.ixtetec.ixtetec.logic.viewmodel.TopicDetailPageViewModel
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.SharedPreUtils
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class TopicDetailPageFragment : IxtetecViewModelFragment<FragmentTopicDetailPageBinding, TopicDetailPageViewModel>() {

    companion object {
        /**
         * Stores the three values under keys that the lazy fields below read back, so the key
         * strings here and there must match.
         */
        fun getInstance(topicId: Long, topicName: String, topicClassifyId: Long) =
            TopicDetailPageFragment().apply {
                arguments = Bundle().apply {
                    putLong("topicId", topicId)
                    putString("topicName", topicName)
                    putLong("topicClassifyId", topicClassifyId)
                }
            }
    }

    /**
     * The non-null assertion throws if the fragment was created without arguments, for example
     * when getInstance was not used.
     */
    internal val mTopicId by lazy { arguments!!.getLong("topicId") }
    private val mTopicName by lazy { arguments!!.getString("topicName") }
    private val mTopicClassify by lazy { arguments!!.getLong("topicClassifyId") }
    private val mTabTitles : MutableList<String> = ArrayList()
    private val mFragments : MutableList<IxtetecFragment> = ArrayList()
    /**
     * Lazy, so the pager and refreshOrderText both work on this same feed instance.
     */
    private val topicDynamicFragment by lazy { TopicDynamicFragment.getInstance(mTopicId) }
    private var mIsFirstFollowTopic = true

    override fun onViewInit() {
        // Defaults to true when the key is absent, so the first-follow tip stays active until
        // OnConfirm saves false.
        mIsFirstFollowTopic = SharedPreUtils.GetBoolean(
            context,
            SPNAME,
            KEY_IS_FIRST_FOLLOW_TOPIC,
            true
            )

        // Titles and fragments are parallel lists: the title at index 0 labels the fragment at
        // index 0.
        mTabTitles.add(getString(R.string.ixtetec_social_dynamic))
        mFragments.add(topicDynamicFragment)
        mBinding.viewPager.adapter = MyCollectionViewPagerAdapter(childFragmentManager, mTabTitles, mFragments)
        mBinding.viewPager.currentItem = 0
        mBinding.ivTopHeaderBack.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                goBack(false)
            }
        })
        mBinding.tvBottomAction.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                // Passes this topic's id and name so the publish screen is tied to the current
                // topic.
                AddFragment(R.id.actmain_fragments, DynamicStatePublishFragment.getInstance(mTopicId, mTopicName))
            }
        })
        mBinding.tvAccordingHot.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                // Order 0 selects the hot ordering; refreshOrderText treats every other value as
                // the time ordering.
                refreshOrderText(0)
            }
        })
        mBinding.tvAccordingTime.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                refreshOrderText(1)
            }
        })

        // The requests go out before initObserver runs; LiveData hands the latest value to a newly
        // active observer, so a reply that arrives first is still shown.
        mViewModel.sendGetTopic(mTopicId, mTopicClassify)
        mViewModel.sendGetTopicFollow(mTopicId)
        initObserver()
    }

    /**
     * For example, order 1 sets the hot label to normal, sets the time label to bold, and passes 1
     * to the feed's changeOrderAndRefresh.
     */
    private fun refreshOrderText(order: Int) {
        if(order == 0){
            mBinding.tvAccordingHot.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mBinding.tvAccordingTime.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }else {
            mBinding.tvAccordingHot.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            mBinding.tvAccordingTime.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        topicDynamicFragment.changeOrderAndRefresh(order)
    }

    private fun initObserver() {
        mViewModel.getTopicLiveData.observe(viewLifecycleOwner, Observer {
            GlideUtil.load(context, it.img, mBinding.ivTopBackground)
            mBinding.tvTopicName.text = it.name
            mBinding.tvTopHeaderTopicName.text = it.name
            // The format arguments are dailyNum first and readNum second, matching the placeholder
            // order of the string resource.
            mBinding.tvTopicInfo.text = getString(R.string.ixtetec_topic_detail_page_info, it.dailyNum, it.readNum)
            mBinding.tvTopicDesc.text = it.desc
        })
        mViewModel.getTopicFollowLiveData.observe(viewLifecycleOwner, Observer {
            // A null follow result is shown as not followed.
            if(it == null)
                refreshFollowButton(false)
            else
                refreshFollowButton(it.isFollow == 1)
        })
        // Shown on every follow result that leaves the topic followed, until the user confirms the tip
        // once; only OnConfirm persists the flag as false.
        mViewModel.followTopicLiveData.observe(viewLifecycleOwner, Observer {
            //刷新关注状态
            if(mIsFirstFollowTopic && it.isFollow == 1)
                showFirstFollowTipDialog()
            refreshFollowButton(it.isFollow == 1)
        })
        mViewModel.tipLiveData.observe(viewLifecycleOwner, Observer {
            Tips.show(mContext, it)
        })
    }

    private fun showFirstFollowTipDialog() {
        // requireActivity throws if the fragment is detached when the follow result arrives.
        DialogTips.ShowDialog(requireActivity(), "关注成功", getString(R.string.topic_first_follow_tips), 0, object : DialogTips.Callback{
            override fun OnConfirm() {
                SharedPreUtils.Save(
                    context,
                    SPNAME,
                    KEY_IS_FIRST_FOLLOW_TOPIC,
                    false
                )
                // Clears the in-memory copy too, because the saved preference is read only once in
                // onViewInit.
                mIsFirstFollowTopic = false
            }
        })
    }

    /**
     * The listener captures isFollow, so each call rebinds both buttons; a click acts on the state
     * from the last refresh.
     */
    private fun refreshFollowButton(isFollow: Boolean){
        var textRes: Int
        var colorRes : Int
        var backgroundRes: Int
        // For example, true gives the followed text, blue text colour and the transparent
        // blue-outlined background; false gives the follow text in white on a solid blue
        // background.
        if(isFollow){
            textRes = R.string.ixtetec_my_fans_followed
            colorRes = R.color.blue
            backgroundRes = R.drawable.rect20_transparent_stroke_blue_selector
        }else{
            textRes = R.string.ixtetec_my_fans_follow
            colorRes = R.color.white
            backgroundRes = R.drawable.rect20_blue_selector
        }
        val listener = object : OnStandardClick(){
            override fun click(v: View) {
                // Ignore clicks on the header button while it is almost invisible
                if(v == mBinding.tvTopHeaderAction && mBinding.tvTopHeaderAction.alpha < 0.2)
                    return
                if(isFollow) {
                    // Unfollowing goes through a confirmation dialog, while following is sent at
                    // once; cancelling leaves the state unchanged.
                    DialogConfirm.ShowDialog(activity, "", "确定不再关注该话题？", 0, object : DialogConfirm.Callback{
                        override fun OnConfirm() {
                            mViewModel.sendFollowTopic(mTopicId, false)
                        }
                        override fun OnCancel() {
                        }
                    })
                }else {
                    mViewModel.sendFollowTopic(mTopicId, true)
                }
            }
        }

        // Both buttons share one listener, which is why the click handler checks whether v is the
        // header view.
        mBinding.tvAction.setOnClickListener ( listener )
        mBinding.tvAction.setText(textRes)
        mBinding.tvAction.setTextColor(ContextCompat.getColor(mContext, colorRes))
        mBinding.tvAction.setBackgroundResource(backgroundRes)
        mBinding.tvTopHeaderAction.setOnClickListener ( listener )
        mBinding.tvTopHeaderAction.setText(textRes)
        mBinding.tvTopHeaderAction.setTextColor(ContextCompat.getColor(mContext, colorRes))
        mBinding.tvTopHeaderAction.setBackgroundResource(backgroundRes)
    }

    override fun getLayoutRes() = R.layout.fragment_topic_detail_page

}
