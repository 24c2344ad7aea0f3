/*
 * Fades the topic header's background, topic name and action text as a ViewPager or RecyclerView
 * it depends on moves vertically. The header is fully opaque once the dependency reaches the
 * height of the parent's first child minus 128dp. It is transparent at the dependency's first
 * measured position.
 */
package com.ixtetec.ixtetec.view.widget.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.utils.DensityUtil

class TopicDetialPageTopUIHeaderBehavior(context: Context, attributeSet: AttributeSet):CoordinatorLayout.Behavior<View>(context,attributeSet) {

    private var mHeightSlop = 0f
    private var mDeltaY = 0f

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is ViewPager || dependency is RecyclerView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout, child: View,
        dependency: View
    ): Boolean {
        // Measured once. Both values stay fixed until mDeltaY becomes non-zero.
        if (mDeltaY == 0f){
            val linearLayout = parent.getChildAt(0)
            mHeightSlop = (linearLayout.height - DensityUtil.dip2px(parent.context,128f)).toFloat()
            mDeltaY = dependency.y - mHeightSlop
        }
        var delta = dependency.y - mHeightSlop
        if ( delta < 0){
            delta = 0f
        }
        // Example: with mDeltaY 200 and delta 50, alpha is 0.75. Delta is clamped at 0, so alpha
        // stays at 1 once the dependency passes the threshold.
        val alpha = 1 - (delta/ mDeltaY)

        val  ll_topic_header_background = child.findViewById<View>(R.id.fl_top_header_background)
        val  tv_top_header_topic_name = child.findViewById<TextView>(R.id.tv_top_header_topic_name)
        val  tv_top_header_action = child.findViewById<TextView>(R.id.tv_top_header_action)

        ll_topic_header_background?.alpha = alpha
        tv_top_header_topic_name?.alpha = alpha
        tv_top_header_action?.alpha = alpha

        return true
    }
}
