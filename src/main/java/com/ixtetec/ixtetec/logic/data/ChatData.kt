package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * Serializable, so every property type, including UserData, must be serializable too.
 */
data class ChatData (
    val id: Long,//消息id
    val fromUserId: Long,//发送者
    val toUserId: Long,//接收者
    val time: Long,//时间
    val read: Int,//是否已读
    val sessionType: Int,//会话类型 1 单聊 2群聊
    val type: Int,//消息类型 1 文本内容 2图片 3语音 4视频 5文件 6红包 7转账 8合并转发的历史记录 9邀请入群的回执c 10系统消息
    val content: String,//消息内容
    var isSelf: Boolean,//是否自己发送
    var isShowTime: Boolean?,//是否显示时间
    var loadState: Int = 1,//加载状态 1 加载成功 2加载中 3加载失败
    var userData: UserData? = null//用户信息
) : Serializable
