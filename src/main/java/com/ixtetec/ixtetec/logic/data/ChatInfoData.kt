package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * top uses 1 and 2, not 0 and 1, so test for 2 when checking pinning.
 */
data class ChatInfoData(
        val id: Long,//会话id
        val userId: Long,//目标用户id
        val fromUserId: Long,//当前用户id
        val sessionType: Int,//会话类型 1 单聊 2 群聊
        val startTime: Long,//创建时间
        val lastTime: Long,//最新消息的发送时间
        var top:Int,//会话是否置顶 1 未置顶 2 已置顶
        var unReadNum: Int,//未读数量
        val userName: String,//用户昵称
        val userImg: String//用户头像
) : Serializable
