/*
 * Binds one row of a sport group's member list: avatar, name, id line and sex icon, plus a manager
 * button and a delete button that appear only for certain pairs of the viewer's role
 * (mUserMemberType) and the row's memberType. The code's own comments read type 0 as 团长, 1 as 管理员
 * and 2 as an ordinary member. Because && binds tighter than ||, delete shows when (viewer 0 and
 * row not 0) or (viewer 1 and row 2); for viewer 1 and row 1 it stays hidden. The cell changes no
 * data itself; every click goes out through Callback.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.view.View
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemSportGroupMemberBinding
import com.ixtetec.ixtetec.logic.data.SportGroupMemberData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

/**
 * mUserMemberType is the viewing user's role; null hides both action buttons and makes the manager
 * click do nothing.
 */
class SportGroupMemberCell(
    private val mUserMemberType: Int?,
    memberData: SportGroupMemberData,
    private val mCallback: Callback,
) : RVBaseCell<SportGroupMemberData>(memberData) {

    /**
     * Only reports what was clicked; the host is expected to carry out the change and rebuild the
     * list.
     */
    interface Callback {
        fun onRootClick(memberData: SportGroupMemberData)

        // 设置/取消设置管理员
        fun onSetManager(memberData: SportGroupMemberData)

        fun onCancelManager(memberData: SportGroupMemberData)

        fun onDeleteMember(memberData: SportGroupMemberData)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_sport_group_member
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        val bind: ItemSportGroupMemberBinding? = DataBindingUtil.findBinding(holder.itemView)
        bind?.apply {
            val context = root.context
            // The default avatar is set first, so a reused row does not keep the previous member's
            // picture before GlideUtil loads this one.
            ivIcon.setImageResource(R.drawable.icon_avatar_img)
            GlideUtil.load(context, mData.userImg, ivIcon)
            tvName.text = if (mData.memberType == 0) "${mData.userName} 团长" else mData.userName
            tvInfo.text = context.getString(R.string.ixtetec_sport_group_member_id, mData.userId.toString())
            // Only userSex 1 gets the male icon; any other value, including 0 or an unknown code,
            // gets the female one.
            ivSex.setImageResource(if (mData.userSex == 1) R.drawable.ic_sex_man else R.drawable.ic_sex_women)

            // 只有团长可以设置管理员，所以菜单只有团长显示
            // 且不能对自己进行操作
            ivManager.visibility = if (
                mUserMemberType != null &&
                mUserMemberType == 0 &&
                mData.memberType != 0
            ) View.VISIBLE else View.GONE

            // 删除用户，团长可以删除管理员和成员，管理员只能删除成员
            // 且不能对自己进行操作
            ivDelete.visibility = if (
                mUserMemberType != null &&
                mUserMemberType == 0 &&
                mData.memberType != 0
                        // 管理员可以看到如下
                        || mUserMemberType != null &&
                mUserMemberType == 1 &&
                mData.memberType == 2
            ) View.VISIBLE else View.GONE

            // The root click is forwarded whatever the roles.
            root.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    mCallback.onRootClick(mData)
                }

            })
            ivManager.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // The viewer's role is checked again here, so the click does nothing unless
                    // the viewer is type 0; row type 1 means cancel, row type 2 means set, and
                    // type 0 or any other value does nothing.
                    if (mUserMemberType != null &&
                        mUserMemberType == 0
                    ) {
                        // 取消管理员
                        if (mData.memberType == 1) {
                            mCallback.onCancelManager(mData)
                            //设为管理员
                        } else if (mData.memberType == 2) {
                            mCallback.onSetManager(mData)
                        }
                    }
                }
            })
            ivDelete.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // No role check is done here; the button can only be pressed when the
                    // visibility rule above has shown it.
                    mCallback.onDeleteMember(mData)
                }
            })
        }
    }

}
