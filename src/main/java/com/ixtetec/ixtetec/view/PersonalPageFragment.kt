/*
 * Shows a user's personal page: it requests the user's profile through PersonalPageViewModel and,
 * on each emitted UserData, binds header, avatar, background, counts and action buttons. One
 * second after each emission it rebuilds four tabs and their child fragments in a ViewPager. A
 * pull-to-refresh clears the tabs and pages and requests the profile again, so the same observer
 * path runs once more. mIsRefreshing, the refresh view's enabled state and the AppBarLayout offset
 * listener together block a second refresh until three seconds after the tabs are rebuilt. The
 * same fragment serves the logged-in user (edit profile, change background) and other users
 * (follow, chat, block or report).
 */
package com.ixtetec.ixtetec.view

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentPersonalPageBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.UserData
import com.ixtetec.ixtetec.logic.viewmodel.PersonalPageViewModel
import com.ixtetec.ixtetec.logic.viewmodel.SocialCommonViewModel
import com.ixtetec.ixtetec.other.listener.AdapterListener
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.other.viewer.core.SimpleViewerPhoto
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecSimpleViewer
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GetPicDialog
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.utils.TextUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.utils.UCropUtil
import com.ixtetec.ixtetec.view.ui.IxtetecFragment
import com.ixtetec.ixtetec.view.widget.PopupWindowCustom
import com.ixtetec.ixtetec.view.widget.refresh.RefreshBaseView

/**
 * Page fragment keyed by a user id from its arguments; it compares that id with the logged-in user
 * to choose between the owner layout and the visitor layout.
 */
@SuppressLint("SetTextI18n")
class PersonalPageFragment :
    IxtetecViewModelFragment<FragmentPersonalPageBinding, PersonalPageViewModel>() {
    /**
     * Last selected ViewPager page, kept so a rebuild after refresh reopens the same tab.
     */
    private var mCurrentPageViewPosition: Int = 0

    companion object {
        /**
         * Stores the id under "userId", the key mUserId reads back.
         */
        fun getInstance(userId: Long): PersonalPageFragment {
            val personalPageFragment = PersonalPageFragment()
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            personalPageFragment.arguments = bundle
            return personalPageFragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_personal_page

    /**
     * Bundle.getLong returns 0 for a missing key, so the logged-in user's id is used only when
     * there are no arguments at all.
     */
    private val mUserId: Long by lazy {
        arguments?.getLong("userId") ?: LogicMgr.Get(LogicMine::class.java).GetUserData().userId
    }

    private fun isSelf(): Boolean{
        return mUserId == LogicMgr.Get(LogicMine::class.java).GetUserData().userId
    }

    override fun onViewInit() {
        // The second argument is false here and true for refreshes and for the reload after a
        // background upload.
        mViewModel.sendGetUserInfo(mUserId, false)

        initObserver()
    }

    /**
     * Runs on every profile emission, so listeners are removed before being added again and the
     * tab lists are cleared before refilling.
     */
    private fun initAfterTakeUserInfo(userData: UserData) {
        //被封号
        if (userData.status == 4 && LogicMgr.Get(LogicMine::class.java).GetUserData().userId != userData.userId) {
            mBinding.llTips.visibility = View.VISIBLE
            mBinding.uiHead2.setOnClickButtonListener(object : UIHead.OnClickButtonListener {
                override fun onBack() {
                    goBack(false)
                }

                override fun onClickItem(v: View) {

                }
            })
            return
        }


        // Delayed by 1000 ms on the current thread's looper; isAdded guards against the fragment
        // having been detached in the meantime.
        Handler().postDelayed({
            if (!isAdded) return@postDelayed

            mFragments.clear()
            mTabTitles.clear()

            mTabTitles.add(getString(R.string.ixtetec_personal_page_dynamic))
            mTabTitles.add(getString(R.string.ixtetec_personal_page_gallery))
            mTabTitles.add(getString(R.string.ixtetec_personal_page_video))
            mTabTitles.add(getString(R.string.ixtetec_personal_page_record))

            // Adds one blank tab per title; setupWithViewPager below rebuilds the tabs from the
            // adapter anyway.
            for (s in mTabTitles) {
                mBinding.tabLayout.addTab(mBinding.tabLayout.newTab())
            }

            // Fragment order must match the title order above, since both lists feed the same
            // adapter by index.
            mFragments.add(DynamicStateFragment.getInstance(2, isSelf(), true, false, mUserId))
            mFragments.add(AlbumsFragment.getInstance(mUserId))
            mFragments.add(DynamicStateVideoFragment.getInstance(mUserId))
            mFragments.add(SportRecordFragment.getInstance(mUserId))

            // The adapter is lazy and shares mTabTitles and mFragments, so refilling those lists
            // is what changes its pages.
            mBinding.viewPager.adapter = mViewPagerAdapter
            mBinding.viewPager.currentItem = mCurrentPageViewPosition
            // A limit of 4 keeps every one of the four pages alive when moving between tabs.
            mBinding.viewPager.offscreenPageLimit = 4

            mBinding.viewPager.removeOnPageChangeListener(mPageChangeListener)
            mBinding.viewPager.addOnPageChangeListener(mPageChangeListener)


            //tabLayout
            mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
            // Titles are set by index, so tabCount must not exceed the size of mTabTitles.
            for (i in 0 until mBinding.tabLayout.tabCount) {
                val tab = mBinding.tabLayout.getTabAt(i)
                tab?.setText(mTabTitles[i])
            }

            mBinding.ixtetecRefreshView.finishRefresh(true)
            // Re-enables pull-to-refresh 3000 ms after the tabs are rebuilt, about four seconds
            // after the data arrived.
            Handler().postDelayed(this::onDelayRetryRefresh, 3000)
        }, 1000)


        val userId = LogicMgr.Get(LogicMine::class.java).GetUserData().userId
        mBinding.ivTopHeaderMore.visibility =
            if (mUserId != userId) View.VISIBLE else View.GONE

        mBinding.ivTopHeaderMore.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                // Taps are ignored while this header icon is nearly transparent, with alpha below
                // 0.2.
                if (v == mBinding.ivTopHeaderMore && mBinding.ivTopHeaderMore.alpha < 0.2) return
                showBottomPopupWindow()
            }
        })

        //更换背景
        mBinding.ivCamera.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                GetPicDialog.getPic(activity, object : GetPicDialog.Callback {
                    override fun back(hasPic: Boolean) {
                        if (hasPic) {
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
                                        // Uploads only when the result is OK for request code 69
                                        // and data is non-null; a failed 69 shows the error tip
                                        // and other request codes are ignored.
                                        if (resultCode == RESULT_OK && requestCode == 69) {
                                            data?.let {
                                                // A successful upload makes the observer in
                                                // initObserver request the profile again, which
                                                // rebinds the new background.
                                                mViewModel.sendUploadPersonalBackground(cropResultPath)
                                            }
                                        } else if (requestCode == 69) {
                                            Tips.show(mContext, "裁剪出错，请重试")
                                        }
                                    }
                                },
                            )
                        }
                    }
                })
            }
        })

        //返回键
        mBinding.ivTopHeaderBack.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                goBack(false)
            }
        })

        //粉丝列表
        mBinding.includeSocial.llFans.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                getRootFragment().AddFragment(
                    R.id.actmain_fragments,
                    MyFansFragment.getInstance(mUserId)
                )
            }
        })

        //关注列表
        mBinding.includeSocial.llFollow.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View) {
                getRootFragment().AddFragment(
                    R.id.actmain_fragments,
                    MyFollowsFragment.getInstance(mUserId)
                )
            }
        })

        //appbarLayout
        mBinding.appBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener)
        mBinding.appBarLayout.addOnOffsetChangedListener(mOffsetChangedListener)



        //刷新
        mBinding.ixtetecRefreshView.setRefreshListener(object : RefreshBaseView.RefreshListener {
            // A pull during an ongoing refresh only closes the indicator, so the clear and fetch
            // steps never overlap.
            override fun onRefresh() {
                if (mIsRefreshing) {
                    mBinding.ixtetecRefreshView.finishRefresh(true);
                    return;
                }

                mIsRefreshing = true;
                mBinding.ixtetecRefreshView.refreshing();
                // Disabled until onDelayRetryRefresh runs after the rebuilt tabs appear.
                mBinding.ixtetecRefreshView.isEnabled = false

                //tabLayout
                mBinding.tabLayout.removeAllTabs();

                //viewpager
                mViewPagerAdapter.clearAll(mBinding.viewPager as ViewGroup)

                // The tabs and pages cleared above come back when this request emits and
                // initAfterTakeUserInfo runs again.
                mViewModel.sendGetUserInfo(mUserId, true)
            }
        })


        if (isSelf()) {
            mBinding.btAction.visibility = View.VISIBLE
            mBinding.btTopHeaderMessage.visibility = View.GONE
            mBinding.btMessage.visibility = View.GONE
            mBinding.ivCamera.visibility = View.VISIBLE

            object : OnStandardClick() {
                override fun click(v: View) {
                    // The header button and the body button share one listener; only the header
                    // one is subject to the alpha check.
                    if (v == mBinding.btTopHeaderAction && mBinding.btTopHeaderAction.alpha < 0.2) return
                    AddFragment(R.id.actmain_fragments, FragmentEditUserInfo())
                }
            }.also { mBinding.btTopHeaderAction.setOnClickListener(it);mBinding.btAction.setOnClickListener(it); }
        } else {
            mBinding.btTopHeaderMessage.visibility = View.VISIBLE
            mBinding.btMessage.visibility = View.VISIBLE
            mBinding.ivCamera.visibility = View.GONE

            // The header follow button is bound inside the callback passed to the first binding,
            // so it is set up after the body button.
            mSocialCommonViewModel.bindFollowButton(
                this as IxtetecFragment,
                mBinding.btAction as TextView,
                mUserId,
                {
                    mSocialCommonViewModel.bindFollowButton(
                        this,
                        mBinding.btTopHeaderAction as TextView,
                        mUserId
                    )
                }
            )

            object : OnStandardClick() {
                override fun click(v: View) {
                    if (v == mBinding.btTopHeaderMessage && mBinding.btTopHeaderMessage.alpha < 0.2) return
                    // Opens a chat with the UserData from this emission, not a newly fetched one.
                    AddFragment(R.id.actmain_fragments, ChatFragment.getInstance(userData));
                }
            }.also { mBinding.btTopHeaderMessage.setOnClickListener(it);mBinding.btMessage.setOnClickListener(it) }
        }


        //点击头像浏览
        object : OnStandardClick() {
            override fun click(v: View) {
                // Uses the avatar URL captured from the emission that set this listener.
                browseUserIconPhoto(mBinding.ivUserIcon as ImageView, userData.userId, userData.userImg)
            }
        }.also { mBinding.ivUserIcon.setOnClickListener(it) }


        //背景
        GlideUtil.load(context, if (TextUtil.isEmpty(userData.userBg)) userData.userImg else userData.userBg, mBinding.ivTopBackground as ImageView )

        //头像
        GlideUtil.load(context, userData.userImg, mBinding.ivUserIcon as ImageView )

        //小头像
        GlideUtil.load(context, userData.userImg, mBinding.ivTopHeaderUserIcon as ImageView )

        //名字
        mBinding.tvTopHeaderUsername.text = userData.userName
        mBinding.tvUsername.text = userData.userName

        //个人简介
        mBinding.tvPersonalStatement.text = userData.note

        //社交信息
        mBinding.includeSocial.tvFansCount.text = userData.fanNum.toString() + ""
        mBinding.includeSocial.tvFollowCount.text = userData.followNum.toString() + ""
        mBinding.includeSocial.tvGoodCount.text = userData.goodNum.toString() + ""

        //个人信息

        mBinding.tvInfo.text = String.format(
            if (userData.province != userData.city) "%s | %s,%s" else "%s | %s",
            if (userData.userSex == 1) "男" else "女",
            userData.province,
            userData.city
        )
    }

    /**
     * Both observers require a non-null value; the !! operator throws on null.
     */
    private fun initObserver() {
        mViewModel.getUserInfoLiveData.observe(
            viewLifecycleOwner,
            Observer { taskData -> initAfterTakeUserInfo(taskData!!) }
        )
        mViewModel.uploadPersonalBackground
            .observe(viewLifecycleOwner, Observer { isSuccess: Boolean? ->
                //上传个人背景
                if (isSuccess!!) {
                    // Reloads with the same flag as a manual refresh, which also rebuilds the
                    // tabs.
                    mViewModel.sendGetUserInfo(mUserId, true)
                }
            })
    }


    /**
     * Lazy so it is created on first use with childFragmentManager, after the fragment is
     * attached.
     */
    private val mViewPagerAdapter: MyCollectionViewPagerAdapter by lazy {
            MyCollectionViewPagerAdapter(childFragmentManager, mTabTitles, mFragments)
    }

    private val mTabTitles: MutableList<String> = mutableListOf()
    private val mFragments: MutableList<IxtetecFragment> = mutableListOf()


    private var mIsRefreshing: Boolean = false

    /**
     * Only records the position; the rebuild in initAfterTakeUserInfo reads it back.
     */
    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            mCurrentPageViewPosition = position
        }
    }

    /**
     * Pull-to-refresh is allowed only when the app bar is fully expanded: an offset of 0 allows
     * it, any negative offset such as -120 blocks it. Skipped while a refresh is running, so the
     * refresh view keeps its current setting.
     */
    private val mOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (mIsRefreshing) return@OnOffsetChangedListener

        var isAllowRefresh = false
        if (verticalOffset >= 0) {
            isAllowRefresh = true
        }

        mBinding.ixtetecRefreshView.setAllowMove(isAllowRefresh);
    }


    /**
     * Ends the refresh cycle started in onRefresh, making a new pull possible.
     */
    private fun onDelayRetryRefresh() {
        mIsRefreshing = false;
        mBinding.ixtetecRefreshView.isEnabled = true
    }

    /**
     * Wraps the URL in a single SimpleViewerPhoto and opens the viewer; the ImageView and userId
     * parameters are not read.
     */
    private fun browseUserIconPhoto(iv: ImageView, userId: Long, url: String) {
        val photo = SimpleViewerPhoto(0L, 1, url)
        IxtetecSimpleViewer(this, photo).show();
    }

    private fun showBottomPopupWindow() {
        // Fetches the user's current block state before building the menu, so the first entry
        // reads either unblock or block.
        LogicMgr.Get(LogicMine::class.java).SendGetOtherUserInfo(mUserId, RequestLiveData<UserData> { data ->
            val strings = listOf(*(if (data.isBlock) arrayOf(
                getString(R.string.ixtetec_personal_page_blacklist_cancel),
                getString(R.string.ixtetec_personal_page_impeach)
            ) else arrayOf(
                getString(R.string.ixtetec_personal_page_pull_blacklist),
                getString(R.string.ixtetec_personal_page_impeach)
            )))
            val mPopupWindow = PopupWindowCustom.Builder(mContext)
                .setStrings(strings)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimStyle(R.style.popup_bottom_anim)
                .build()
            mPopupWindow.showBottom(requireActivity().window.decorView)
            mPopupWindow.setListItemOnClickListener(object : AdapterListener<String> {
                override fun itemOnClick(model: String) {
                    mPopupWindow.dismiss()
                    val tip: String = getString(
                        if (data.isBlock) R.string.ixtetec_my_follows_blacklist_tip_cancel
                        else R.string.ixtetec_my_follows_blacklist_tip
                    )

                    // The choice is resolved by the tapped string's position: 0 is the block
                    // toggle and 1 is report.
                    val indexOf = strings.indexOf(model)
                    when (indexOf) {
                        0 -> {
                            DialogConfirm.ShowDialog(
                                requireActivity(),
                                "",
                                tip,
                                0,
                                object : DialogConfirm.Callback {
                                    override fun OnConfirm() {
                                        // Sends the inverse of the block state fetched when the
                                        // menu opened.
                                        mSocialCommonViewModel.sendBlockUser(mUserId, !data.isBlock);
                                    }

                                    override fun OnCancel() {}
                                },
                            )
                        }

                        1 -> {
                            this@PersonalPageFragment.AddFragment(
                                R.id.actmain_fragments,
                                ReportFragment.getInstanceFromPersonal(mUserId)
                            ); //跳到举报
                        }
                    }
                }


            });
        }, true)
    }

    /**
     * Obtained from the activity, so it needs the fragment to be attached when first used.
     */
    private val mSocialCommonViewModel: SocialCommonViewModel by lazy {
        SocialCommonViewModel.getInstance(requireActivity())
    }
}
