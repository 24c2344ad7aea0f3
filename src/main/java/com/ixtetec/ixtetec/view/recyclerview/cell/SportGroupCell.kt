/*
 * Renders one sport group as a list row, either plain or inside a card, with its icon, name,
 * member count, post count and an action button. The button's text, background, text color and
 * click handler each come from sportGroupRecord.state. The text and the click handler also depend
 * on isMember(). Taps go through the optional Callback: the row itself always asks to enter the
 * group, while the button asks to join or enter only in state 1.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportGroupBinding
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

class SportGroupCell(
    private val mIsCardView: Boolean,
    data: SportGroupData,
    private val mCallback: Callback?
) : RVBaseCell<SportGroupData>(data) {
    /**
     * The card layout wraps the same group layout, which is why onBindViewHolder looks up the
     * included view in that case.
     */
    override fun getLayoutResourceId(): Int {
        return if (mIsCardView) {
            R.layout.item_sport_group_card
        } else {
            R.layout.item_sport_group
        }
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder?, position: Int) {
        val viewBinding = if (mIsCardView) {
            // In card mode the binding sits on the view with id include_sport_group rather than on
            // itemView; if that view is missing, the !! below throws.
            holder!!.itemView.findViewById<View>(R.id.include_sport_group)
        } else {
            holder!!.itemView
        }
        val binding = DataBindingUtil.findBinding<ItemSportGroupBinding>(viewBinding!!)
        binding?.let {
            val context = binding.root.context
            GlideUtil.load(context, mData.sportGroupRecord.icon, binding.ivIcon)
            binding.tvName.text = mData.sportGroupRecord.name
            binding.tvPeopleNum.text = mData.sportGroupRecord.memberNum.toString()
            binding.tvDynamicNum.text = mData.sportGroupRecord.dailyNum.toString()
            // All state-dependent button properties are reapplied on every bind so a reused row
            // does not keep another group's button look.
            binding.llAction.background = ContextCompat.getDrawable(context, getStateBackgroundDrawableRes())
            binding.tvAction.text = getStateText(context)
            binding.tvAction.setTextColor(ContextCompat.getColor(context, getTextColor()))
            // For every state except 1 this passes null, clearing any handler left over from a
            // reused row.
            binding.tvAction.setOnClickListener(getActionOnClickListener())

            // The divider appears only in the plain list form.
            binding.line.visibility = if (mIsCardView) View.GONE else View.VISIBLE
            binding.root.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View?) {
                    mCallback?.onEnterSportGroup(mData)
                }
            })
        }
    }

    private fun getStateText(context: Context): String {
        var result: String
        // States 0, 2 and 3 show a fixed label; state 1 and any unlisted value show enter for
        // members and apply for others.
        when (mData.sportGroupRecord.state) {
            0 -> {
                result = context.resources.getString(R.string.ixtetec_sport_group_state_0)
            }
            2 -> {
                result = context.resources.getString(R.string.ixtetec_sport_group_state_2)
            }
            3 -> {
                result = context.resources.getString(R.string.ixtetec_sport_group_state_3)
            }
            else -> {
                if (mData.isMember()) {
                    result = context.resources.getString(R.string.ixtetec_sport_group_enter)
                } else {
                    result = context.resources.getString(R.string.ixtetec_sport_group_apply)
                }
            }
        }
        return result
    }

    private fun getStateBackgroundDrawableRes(): Int {
        val result: Int
        // Only states 0, 2 and 3 get the outlined background; state 1 and unlisted values get the
        // filled blue one.
        when (mData.sportGroupRecord.state) {
            1 -> {
                result = R.drawable.rect20_blue_selector
            }
            0 -> {
                result = R.drawable.rect20_transparent_stroke_blue_selector
            }
            2 -> {
                result = R.drawable.rect20_transparent_stroke_blue_selector
            }
            3 -> {
                result = R.drawable.rect20_transparent_stroke_blue_selector
            }
            else -> {
                result = R.drawable.rect20_blue_selector
            }
        }
        return result
    }

    private fun getTextColor(): Int {
        val result: Int
        // White text pairs with the filled background in state 1; an unlisted state keeps the
        // filled background but gets blue text.
        when (mData.sportGroupRecord.state) {
            1 -> {
                result = R.color.white
            }
            else -> {
                result = R.color.blue
            }
        }
        return result
    }

    /**
     * Only state 1 makes the button act, and membership is checked when it is tapped, not when the
     * row is bound.
     */
    private fun getActionOnClickListener(): OnStandardClick? {
        var result: OnStandardClick?
        when (mData.sportGroupRecord.state) {
            1 -> {
                result = object : OnStandardClick() {
                    override fun click(v: View?) {
                        if (mData.isMember()) {
                            mCallback?.onEnterSportGroup(mData)
                        } else {
                            mCallback?.onJoinSportGroup(mData)
                        }
                    }
                }
            }
            else -> {
                result = null
            }
        }
        return result
    }

    /**
     * Either method receives the SportGroupData bound to the tapped row.
     */
    interface Callback {
        fun onJoinSportGroup(data: SportGroupData)
        fun onEnterSportGroup(data: SportGroupData)
    }
}
