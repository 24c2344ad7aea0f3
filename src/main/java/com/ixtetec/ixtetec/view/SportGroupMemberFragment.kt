/*
 * Shows a sports group's member list as a paged RecyclerView, with a "manager" section title
 * before the first entry and a "member" section title before the first entry of member type 2.
 * Cell building is shared between the main list and a full-screen search overlay. The two title
 * flags are that shared state: the clear observer resets them, getCells sets them, and the search
 * observer saves and restores them. Each confirmed member action shows a loading indicator, and
 * the matching view-model result observer closes it.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.LayoutSportGroupMembersTopBinding
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.data.SportGroupMemberData
import com.ixtetec.ixtetec.logic.viewmodel.SportGroupMemberViewModel
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.Loading
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.base.RVLoadMoreCommonAdapter
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupMemberCell
import com.ixtetec.ixtetec.view.recyclerview.cell.SportGroupMemberTitleCell
import io.reactivex.Observable

class SportGroupMemberFragment :
    IxtetecRVFragment<SportGroupMemberData, SportGroupMemberViewModel, RVLoadMoreCommonAdapter>() {

    /**
     * Inflated with no parent view, so getToolbar hands back a detached root. onRecyclerViewInit
     * also reads its search-bar text, which inflates it there first.
     */
    private val mLayoutSportGroupMembersTopBinding: LayoutSportGroupMembersTopBinding by lazy {
        DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.layout_sport_group_members_top,
            null,
            false
        )
    }

    /**
     * Reads the value stored by getInstance under the same key; the cast throws if the fragment
     * was created without that argument.
     */
    private val mSportGroupData: SportGroupData by lazy {
        arguments?.getSerializable("sportGroupData") as SportGroupData
    }

    private val mFullScreenSearchFragment: FullScreenSearchFragment<SportGroupMemberData> by lazy {
        FullScreenSearchFragment<SportGroupMemberData>()
    }

    /**
     * Observers are registered before the first load is requested so the first page and the clear
     * signal both reach them.
     */
    override fun onRecyclerViewInit() {
        mFullScreenSearchFragment.setSearchHintText(mLayoutSportGroupMembersTopBinding.includeSearch.tvSearch.text.toString())
        mFullScreenSearchFragment.setOnSearchListener {
            mViewModel.sendSearchSportGroupMember(mSportGroupData.sportGroupRecord.id,it)
        }
        initObserver()
        onPullRefresh()
    }

    /**
     * Clearing is requested before the fetch so the clear observer resets the title flags and
     * empties the adapter ahead of the new first page.
     */
    override fun onPullRefresh() {
        mViewModel.clearSportGroupMembers()
        mViewModel.sendGetSportGroupMembers(mSportGroupData.sportGroupRecord.id)
    }

    override fun onLoadMore() {
        mViewModel.sendGetSportGroupMembers(mSportGroupData.sportGroupRecord.id)
    }

    /**
     * True once a title has been emitted since the last clear, so later pages from load-more don't
     * repeat it.
     */
    private var mIsLoadedManagerTitle = false
    private var mIsLoadedMemberTitle = false

    private fun initObserver() {
        mViewModel.getSportGroupMembers.observe(viewLifecycleOwner) {
            Loading.close()
            // Cells are appended, not replaced, so this also serves load-more pages. An empty page
            // switches the footer to "no more", even on the first load.
            getCells(it).compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                setRefreshOK()
                mAdapter.hideLoading()
                mAdapter.hideLoadMore()
                mAdapter.addAll(cells)
                if (CollectionUtil.isEmpty(cells))
                    mAdapter.showNoMore()
            }
        }

        mViewModel.clearSportGroupMembers.observe(viewLifecycleOwner) {
            mIsLoadedManagerTitle = false
            mIsLoadedMemberTitle = false
            mAdapter.clear()
        }

        mViewModel.searchSportGroupMembers.observe(viewLifecycleOwner){
            Loading.close()
            // Search results get their own section titles, and the main list's title flags are put
            // back once the search cells are built.
            val isLoadedManagerTitle = mIsLoadedManagerTitle
            val isLoadedMemberTitle = mIsLoadedMemberTitle
            mIsLoadedManagerTitle = false
            mIsLoadedMemberTitle = false
            // Runs after getCells has built the search cells, so the main list's next page sees
            // the flags as they were before the search.
            getCells(it).doOnNext {
                mIsLoadedManagerTitle = isLoadedManagerTitle
                mIsLoadedMemberTitle = isLoadedMemberTitle
            }.compose(SwitchSchedulersUtil.toMainThread()).subscribe { cells ->
                mFullScreenSearchFragment.showCells(cells)
            }
        }

        // A manager change reloads the whole list, since it moves a user between sections and
        // changes both counts.
        mViewModel.operateSportGroupMember.observe(viewLifecycleOwner) {
            Loading.close()
            onPullRefresh()
        }

        // Only closes the loading indicator; the row removal and title counts are updated through
        // the remove and count observers below.
        mViewModel.leaveSportGroupLiveData.observe(viewLifecycleOwner) {
            Loading.close()
        }

        mViewModel.removeCellLiveData.observe(viewLifecycleOwner) {
            // Stays -1 when no member cell has the given user id or the id is null. If several
            // match, the last one found is removed.
            var index = -1
            for (cell in mAdapter.cells) {
                if (cell is SportGroupMemberCell) {
                    if (it != null) {
                        if (cell.data.userId == it) {
                            index = mAdapter.cells.indexOf(cell)
                        }
                    }
                }
            }
            if (index != -1)
                mAdapter.remove(index)
        }

        mViewModel.refreshManagerCountLiveData.observe(viewLifecycleOwner) { managerCount ->
            for (cell in mAdapter.cells) {
                if (cell is SportGroupMemberTitleCell) {
                    // Matches by substring of the title text, so each title containing this text
                    // is rebuilt with the new count.
                    if (cell.data.contains("管理员")) {
                        val index = mAdapter.cells.indexOf(cell)
                        val managerTitle = getString(R.string.ixtetec_sport_group_member_manager, managerCount)
                        mAdapter.set(index, SportGroupMemberTitleCell(managerTitle))
                    }
                }
            }
        }

        mViewModel.refreshMembersCountLiveData.observe(viewLifecycleOwner) { memberCount ->
            for (cell in mAdapter.cells) {
                if (cell is SportGroupMemberTitleCell) {
                    // Matches by substring, like the manager refresh, but formats the member
                    // string resource.
                    if (cell.data.contains("成员")) {
                        val index = mAdapter.cells.indexOf(cell)
                        val managerTitle = getString(R.string.ixtetec_sport_group_member_member, memberCount)
                        mAdapter.set(index, SportGroupMemberTitleCell(managerTitle))
                    }
                }
            }
        }

        mViewModel.refreshLiveData.observe(viewLifecycleOwner) {
            onPullRefresh()
        }

        mViewModel.tipLiveData.observe(viewLifecycleOwner) {
            Loading.close()
            Tips.show(mContext, it)
        }
    }

    override fun getCells(list: List<SportGroupMemberData>?): Observable<List<ICell>> {
        return Observable.create { emitter ->
            val cells = ArrayList<ICell>()

            // An empty or null page yields no cells and sets no flags, which the caller treats as
            // the end of the list.
            if (CollectionUtil.isEmpty(list)) {
                emitter.onNext(cells)
                emitter.onComplete()
                return@create
            }

            var lastMemberType = 0
            val currentMemberType = mSportGroupData.member?.memberType
            // Types 0 and 1 count as managers and type 2 as members. Both counts come only from
            // this page, not from the whole group.
            val managerCount = list?.count { it.memberType == 0 || it.memberType == 1 } ?: 0
            val memberCount = list?.count { it.memberType == 2 } ?: 0

            // Section titles are added only once until the list is cleared
            for (data in list ?: emptyList()) {
                // Fires on the first item of the first page after a clear, whatever its type. For
                // types [0,1,2,2] the cells are: manager title (2), two rows, member title (2),
                // then two rows.
                if (!mIsLoadedManagerTitle) {
                    val managerTitle = getString(R.string.ixtetec_sport_group_member_manager, managerCount)
                    cells.add(SportGroupMemberTitleCell(managerTitle))
                    mIsLoadedManagerTitle = true
                }

                // lastMemberType starts at 0, so a page whose first item is type 2 still gets the
                // member title if it hasn't been shown yet.
                if (!mIsLoadedMemberTitle && data.memberType == 2 && lastMemberType != data.memberType) {
                    val memberTitle = getString(R.string.ixtetec_sport_group_member_member, memberCount)
                    cells.add(SportGroupMemberTitleCell(memberTitle))
                    mIsLoadedMemberTitle = true
                }

                // Each row gets its own callback that captures the fragment, so actions from
                // search results act on this fragment's view model.
                val callback = object : SportGroupMemberCell.Callback {
                    override fun onRootClick(memberData: SportGroupMemberData) {
                        // Hides the keyboard first in case the tap came from the search overlay.
                        mFullScreenSearchFragment.hideSoftInput()
                        AddFragment(
                            R.id.actmain_fragments,
                            PersonalPageFragment.getInstance(memberData.userId)
                        )
                    }

                    override fun onSetManager(memberData: SportGroupMemberData) {
                        showDialogTip("确定设\"${memberData.userName}\"为成管理员吗？") {
                            mViewModel.sendOperateSportGroupMember(
                                mSportGroupData.sportGroupRecord.id,
                                memberData.userId,
                                true
                            )
                        }
                    }

                    override fun onCancelManager(memberData: SportGroupMemberData) {
                        showDialogTip("确定取消\"${memberData.userName}\"的管理员资格吗？") {
                            mViewModel.sendOperateSportGroupMember(
                                mSportGroupData.sportGroupRecord.id,
                                memberData.userId,
                                false
                            )
                        }
                    }

                    override fun onDeleteMember(memberData: SportGroupMemberData) {
                        showDialogTip("确定将\"${memberData.userName}\"移出运动团吗？") {
                            mViewModel.sendLeaveSportGroup(
                                mSportGroupData,
                                memberData.userId,
                                memberData.memberType != 2
                            )
                        }
                    }
                }

                // The viewer's own member type goes with each row and may be null when the group
                // data has no member.
                cells.add(SportGroupMemberCell(currentMemberType, data, callback))

                lastMemberType = data.memberType
            }

            emitter.onNext(cells)
            emitter.onComplete()
        }
    }

    override fun getToolbar(): View {
        mLayoutSportGroupMembersTopBinding.uiHead.setTitle(mSportGroupData.sportGroupRecord.name)
        mLayoutSportGroupMembersTopBinding.uiHead.setOnClickButtonListener(object :
            UIHead.OnClickButtonListener {
            override fun onBack() {
                goBack(false)
            }

            // Left empty; only the back button is handled.
            override fun onClickItem(v: View?) {
            }
        })

        // Opens the search overlay with enter and exit animations. The same fragment instance is
        // reused every time, because it is a lazy field.
        mLayoutSportGroupMembersTopBinding.includeSearch.root.setOnClickListener(object :
            OnStandardClick() {
            override fun click(v: View?) {
                AddFragmentWithAnim(
                    R.id.actmain_fragments,
                    mFullScreenSearchFragment,
                    true,
                    R.anim.ixtetec_fragment_search_bottom_in,
                    R.anim.ixtetec_fragment_search_bottom_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
        })
        return mLayoutSportGroupMembersTopBinding.root
    }

    /**
     * Only confirming runs the action, after the loading indicator is shown. Cancelling does
     * nothing, so no result observer needs to close anything.
     */
    private fun showDialogTip(tip: String, operate: () -> Unit) {
        DialogConfirm.ShowDialog(requireActivity(), "", tip, -1, object : DialogConfirm.Callback {
            override fun OnConfirm() {
                Loading.show(mContext)
                operate.invoke()
            }

            override fun OnCancel() {
            }
        })
    }

    companion object {
        fun getInstance(sportGroupData: SportGroupData): SportGroupMemberFragment {
            val fragment = SportGroupMemberFragment()
            val bundle = Bundle()
            // The key must match the one read by mSportGroupData.
            bundle.putSerializable("sportGroupData", sportGroupData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
