package com.ixtetec.ixtetec.logic.data

/**
 * Not Serializable, unlike ChatData. Flags are Int values, not Boolean.
 */
data class FanNotifyData(
    val id: Long,//消息id
    var fanId: Long,//发送者id
    val time: Long,//发送时间
    val isRead: Int,//是否已读
    val desc: String,//描述
    val userName: String,//用户名称
    val userImg: String,//用户头像
    var isBlock: Int,//粉丝是否被屏蔽
    var isConcern: Int,//当前用户是否已关注粉丝
    var isMutualConcern: Int//是否互关
)
