/*
 * Sends the client's message, chat and notification requests: every method passes its own fixed
 * path, together with the caller's content map, callback and extParam unchanged, to SendTdkMessage
 * inherited from NetBase. The class keeps no state of its own, so the methods can be called in any
 * order, and any result reaches the caller only through what SendTdkMessage does with the
 * callback. The methods fall into groups by subject: the chat list, user messages, user chat, like
 * notifications, comment notifications and new-follower notifications.
 */
package com.ixtetec.ixtetec.net

class NetMessage : NetBase() {
    // 获取消息列表
    fun GetChatList(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // Only the path string differs between these methods; the keys that each path expects in
        // content are chosen by the caller and are not checked here.
        SendTdkMessage("/chatList", content, callback, extParam)
    }

    // 获取用户消息
    fun GetUserMessage(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/getUserMessage", content, callback, extParam)
    }

    // 读取用户消息
    fun ReadUserMessage(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/readUserMessage", content, callback, extParam)
    }

    // 删除用户消息
    fun DeleteUserMessage(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // Delete methods map to paths that begin with /del rather than the full word, so a method
        // name does not match its path word for word.
        SendTdkMessage("/delUserMessage", content, callback, extParam)
    }

    // 删除消息列表条目
    fun DeleteChatListItem(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/delChatListItem", content, callback, extParam)
    }

    // 置顶消息列表条目
    fun TopChatListItem(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // Pinning is a plain forwarded call like the others, so the item to pin must be carried in
        // content.
        SendTdkMessage("/topChatListItem", content, callback, extParam)
    }

    // 读取消息列表条目
    fun ReadChatListItem(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/readChatListItem", content, callback, extParam)
    }

    // 获取用户聊天信息
    fun GetUserChat(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/getUserChat", content, callback, extParam)
    }

    // 删除用户聊天信息
    fun DeleteUserChat(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/delUserChat", content, callback, extParam)
    }

    // 发送用户聊天信息
    fun SendUserChat(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // Sending a chat goes through the same SendTdkMessage call as the reads, so nothing in
        // this class tells a write request apart from a query.
        SendTdkMessage("/sendUserChat", content, callback, extParam)
    }

    // 获取喜欢用户通知
    fun GetUserGoodNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/getUserGoodNotify", content, callback, extParam)
    }

    // 删除喜欢用户通知
    fun DeleteUserGoodNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/delUserGoodNotify", content, callback, extParam)
    }

    // 已读喜欢用户通知
    fun ReadUserGoodNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/readUserGoodNotify", content, callback, extParam)
    }

    // 获取用户评论通知
    fun GetUserCommentNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/getUserCommentNotify", content, callback, extParam)
    }

    // 删除用户评论通知
    fun DeleteUserCommentNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/delUserCommentNotify", content, callback, extParam)
    }

    // 已读用户评论通知
    fun ReadUserCommentNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/readUserCommentNotify", content, callback, extParam)
    }

    // 获取新增关注通知
    fun GetFanNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        // The fan notification paths leave out the User word that the like and comment
        // notification paths carry.
        SendTdkMessage("/getFanNotify", content, callback, extParam)
    }

    // 删除新增关注通知
    fun DeleteFanNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/delFanNotify", content, callback, extParam)
    }

    // 已读新增关注通知
    fun ReadFanNotify(
            content : Map<String, Any>,
            callback: NetCallBack, extParam: String?) {
        SendTdkMessage("/readFanNotify", content, callback, extParam)
    }
}
