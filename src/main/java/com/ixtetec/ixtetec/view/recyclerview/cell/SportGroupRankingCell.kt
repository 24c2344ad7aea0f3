/*
 * Binds one row of a group ranking: avatar, rank badge, name, like icon and count, and one sport
 * figure. Ranks 1 to 3 get medal backgrounds with white text; any other rank gets a transparent
 * background and dark text, and rank 0 is written as "--". mSportType picks which figure is shown,
 * and mOrderType 2 hides it entirely. A root click opens the user's personal page inside the owner
 * fragment's root, and a like click is handed to onGoodCallback.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportGroupRankingBinding
import com.ixtetec.ixtetec.logic.data.SportGroupRankingDetail
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.DateUtils
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.view.PersonalPageFragment
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder
import com.ixtetec.ixtetec.view.ui.IxtetecFragment

class SportGroupRankingCell(
    private val mOwner: IxtetecFragment,
    private val mSportType: Int,
    private val mOrderType: Int,
    sportGroupRankingDetail: SportGroupRankingDetail
) : RVBaseCell<SportGroupRankingDetail>(
    sportGroupRankingDetail
) {
    /**
     * Set by the host after construction; while it is null, tapping the like icon does nothing. It
     * receives the position this row was bound at.
     */
    var onGoodCallback: ((position: Int, data: SportGroupRankingDetail) -> Unit)? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.item_sport_group_ranking
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        val bind: ItemSportGroupRankingBinding? = DataBindingUtil.findBinding(holder.itemView)
        bind?.apply {
            val context = root.context
            ivImage.setImageResource(R.drawable.icon_avatar_img)
            GlideUtil.load(context, mData.userImg, ivImage)
            when (mData.ranking) {
                1 -> {
                    tvSort.setBackgroundResource(R.drawable.icon_route_ranking_first)
                }
                2 -> {
                    tvSort.setBackgroundResource(R.drawable.icon_route_ranking_second)
                }
                3 -> {
                    tvSort.setBackgroundResource(R.drawable.icon_route_ranking_third)
                }
                else -> {
                    // A colour is set in place of a drawable, so a reused view does not keep a
                    // medal from a ranked row; rank 0 also lands here.
                    tvSort.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                }
            }
            val textColorId = when (mData.ranking) {
                1, 2, 3 -> R.color.white
                else -> R.color.black_text
            }
            // The spacer is shown only on the first row, giving the list a gap at the top.
            vSpacing.visibility = if (position == 0) View.VISIBLE else View.GONE
            tvSort.setTextColor(ContextCompat.getColor(context, textColorId))
            // Example: ranking 0 shows "--" on a transparent background with black text, and
            // ranking 7 shows "7" the same way.
            tvSort.text = if (mData.ranking == 0) "--" else mData.ranking.toString()
            tvName.text = mData.userName
            ivGood.setImageResource(if (mData.isGood == 1) R.drawable.icon_good2 else R.drawable.icon_good)

            // With order type 2 the figure is hidden and its text is not formatted at all.
            tvSportData.visibility = if (mOrderType == 2) View.GONE else View.VISIBLE
            if (mOrderType != 2) {
                // 0 shows steps, 1 and 2 show distance, 3 shows duration; any other type clears
                // the text so a reused view shows nothing stale.
                when (mSportType) {
                    0 -> {
                        tvSportData.text = context.resources.getString(
                            R.string.ixtetec_runoutdoor_step_format, mData.steps
                        )
                    }
                    1, 2 -> {
                        tvSportData.text = context.resources.getString(
                            R.string.ixtetec_action_num_dis, mData.distance
                        )
                    }
                    // timeLen is multiplied by 1000 before DateUtils.time2MMss, and a null timeLen
                    // counts as 0. Only element [0] of the result fills the minutes string; for
                    // example, 90 becomes 90000.
                    3 -> {
                        tvSportData.text = context.resources.getString(
                            R.string.ixtetec_min_unit, DateUtils.time2MMss((mData.timeLen?.toLong() ?: 0L) * 1000)[0]
                        )
                    }
                    else -> {
                        tvSportData.text = ""
                    }
                }
            }
            tvGoodCount.text = mData.goodNum.toString()

            root.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // Pushes a PersonalPageFragment for this row's userId into the
                    // actmain_fragments container of the owner's root fragment.
                    mOwner.rootFragment.AddFragment(R.id.actmain_fragments, PersonalPageFragment.getInstance(mData.userId))
                }
            })
            ivGood.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // Passes the bound position and row data so the host can update that row after
                    // the like request.
                    onGoodCallback?.invoke(position, mData)
                }
            })
        }

    }
}
