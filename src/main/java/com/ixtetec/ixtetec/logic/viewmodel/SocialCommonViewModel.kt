/*
 * Connects like, collect, follow and block buttons to the requests that change those states, and
 * redraws the buttons when results come back. Like and collect requests go through LogicDaily,
 * whose listener is registered at construction and posts results to shared LiveData. Follow and
 * block requests go through LogicFind, whose RequestLiveData callbacks post to their own LiveData.
 * Each bind method tags its button with the id it shows and observes the shared stream with the
 * fragment's view lifecycle. Results whose id differs from the tag are dropped, which lets one
 * stream serve many recycled rows.
 */
package com.ixtetec.ixtetec.logic.viewmodel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.logic.LogicDaily
import com.ixtetec.ixtetec.logic.LogicFind
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.AccountRelationData
import com.ixtetec.ixtetec.logic.data.CollectDailyData
import com.ixtetec.ixtetec.logic.data.GoodDailyData
import com.ixtetec.ixtetec.logic.data.UserData
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.Tips
import com.ixtetec.ixtetec.view.DialogConfirm
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.WeakHashMap

/**
 * Shared per activity through getInstance, so every fragment of that activity binds against the
 * same LiveData streams and the same LogicDaily listener.
 */
class SocialCommonViewModel : BaseViewModel() {
    private val mLogicDaily by lazy { LogicMgr.Get(LogicDaily::class.java) }
    private val mLogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }
    private val mGoodObservers by lazy { HashMap<Long, Observer<GoodDailyData>>() }
    /**
     * Keyed weakly by button, so a recycled row's button finds the observer it was given last time
     * and can detach it before binding again. The value is also weak; the LiveData holds the
     * observer strongly while it is registered.
     */
    private val mGoodViewObservers by lazy { WeakHashMap<View, WeakReference<Observer<Array<Any?>>>>() }
    private val mCollectViewObservers by lazy { WeakHashMap<View, WeakReference<Observer<Array<Any?>>>>() }

    private val mListener = object : LogicDaily.Listener() {
        // A non-zero msgCode is a failure. Only one fixed server message produces a toast, and
        // every failure returns without posting, so bound buttons keep the state they already
        // show.
        override fun OnGoodDaily(msgCode: Int, msg: String, data: GoodDailyData, extParam: String?) {
            if (msgCode != 0) {
                if ("已经拉黑" == msg) {
                    Tips.show(CrashApplication.getContext(), "已拉黑对方，不能点赞对方")
                }
                return
            }
            // extParam carries the list position passed when the request was sent
            extParam?.apply {
                // extParam must be a decimal integer string, or toInt throws. A position of 3
                // posts [3, data]; bound observers read only index 1.
                val position = extParam.toInt()
                goodLiveData.postValue(arrayOf(position, data))
            }

        }

        // Unlike OnGoodDaily, a failure here still posts, and the posted value is null.
        override fun OnCollectDaily(msgCode: Int, msg: String, data: CollectDailyData, extParam: String?) {
            if (msgCode != 0) {
                collectLiveData.postValue(null)
                return
            }
            extParam?.apply {
                val position = extParam.toInt()
                collectLiveData.postValue(arrayOf(position, data))
            }
        }
    }

    init {
        // Registered once per instance under the class's simple name; onCleared removes it so
        // LogicDaily no longer calls into a cleared ViewModel.
        mLogicDaily.AddListener(mListener, javaClass.simpleName)
    }

    override fun onCleared() {
        mLogicDaily.RemoveListener(mListener)
    }

    /**
     * The position goes out with the request and comes back as extParam in mListener.
     */
    public fun sendGoodDaily(dailyId: Long, isGood: Boolean, position: Int) {
        mLogicDaily.SendGoodDaily(dailyId, isGood, position)
    }

    public fun sendCollectDaily(dailyId: Long, isCollect: Boolean, position: Int) {
        mLogicDaily.SendCollectDaily(dailyId, isCollect, position)
    }

    /**
     * The result is posted to followUserLiveData for every observer at once; each bound follow
     * button keeps only the result whose followId matches its tag.
     */
    public fun sendFollowUser(userId: Long, isFollow: Boolean) {
        LogicMgr.Get(LogicFind::class.java).SendFollowUser(
            userId,
            isFollow,
            null,
            null,
            RequestLiveData<AccountRelationData>({
                followUserLiveData.postValue(it)
            })
        )
    }

    /**
     * The callback receives an array of [relation data, msgCode, message]. On success (code 0) the
     * relation goes to blockUserLiveData; otherwise the message goes to tipLiveData.
     */
    public fun sendBlockUser(blockUserId: Long, isBlock: Boolean) {
        LogicMgr.Get(LogicFind::class.java).SendBlockUser(blockUserId, isBlock, RequestLiveData<Array<Any?>>({
            val msgCode = it[1] as Int
            val msg = it[2] as String
            if (msgCode == 0) {
                val res = it[0] as AccountRelationData
                blockUserLiveData.postValue(res)
            } else {
                tipLiveData.postValue(msg)
            }
        }))
    }

    /**
     * Exposed as a plain field for Java callers; each value is [position, GoodDailyData] posted by
     * mListener.
     */
    @JvmField
    public val goodLiveData = MutableLiveData<Array<Any?>>()

    /**
     * The comment id is stored on the button but plays no part in matching; only the daily id
     * decides whether a result updates this button.
     */
    public fun bindGoodDailyButton(
        owner: IxtetecFragment,
        actionButton: ImageView,
        actionNumTextView: TextView?,
        dailyId: Long,
        commentId: Long = -1L,
        isGood: Boolean,
        goodCount: Int,
        checkResId: Int = R.drawable.ic_heart,
        checkedResId: Int = R.drawable.ic_heart_checked,
        onAfterAction: ((GoodDailyData) -> Unit)? = null
    ) {
        actionButton.setTag(R.id.tag_daily_id, dailyId)
        actionButton.setTag(R.id.tag_comment_id, commentId)

        val observer = Observer<Array<Any?>> {
            val res = it[1] as GoodDailyData
            val daily = res.daily
            val resDailyId = daily.id
            // A button with no daily tag compares as -1L, and a non-Long tag ends the observer
            // without drawing.
            val tag = actionButton.getTag(R.id.tag_daily_id) ?: -1L
            if (tag !is Long) {
                return@Observer
            }
            // ignore results for a daily this button is no longer bound to
            if (resDailyId != tag as Long) {
                return@Observer
            }
            refreshGoodDailyButton(
                owner,
                actionButton,
                actionNumTextView,
                dailyId,
                commentId,
                res.good.isVerify,
                res.daily.goodNum,
                checkResId,
                checkedResId
            )
            onAfterAction?.invoke(res)
        }
        // put returns the reference left by the previous bind of this button. The result is null
        // on the first bind, or when that observer has already been collected.
        val previous = mGoodViewObservers.put(actionButton, WeakReference(observer))?.get()
        previous?.let { goodLiveData.removeObserver(it) }
        // The destroy hook is added only when no live previous observer exists for this button,
        // which avoids stacking one hook per rebind of the same view.
        if (previous == null) owner.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    goodLiveData.removeObservers(owner)
                    tipLiveData.removeObservers(owner)
                }
            }
        )
        // Each bind call replaces the observer last bound to this view, and every post reaches all
        // remaining ones, so the tag check above is what routes a result to its row. If the view
        // is already started, observe can deliver the last posted result right away. Refreshing
        // after it makes the caller's values the ones shown.
        goodLiveData.observe(owner.viewLifecycleOwner, observer)
        refreshGoodDailyButton(
            owner,
            actionButton,
            actionNumTextView,
            dailyId,
            commentId,
            isGood,
            goodCount,
            checkResId,
            checkedResId
        )
    }

    /**
     * The click handler captures isGood, so each tap sends the opposite of the state just drawn.
     * For example, a liked heart sends isGood=false, and the next posted result redraws it with a
     * new handler.
     */
    private fun refreshGoodDailyButton(
        owner: IxtetecFragment,
        actionButton: ImageView,
        actionNumTextView: TextView?,
        dailyId: Long,
        commentId: Long = -1L,
        isGood: Boolean,
        goodCount: Int,
        checkResId: Int = R.drawable.ic_heart,
        checkedResId: Int = R.drawable.ic_heart_checked
    ) {
        actionButton.setImageResource(if (isGood) checkedResId else checkResId)
        actionButton.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                // The button's row is found by its tag rather than by position, so -1 is sent as
                // the position.
                sendGoodDaily(dailyId, !isGood, -1)
            }
        })
        actionNumTextView?.apply {
            text = goodCount.toString()
        }
    }

    /**
     * Each value is [position, CollectDailyData] on success, or null after a failed collect
     * request.
     */
    public val collectLiveData = MutableLiveData<Array<Any?>>()

    /**
     * Follows the same replace-observe-refresh order as bindGoodDailyButton, with its own observer
     * map and without a comment id. Its destroy hook clears only collectLiveData.
     */
    public fun bindCollectionDailyButton(
        owner: IxtetecFragment,
        actionButton: ImageView,
        actionNumTextView: TextView?,
        dailyId: Long,
        isCollect: Boolean,
        collectCount: Int,
        checkResId: Int = R.drawable.icon_collection,
        checkedResId: Int = R.drawable.icon_collection2,
        onAfterAction: ((CollectDailyData) -> Unit)? = null
    ) {
        actionButton.setTag(R.id.tag_daily_id, dailyId)

        val observer = Observer<Array<Any?>> {
            // a failed collect request posts null
            if (it == null) {
                return@Observer
            }
            val res = it[1] as CollectDailyData
            val daily = res.daily
            val resDailyId = daily.id
            // A missing tag compares as -1L, which matches no daily id.
            val tag = actionButton.getTag(R.id.tag_daily_id) ?: -1L
            if (tag !is Long) {
                return@Observer
            }
            if (resDailyId != tag as Long) {
                return@Observer
            }
            refreshCollectDailyButton(
                owner,
                actionButton,
                actionNumTextView,
                dailyId,
                res.collection.isVerify,
                res.daily.collectionNum,
                checkResId,
                checkedResId
            )
            onAfterAction?.invoke(res)
        }
        val previous = mCollectViewObservers.put(actionButton, WeakReference(observer))?.get()
        previous?.let { collectLiveData.removeObserver(it) }
        if (previous == null) owner.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    collectLiveData.removeObservers(owner)
                }
            }
        )
        collectLiveData.observe(owner.viewLifecycleOwner, observer)
        refreshCollectDailyButton(
            owner,
            actionButton,
            actionNumTextView,
            dailyId,
            isCollect,
            collectCount,
            checkResId,
            checkedResId
        )
    }

    private fun refreshCollectDailyButton(
        owner: IxtetecFragment,
        actionButton: ImageView,
        actionNumTextView: TextView?,
        dailyId: Long,
        isCollect: Boolean,
        collectCount: Int,
        checkResId: Int = R.drawable.icon_collection,
        checkedResId: Int = R.drawable.icon_collection2
    ) {
        actionButton.setImageResource(if (isCollect) checkedResId else checkResId)
        actionButton.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {
                sendCollectDaily(dailyId, !isCollect, -1)
            }
        })
        actionNumTextView?.apply {
            text = collectCount.toString()
        }
    }

    /**
     * Both streams carry AccountRelationData, so the follow buttons register one observer on each
     * and treat a block result and a follow result alike.
     */
    public val blockUserLiveData = MutableLiveData<AccountRelationData>()
    @JvmField
    public val followUserLiveData = MutableLiveData<AccountRelationData>()
    public fun bindFollowButton(
        owner: IxtetecFragment,
        actionButton: TextView,
        userId: Long,
        onAfterBind: (() -> Unit)? = null,
        onAfterAction: ((AccountRelationData) -> Unit)? = null
    ) {
        // The current user's own button is hidden. The method returns before tagging or observing,
        // so no later result can redraw it.
        if (
            LogicMgr.Get(LogicMine::class.java).GetUserData().userId==userId
        ){
            actionButton.visibility = View.GONE
            return
        }

        // Uses the view's general tag; the observer and callback below cast it to Long, so any
        // other value stored there later makes them throw.
        actionButton.setTag(userId)
        val refresh = { isBlock: Boolean, isMutualConcern: Boolean, isConcern: Boolean ->
            refreshFollowActionButton(
                owner,
                actionButton,
                userId,
                isBlock,
                isMutualConcern,
                isConcern
            )
        }
        val observer = Observer<AccountRelationData> {
            val resUserId = it.followId
            if (resUserId != actionButton.tag as Long) {
                return@Observer
            }
            refresh.invoke(it.isBlock, it.isMutualConcern, it.isConcern)
            onAfterAction?.invoke(it)
        }

        // Unlike the like and collect binds, this adds a new destroy hook on every call.
        owner.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    blockUserLiveData.removeObservers(owner)
                    followUserLiveData.removeObservers(owner)
                }
            }
        )

        blockUserLiveData.observe(owner.viewLifecycleOwner, observer)
        followUserLiveData.observe(owner.viewLifecycleOwner, observer)

        // Fetches the current relation to draw the initial state. The reply may arrive after the
        // button has been rebound to another user, hence the tag check before drawing and before
        // onAfterBind.
        mLogicMine.SendGetOtherUserInfo(
            userId,
            RequestLiveData<UserData>({
                val resUserId = it.userId
                if (resUserId != actionButton.tag as Long) {
                    return@RequestLiveData
                }
                refresh.invoke(it.isBlock, it.isMutualConcern, it.isConcern)
                onAfterBind?.invoke()
            }),
            true
        )
    }

    /**
     * Converts flags to a display type with blocked taking priority, then mutual, then followed.
     * For example, isBlock=false, isMutualConcern=true and isConcern=true give type 0, and all
     * false give 2.
     */
    fun refreshFollowActionButton(
        owner: IxtetecFragment,
        actionButton: TextView,
        userId: Long,
        isBlock: Boolean,
        isMutualConcern: Boolean,
        isConcern: Boolean
    ) {
        refreshFollowActionButton(
            owner,
            actionButton,
            userId,
            if (isBlock) 4 else if (isMutualConcern) 0 else if (isConcern) 1 else 2
        )
    }

    // type: 0 mutual follow, 1 followed, 4 blocked, anything else not followed
    private fun refreshFollowActionButton(
        owner: IxtetecFragment,
        actionButton: TextView,
        userId: Long,
        type: Int
    ) {
        // getString and requireContext fail on a fragment that is not attached, so a late result
        // for a detached fragment is ignored.
        if (!owner.isAdded) {
            return
        }
        when (type) {
            0 -> {
                actionButton.text = owner.getString(R.string.ixtetec_my_fans_follow_together)
                actionButton.background = owner.resources.getDrawable(R.drawable.rect20_transparent_stroke_gray_selector, null)
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(),R.color.gray_black_text))
            }
            1 -> {
                actionButton.text = owner.getString(R.string.ixtetec_my_fans_followed)
                actionButton.background = ActivityCompat.getDrawable(owner.requireContext(),R.drawable.rect20_transparent_stroke_gray_selector)
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(),R.color.gray_black_text))
            }
            4 -> {
                actionButton.text = owner.getString(R.string.ixtetec_my_follows_blacklist_blocked)
                actionButton.background = owner.resources.getDrawable(R.drawable.rect20_transparent_stroke_gray_selector, null)
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(),R.color.gray_black_text))
            }
            else -> {
                actionButton.text = owner.getString(R.string.ixtetec_my_fans_follow)
                actionButton.background = ActivityCompat.getDrawable(owner.requireContext(),R.drawable.rect20_blue_selector)
                actionButton.setTextColor(ActivityCompat.getColor(owner.requireContext(),R.color.white))
            }
        }
        // Types 0 and 1 confirm before unfollowing, and type 4 confirms before unblocking. Any
        // other type follows at once; the new state arrives later through followUserLiveData.
        actionButton.setOnClickListener(object : OnStandardClick() {
            override fun click(v: View?) {

                when (type) {
                    0,1 -> {
                        showDialog(owner, "是否取消关注") {
                            sendFollowUser(userId, false)
                        }
                    }
                    4 -> {
                        showDialog(owner, "是否取消拉黑") {
                            sendBlockUser(userId, false)
                        }
                    }
                    else -> {
                        sendFollowUser(userId, true)
                    }
                }
            }
        })
        // Set on every refresh, so a recycled button hidden by an earlier bind becomes visible
        // again.
        actionButton.visibility = View.VISIBLE
    }

    /**
     * Shows the confirm dialog with an empty title; only OnConfirm runs the action, and cancelling
     * leaves the button unchanged.
     */
    internal fun showDialog(owner: IxtetecFragment, msg: String, action: () -> Unit) {
        DialogConfirm.ShowDialog(
            owner.requireActivity(),
            "",
            msg,
            0,
            object : DialogConfirm.Callback {
                override fun OnConfirm() {
                    action.invoke()
                }

                override fun OnCancel() {

                }
            })
    }

    /**
     * Draws straight from caller-supplied flags instead of fetching user info, then listens for
     * follow and block results exactly as bindFollowButton does.
     */
    fun bindFollowButton2(
        owner: IxtetecFragment,
        actionButton: TextView,
        userId: Long,
        isBlock: Boolean,
        isMutualConcern: Boolean,
        isConcern: Boolean,
        onAfterAction: ((AccountRelationData) -> Unit)? = null
    ) {
        if (
            LogicMgr.Get(LogicMine::class.java).GetUserData().userId==userId
        ){
            actionButton.visibility = View.GONE
            return
        }

        actionButton.setTag(userId)
        val refresh = { isBlock: Boolean, isMutualConcern: Boolean, isConcern: Boolean ->
            refreshFollowActionButton(
                owner,
                actionButton,
                userId,
                isBlock,
                isMutualConcern,
                isConcern
            )
        }
        // Draws before observing, so the caller's flags show immediately without waiting for a
        // request.
        refresh.invoke(isBlock, isMutualConcern, isConcern)

        val observer = Observer<AccountRelationData> {
            val resUserId = it.followId
            if (resUserId != actionButton.tag as Long) {
                return@Observer
            }
            refresh.invoke(it.isBlock, it.isMutualConcern, it.isConcern)
            onAfterAction?.invoke(it)
        }

        owner.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    blockUserLiveData.removeObservers(owner)
                    followUserLiveData.removeObservers(owner)
                }
            }
        )
        blockUserLiveData.observe(owner.viewLifecycleOwner, observer)
        followUserLiveData.observe(owner.viewLifecycleOwner, observer)
    }

    companion object {
        /**
         * ViewModelProviders returns the same instance for a given activity until that activity's
         * ViewModel store is cleared, which triggers onCleared.
         */
        public fun getInstance(activity: FragmentActivity): SocialCommonViewModel {
            return ViewModelProviders.of(activity)
                .get(SocialCommonViewModel::class.java)
        }
    }

}
