/*
 * Fades the header parts of the child view as a ViewPager or RecyclerView it depends on moves
 * vertically. On the first change it fixes a threshold: the height of the parent's first child
 * minus 192dp. It also stores the dependency's starting distance above that threshold. Each later
 * change maps the remaining distance to an alpha, from 0 at the start position to 1 at the
 * threshold.
 */
package com.ixtetec.ixtetec.view.widget.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.utils.DensityUtil

class PersonalPageTopUIHeaderBehavior(context: Context, attributeSet: AttributeSet):CoordinatorLayout.Behavior<View>(context,attributeSet) {

    /**
     * Both values are measured once: the y position at which the header becomes fully opaque, and
     * the starting distance above it.
     */
    private var mHeightSlop = 0f
    private var mDeltaY = 0f

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is ViewPager || dependency is RecyclerView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout, child: View,
        dependency: View
    ): Boolean {
        // A zero mDeltaY means the values are not yet measured, so this block runs until a
        // non-zero distance is seen.
        if (mDeltaY == 0f){
            val linearLayout = parent.getChildAt(0)
            mHeightSlop = (linearLayout.height - DensityUtil.dip2px(parent.context,192f)).toFloat()
            mDeltaY = dependency.y - mHeightSlop
        }
        var delta = dependency.y - mHeightSlop
        if ( delta < 0){
            delta = 0f
        }
        // Example: with mDeltaY 300 and delta 150, alpha is 0.5. Delta is clamped at 0, so alpha
        // is at most 1 once the dependency passes the threshold.
        val alpha = 1 - (delta/ mDeltaY)

        val  ll_topic_header_background = child.findViewById<View>(R.id.fl_top_header_background)
        val  iv_top_header_user_icon = child.findViewById<ImageView>(R.id.iv_top_header_user_icon)
        val  tv_top_header_username = child.findViewById<TextView>(R.id.tv_top_header_username)
        val  bt_top_header_action = child.findViewById<Button>(R.id.bt_top_header_action)
        val  bt_top_header_message = child.findViewById<Button>(R.id.bt_top_header_message)

        ll_topic_header_background?.alpha = alpha
        iv_top_header_user_icon?.alpha = alpha
        tv_top_header_username?.alpha = alpha
        bt_top_header_action?.alpha = alpha
        bt_top_header_message?.alpha = alpha

        return true
    }
}
