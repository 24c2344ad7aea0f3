/*
 * Caches the newest private chat for each conversation partner and the newest message for each
 * source, and wraps the chat, message and notification requests made through NetMessage. Each Send
 * method puts its non-null arguments into a parameter map and attaches a NetCallBack. That
 * callback parses bizContent with org.json and Gson only when the response code is 0, then hands
 * code, message, url and the parsed result to onChangedWithExt together with the caller's
 * LiveData. Chat and message replies also feed the two LiveData caches. The forever-observers
 * registered in Init write every posted cache map to a file in the userData folder, and
 * LoadStaticData reads those files back. Replies that carry the user's main message data are
 * passed to LogicMine and the event bus through updateUserMessageData.
 */
package com.ixtetec.ixtetec.logic

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.crash.CrashApplication
import com.ixtetec.ixtetec.logic.data.ChatData
import com.ixtetec.ixtetec.logic.data.ChatInfoData
import com.ixtetec.ixtetec.logic.data.FanNotifyData
import com.ixtetec.ixtetec.logic.data.MessageData
import com.ixtetec.ixtetec.logic.data.NotifyData
import com.ixtetec.ixtetec.logic.data.UserMessageData
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.net.NetBase
import com.ixtetec.ixtetec.net.NetMessage
import com.ixtetec.ixtetec.net.NetMgr
import com.ixtetec.ixtetec.other.livedata.RequestLiveData
import com.ixtetec.ixtetec.utils.CollectionUtil
import com.ixtetec.ixtetec.utils.EventBusUtil
import com.ixtetec.ixtetec.utils.FileUtils
import com.ixtetec.ixtetec.utils.GsonUtil
import com.ixtetec.ixtetec.utils.LogUtils
import com.ixtetec.ixtetec.utils.StringUtil
import org.json.JSONException
import org.json.JSONObject

class LogicMessage : LogicBase() {
    private val TAG = LogicMessage::class.java.simpleName
    val SPNAME = LogicMessage::class.java.name

    /**
     * Listeners keyed by a tag chosen by the caller. A tag holds at most one listener, while one
     * listener object can be stored under several tags.
     */
    private val mListeners = mutableMapOf<String, Listener>()

    /**
     * 添加消息通知
     * @param l 对象模块
     * @param tag 标记
     */
    fun AddListener(l: Listener, tag: String) {
        // A repeated tag, or a listener that is already registered, only produces a warning in the
        // log; registration still goes ahead.
        if (mListeners.containsKey(tag) || mListeners.containsValue(l)) {
            LogUtils.w(TAG, "Find Listener repeat:" + tag)
        }
        // For a repeated tag this replaces the earlier listener, which is dropped without
        // RemoveListener ever being called for it.
        mListeners[tag] = l
    }

    /**
     * Removes every entry whose value equals l, so a listener stored under several tags disappears
     * from all of them. The iterator's own remove is used because removing from the map directly
     * while iterating over it would throw ConcurrentModificationException.
     */
    fun RemoveListener(l: Listener) {
        val iterator = mListeners.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == l) {
                iterator.remove()
            }
        }
    }

    /**
     * A concrete class whose only method, OnGetUserChat, has an empty body.
     */
    class Listener {
        fun OnGetUserChat(code: Int, msg: String, response: Array<Any?>) {

        }

    }

    /**
     * Newest ChatData per conversation, keyed by the id of the other user rather than the sender,
     * as worked out in addNewestChat. The map is persisted by saveNewestChats and restored in
     * LoadStaticData.
     */
    val newestChatsLiveData: MutableLiveData<MutableMap<Long, ChatData>> = MutableLiveData()
    /**
     * Newest MessageData per message source, keyed by the message's own source field. The map is
     * persisted by saveNewestMessages and restored in LoadStaticData.
     */
    val newestMessagesLiveData: MutableLiveData<MutableMap<Int, MessageData>> = MutableLiveData()

    override fun Init() {
        // observeForever has no LifecycleOwner, so these observers stay attached for the life of
        // this object and write every posted map to disk. If Init runs before LoadStaticData, the
        // maps that LoadStaticData posts are written straight back to the files they came from.
        newestChatsLiveData.observeForever { data -> saveNewestChats(data) }
        newestMessagesLiveData.observeForever { data -> saveNewestMessages(data) }
    }

    /**
     * Writes the current values directly instead of waiting for an observer, so the files also
     * capture maps that were changed in place. A null value leaves the existing file untouched.
     */
    override fun OnSaveState() {
        saveNewestChats(newestChatsLiveData.value)
        saveNewestMessages(newestMessagesLiveData.value)
    }

    override fun OnLoadState() {

    }

    /**
     * Restores both caches from the files written by the save methods. Each file name is
     * StringUtil.MD5 of the runtime class name plus a fixed suffix, so the suffix strings here and
     * in saveNewestChats and saveNewestMessages must stay identical or the saved data will not be
     * found.
     */
    override fun LoadStaticData() {
        var json = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(javaClass.name + ".LogicMessage.newestChatsLiveData"))
        // When the read gives null or an empty string, nothing is posted. The cache then stays
        // null until addNewestChat creates a fresh HashMap.
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic Map<Long, ChatData> type at
            // runtime, so Gson can turn the JSON object's string property names back into Long
            // keys.
            val type = object : TypeToken<MutableMap<Long, ChatData>>() {

            }.type
            val newestChats = Gson().fromJson<MutableMap<Long, ChatData>>(json, type)
            // postValue delivers the value later on the main thread, so newestChatsLiveData.value
            // is not yet updated when this method returns.
            newestChatsLiveData.postValue(newestChats)
        }
        // The second file uses the suffix for newestMessagesLiveData, and its keys are rebuilt as
        // Int through the TypeToken below.
        json = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(javaClass.name + ".LogicMessage.newestMessagesLiveData"))
        if (!TextUtils.isEmpty(json)) {
            val type = object : TypeToken<MutableMap<Int, MessageData>>() {

            }.type
            val newestMessages = Gson().fromJson<MutableMap<Int, MessageData>>(json, type)
            newestMessagesLiveData.postValue(newestMessages)
        }
    }

    /**
     * 更新用户消息
     */
    private fun updateUserMessageData(userMessageData: UserMessageData?) {
        // A null argument skips both the LogicMine update and the event.
        if (userMessageData != null) {
            // LogicMine receives the data before the event is sent, so its update has run by the
            // time the event goes out.
            LogicMgr.Get(LogicMine::class.java).SetUserMessageData(userMessageData)
            // The event carries the same UserMessageData object under the numeric code 1048594.
            EventBusUtil.sendEvent(Event(1048594, userMessageData))
        }
    }

    /**
     * 添加最新的私信
     */
    private fun addNewestChat(chat: ChatData) {
        // Takes the current map, or a new HashMap while the cache is still null, and mutates it in
        // place before posting it back.
        val chats = newestChatsLiveData.value ?: hashMapOf()
        // The key is whichever side of the chat is not the current user. With current user 10, a
        // chat from 10 to 20 and a chat from 20 to 10 both land under key 20.
        val other = if (LogicMgr.Get(LogicMine::class.java).GetUserData().userId == chat.fromUserId) {
            chat.toUserId
        } else chat.fromUserId
        val old = chats[other]
        if (old != null) {
            // An existing entry is replaced only by a strictly newer chat. When the times are
            // equal, the stored chat stays.
            if (old.time < chat.time) {
                chats[other] = chat
            }
        } else {
            chats[other] = chat
        }
        // The map is posted even when nothing changed, which fires the saving observer from Init
        // again.
        newestChatsLiveData.postValue(chats)
    }

    /**
     * 获取最新的私信
     */
    fun getNewestChat(fromUserId: Long, callback: ((fromUserId: Long, chat: ChatData?) -> Unit)) {
        // Answers from the cache when it can. fromUserId must be the other party's id to match the
        // key chosen in addNewestChat. On a hit the callback runs synchronously; on a miss it runs
        // later from the request observer.
        val chats = newestChatsLiveData.value
        val chat = chats?.get(fromUserId)
        if (chat == null) {
            // On a cache miss, a RequestLiveData created for this single lookup carries the reply.
            val requestLiveData = RequestLiveData<Array<Any?>>()
            // The observer reads the response array as index 0 for results, index 1 for code and
            // index 2 for the message. Here results is the [chatInfoData, chatDataList] array that
            // SendGetUserChat builds.
            requestLiveData.observeForever { response ->
                val code = response[1] as Int
                val msg = response[2] as String
                if (code == 0) {
                    val results = response[0] as Array<*>
                    // results[1] is converted with CollectionUtil.castList. If that list turns out
                    // null or empty, no callback is made at all, even though the code is 0.
                    val chatInfoData = results[0] as ChatInfoData?
                    val chatDataList = CollectionUtil.castList(results[1], ChatData::class.java) as MutableList<ChatData>?
                    if (!CollectionUtil.isEmpty(chatDataList)) {
                        // Only the first chat is used, matching the limit of 1 in the request
                        // below.
                        callback.invoke(fromUserId, chatDataList?.first())
                    }
                } else {
                    // SendGetUserChat reports -1 for every reply whose code is not 0, and each of
                    // those cases reaches the callback with a null chat.
                    callback.invoke(fromUserId, null)
                }
            }
            // Asks for only the newest chat (limit 1), with sessionType 0 and no time bounds. On
            // success SendGetUserChat also stores the chat through addNewestChat, so the next
            // lookup for this partner can hit the cache.
            SendGetUserChat(fromUserId, 0, 1, null, null, requestLiveData)
        } else {
            // Cache hit: the callback runs at once on the calling thread.
            callback.invoke(fromUserId, chat)
        }
    }

    /**
     * A null map is skipped, so a cache that was never set cannot overwrite the saved file.
     */
    private fun saveNewestChats(chats: MutableMap<Long, ChatData>?) {
        if (chats != null) {
            // Serialises the whole map as JSON under the hashed file name that LoadStaticData
            // reads.
            FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(javaClass.name + ".LogicMessage.newestChatsLiveData"), Gson().toJson(chats))
        }
    }

    /**
     * 添加最新的消息
     */
    private fun addNewestMessage(message: MessageData) {
        // Unlike addNewestChat, there is no time comparison here. The last message added for a
        // source always replaces the previous one.
        val messages = newestMessagesLiveData.value ?: hashMapOf()
        // Keyed by the message's own source field, not by the source argument of the request that
        // fetched it.
        messages[message.source] = message
        // Posting fires the saving observer, as in addNewestChat.
        newestMessagesLiveData.postValue(messages)
    }

    /**
     * 获取最新的消息
     */
    fun getNewestMessage(source: Int, callback: ((source: Int, chat: MessageData?) -> Unit)) {
        // Same cache-first pattern as getNewestChat, keyed by message source.
        val messages = newestMessagesLiveData.value
        val message = messages?.get(source)
        if (message == null) {
            val requestLiveData = RequestLiveData<Array<Any?>>()
            requestLiveData.observeForever { response ->
                val code = response[1] as Int
                val msg = response[2] as String
                if (code == 0) {
                    // Here results is the [chatInfoData, chatDataList] array built in
                    // SendGetUserMessage.
                    val results = response[0] as Array<*>
                    val chatInfoData = results[0] as ChatInfoData?
                    val messageDataList = CollectionUtil.castList(results[1], MessageData::class.java) as MutableList<MessageData>?
                    if (!CollectionUtil.isEmpty(messageDataList)) {
                        // As in getNewestChat, a successful reply with no messages makes no
                        // callback.
                        callback.invoke(source, messageDataList?.first())
                    }
                } else {
                    // Failures, reported with code -1, give the callback a null message.
                    callback.invoke(source, null)
                }
            }
            // Fetches one message (limit 1) for this source. SendGetUserMessage records it through
            // addNewestMessage, which fills the cache.
            SendGetUserMessage(1, null, null, source, requestLiveData)
        } else {
            callback.invoke(source, message)
        }
    }

    /**
     * Same as saveNewestChats, but under the hashed name for newestMessagesLiveData.
     */
    private fun saveNewestMessages(messages: MutableMap<Int, MessageData>?) {
        if (messages != null) {
            FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(javaClass.name + ".LogicMessage.newestMessagesLiveData"), Gson().toJson(messages))
        }
    }

    /**
     * 获取聊天列表
     */
    fun SendGetChatList(start: Int?, limit: Int?, liveData: MutableLiveData<Array<Any?>>) {
        // A null start or limit is left out of the request entirely rather than sent as a null
        // value.
        val params = mutableMapOf<String, Any>()
        if (start != null) {
            params["start"] = start
        }
        if (limit != null) {
            params["limit"] = limit
        }
        // The callback object is set up below and then passed to NetMessage. Inside back, the same
        // object publishes the reply into the caller's LiveData.
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                // code stays -1 for a null response and for any server code other than 0. Callers
                // therefore see either 0 or -1, never the server's own failure code.
                var code = -1
                var results: MutableList<ChatInfoData> = arrayListOf()
                if (out?.code == 0) {
                    // out.code is 0 on this branch, so code becomes 0; the elvis fallback only
                    // satisfies the nullable type.
                    code = out.code ?: 0
                    try {
                        // If bizContent is not valid JSON, a JSONException is printed, code stays
                        // 0 and results keeps the empty list it started with.
                        val jObject = JSONObject(out.bizContent)
                        val listType = object : TypeToken<MutableList<ChatInfoData>>() {

                        }.type
                        results = Gson().fromJson<MutableList<ChatInfoData>>(jObject.optString("chatInfos"), listType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // The server's message is used whenever one is present, on success or failure.
                // Otherwise a localized generic error text from resources is used.
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // results is passed as a bare list, not wrapped in an array as in SendGetUserChat.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, results)
            }
        }
        NetMgr.Get(NetMessage::class.java).GetChatList(params, liveDataWithErrorCallback, null)
    }

    /**
     * 获取私聊内容
     */
    fun SendGetUserMessage(limit: Int?, refreshTime: Long?, lastTime: Long?, source: Int, liveData: MutableLiveData<Array<Any?>>) {
        // limit, refreshTime and lastTime are optional, while source is always sent.
        val params = mutableMapOf<String, Any>()
        if (limit != null) {
            params["limit"] = limit
        }
        if (refreshTime != null) {
            params["refreshTime"] = refreshTime
        }
        if (lastTime != null) {
            params["lastTime"] = lastTime
        }
        params["source"] = source
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var chatInfoData: ChatInfoData? = null
                var chatDataList: MutableList<MessageData>? = null
                // On failure both chatInfoData and chatDataList stay null.
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        // optString gives an empty string when chatInfo is missing, and Gson
                        // returns null for empty input, so chatInfoData can be null even when the
                        // code is 0.
                        chatInfoData = Gson().fromJson<ChatInfoData>(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        val listType = object : TypeToken<MutableList<MessageData>>() {

                        }.type
                        chatDataList = Gson().fromJson<MutableList<MessageData>>(jObject.optString("msgs"), listType)
                        if (!CollectionUtil.isEmpty(chatDataList)) {
                            // Records the first returned message as the newest for its source,
                            // which is how getNewestMessage fills its cache. The order of msgs is
                            // taken as the server sends it.
                            addNewestMessage(chatDataList!!.first())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // Observers get a two-element array: index 0 holds the ChatInfoData or null, index
                // 1 the message list or null.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(chatInfoData, chatDataList))
            }
        }
        NetMgr.Get(NetMessage::class.java).GetUserMessage(params, liveDataWithErrorCallback, null)
    }

    /**
     * 获取已读私聊通知
     */
    fun SendReadUserMessage(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Only the id is sent.
        params["id"] = id
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var messageData: MessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        // The single msg object is parsed and returned alone, not inside an array.
                        // It is null when the request failed or msg is absent.
                        messageData = Gson().fromJson<MessageData>(jObject.optString("msg"), MessageData::class.java)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, messageData)
            }
        }
        NetMgr.Get(NetMessage::class.java).ReadUserMessage(params, liveDataWithErrorCallback, null)
    }

    /**
     * 删除私聊内容
     */
    fun SendDeleteUserMessage(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        // Only the id is sent; the reply is parsed like SendGetUserMessage's.
        val params = mutableMapOf<String, Any>()
        params["id"] = id
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var chatInfoData: ChatInfoData? = null
                var chatDataList: MutableList<MessageData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        chatInfoData = Gson().fromJson<ChatInfoData>(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        val listType = object : TypeToken<MutableList<MessageData>>() {

                        }.type
                        chatDataList = Gson().fromJson<MutableList<MessageData>>(jObject.optString("msgs"), listType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // Same [chatInfo, message list] layout as SendGetUserMessage, but
                // newestMessagesLiveData is not touched here.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(chatInfoData, chatDataList))
            }
        }
        NetMgr.Get(NetMessage::class.java).DeleteUserMessage(params, liveDataWithErrorCallback, null)
    }

    /**
     * 删除消息列表项
     */
    fun SendDeleteChatListItem(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Only the id is sent.
        params["id"] = id
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        // userMain is parsed with the readnotifys property excluded, through
                        // GsonUtil.fromJsonSkipFields. The same call appears in every request here
                        // that returns userMain.
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        // Passes the parsed data to LogicMine and the event bus before the
                        // caller's LiveData is updated below.
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // The result is a single UserMessageData, not wrapped in an array.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, result)
            }
        }
        NetMgr.Get(NetMessage::class.java).DeleteChatListItem(params, liveDataWithErrorCallback, null)
    }

    /**
     * 消息列表项置顶
     */
    fun SendTopChatListItem(id: Long, top: Int, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        params["id"] = id
        // top is sent exactly as given.
        params["top"] = top
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var result: ChatInfoData? = null
                var result2: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        // chatInfo and userMain are parsed independently, so either can be null
                        // while the other is set.
                        result = Gson().fromJson(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        result2 = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        updateUserMessageData(result2)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // Array layout: index 0 holds the ChatInfoData or null, index 1 the
                // UserMessageData or null.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(result, result2))
            }
        }
        NetMgr.Get(NetMessage::class.java).TopChatListItem(params, liveDataWithErrorCallback, null)
    }

    /**
     * 已读消息列表项
     */
    fun SendReadChatListItem(id: Long?, fromUserId: Long?, sessionType: Int, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Either id or fromUserId may be omitted, while sessionType is always sent.
        if (id != null) {
            params["id"] = id
        }
        if (fromUserId != null) {
            params["fromUserId"] = fromUserId
        }
        params["sessionType"] = sessionType
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var result: ChatInfoData? = null
                var result2: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = Gson().fromJson(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        result2 = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        // userMain is forwarded through updateUserMessageData exactly as in
                        // SendTopChatListItem.
                        updateUserMessageData(result2)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // Same two-element result as SendTopChatListItem.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(result, result2))
            }
        }
        NetMgr.Get(NetMessage::class.java).ReadChatListItem(params, liveDataWithErrorCallback, null)
    }

    /**
     * 获取个人私聊详情
     *
     * @param fromUserId  对方ID
     * @param sessionType 会话类型
     * @param limit       限制数量
     * @param refreshTime 最新聊的时间，初次请求不必带
     * @param lastTime    最小历史消息
     */
    fun SendGetUserChat(fromUserId: Long, sessionType: Int, limit: Int, refreshTime: Long?, lastTime: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // fromUserId, sessionType and limit are always sent. The two time bounds are added only
        // when they are not null.
        params["fromUserId"] = fromUserId
        params["sessionType"] = sessionType
        params["limit"] = limit
        if (refreshTime != null) {
            params["refreshTime"] = refreshTime
        }
        if (lastTime != null) {
            params["lastTime"] = lastTime
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var chatInfoData: ChatInfoData? = null
                var chatDataList: MutableList<ChatData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    try {
                        val jObject = JSONObject(out.bizContent)
                        chatInfoData = Gson().fromJson<ChatInfoData>(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        val listType = object : TypeToken<MutableList<ChatData>>() {

                        }.type
                        chatDataList = Gson().fromJson<MutableList<ChatData>>(jObject.optString("chats"), listType)
                        if (!CollectionUtil.isEmpty(chatDataList)) {
                            // Records the first returned chat through addNewestChat, which keeps
                            // it only if it is newer than the cached chat for that partner.
                            // getNewestChat relies on this to fill its cache.
                            addNewestChat(chatDataList!!.first())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val msg = out?.msg ?: CrashApplication.getContext().getString(R.string.ixtetec_get_data_error_tip)
                // getNewestChat casts index 0 to ChatInfoData and index 1 to a list of ChatData,
                // so this layout and those casts must change together.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(chatInfoData, chatDataList))
            }
        }
        NetMgr.Get(NetMessage::class.java).GetUserChat(params, liveDataWithErrorCallback, null)
    }

    /**
     * 删除私信内容
     */
    fun SendDeleteUserChat(id: Long, time: Long, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        params["id"] = id
        // Both id and time are always sent.
        params["time"] = time
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                // msg starts empty and is taken from out.msg whenever a response exists. There is
                // no localized fallback text, so a null response reports an empty message.
                var msg = ""
                var chatInfoData: ChatInfoData? = null
                var chatDataList: MutableList<ChatData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        chatInfoData = Gson().fromJson<ChatInfoData>(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        val listType = object : TypeToken<MutableList<ChatData>>() {

                        }.type
                        // The chats returned here are parsed but not passed to addNewestChat, so
                        // newestChatsLiveData keeps its current entry.
                        chatDataList = Gson().fromJson<MutableList<ChatData>>(jObject.optString("chats"), listType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // This also runs on success, setting the same out.msg that the branch above
                // already assigned.
                if (out != null) {
                    msg = out.msg
                }
                // Same [chatInfo, chats] layout as SendGetUserChat.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(chatInfoData, chatDataList))
            }
        }
        NetMgr.Get(NetMessage::class.java).DeleteUserChat(params, liveDataWithErrorCallback, null)
    }

    /**
     * 发送私信
     *
     * @param refreshTime 最后的私信时间，初次可不带
     * @param toUserId    接收方ID
     * @param sessionType 会话类型，私信
     * @param type        信息类型
     * @param content     信息内容
     */
    fun SendSendUserChat(refreshTime: Long?, toUserId: Long, sessionType: Int, type: Int, content: String, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // refreshTime is optional; recipient, session type, message type and content are always
        // sent.
        if (refreshTime != null) {
            params["refreshTime"] = refreshTime
        }
        params["toUserId"] = toUserId
        params["sessionType"] = sessionType
        params["type"] = type
        params["content"] = content
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var chatInfoData: ChatInfoData? = null
                var chatDataList: MutableList<ChatData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        chatInfoData = Gson().fromJson<ChatInfoData>(jObject.optString("chatInfo"), ChatInfoData::class.java)
                        val listType = object : TypeToken<MutableList<ChatData>>() {

                        }.type
                        chatDataList = Gson().fromJson<MutableList<ChatData>>(jObject.optString("chats"), listType)
                        if (!CollectionUtil.isEmpty(chatDataList)) {
                            // The returned chat is recorded through addNewestChat, keyed by
                            // whichever of its two user ids is not the current user. It replaces a
                            // cached chat only if its time is strictly newer.
                            addNewestChat(chatDataList!!.first())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // Same [chatInfo, chats] layout as SendGetUserChat, so a sender can reuse the
                // chat-list handling of that request.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(chatInfoData, chatDataList))
            }
        }
        NetMgr.Get(NetMessage::class.java).SendUserChat(params, liveDataWithErrorCallback, null)
    }

    /**
     * 获取点赞通知
     *
     * @param limit       限制数量
     * @param refreshTime 刷新时间
     * @param lastTime    最后的时间
     */
    fun SendGetUserGoodNotify(limit: Int?, refreshTime: Long?, lastTime: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // The three paging values are each optional and left out when null.
        if (limit != null) {
            params["limit"] = limit
        }
        if (refreshTime != null) {
            params["refreshTime"] = refreshTime
        }
        if (lastTime != null) {
            params["lastTime"] = lastTime
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                // Stays null on failure and when goodNotifies is missing or empty.
                var notifyList: MutableList<NotifyData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        val listType = object : TypeToken<MutableList<NotifyData>>() {

                        }.type
                        notifyList = Gson().fromJson<MutableList<NotifyData>>(jObject.optString("goodNotifies"), listType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // The notification list is passed bare, not in an array.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, notifyList)
            }
        }
        NetMgr.Get(NetMessage::class.java).GetUserGoodNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 删除点赞通知
     */
    fun SendDeleteUserGoodNotify(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Only the id is sent.
        params["id"] = id
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        // The userMain from the reply reaches LogicMine and the event bus before
                        // the caller is told.
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // The requested id is echoed at index 0 next to the parsed user data, so the
                // observer receives the id it asked about together with the result.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(id, result))
            }
        }
        NetMgr.Get(NetMessage::class.java).DeleteUserGoodNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 设置点赞通知已读
     */
    fun SendReadUserGoodNotify(id: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // A null id is left out of the request, and the result then echoes null at index 0.
        if (id != null) {
            params["id"] = id
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // Same [id, UserMessageData] layout as SendDeleteUserGoodNotify.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(id, result))
            }
        }
        NetMgr.Get(NetMessage::class.java).ReadUserGoodNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 获取评论通知
     *
     * @param limit       限制数量
     * @param refreshTime 刷新时间
     * @param lastTime    最后的时间
     */
    fun SendGetUserCommentNotify(limit: Int?, refreshTime: Long?, lastTime: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Same optional paging parameters as SendGetUserGoodNotify.
        if (limit != null) {
            params["limit"] = limit
        }
        if (refreshTime != null) {
            params["refreshTime"] = refreshTime
        }
        if (lastTime != null) {
            params["lastTime"] = lastTime
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var notifyList: MutableList<NotifyData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        val listType = object : TypeToken<MutableList<NotifyData>>() {

                        }.type
                        // Same handling as the like notifications, but read from the
                        // commentNotifies property.
                        notifyList = Gson().fromJson<MutableList<NotifyData>>(jObject.optString("commentNotifies"), listType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // The list is passed bare, not in an array.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, notifyList)
            }
        }
        NetMgr.Get(NetMessage::class.java).GetUserCommentNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 删除评论通知
     */
    fun SendDeleteUserCommentNotify(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Only the id is sent.
        params["id"] = id
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // The requested id is echoed at index 0 next to the parsed UserMessageData.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(id, result))
            }
        }
        NetMgr.Get(NetMessage::class.java).DeleteUserCommentNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 设置评论通知已读
     */
    fun SendReadUserCommentNotify(id: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // A null id is left out of the request, and the result then carries null at index 0.
        if (id != null) {
            params["id"] = id
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // Same [id, UserMessageData] layout as the other read and delete notification
                // requests.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(id, result))
            }
        }
        NetMgr.Get(NetMessage::class.java).ReadUserCommentNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 获取关注通知
     *
     * @param limit       限制数量
     * @param refreshTime 刷新时间
     * @param lastTime    最后的时间
     */
    fun SendGetFanNotify(limit: Int?, refreshTime: Long?, lastTime: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Same optional paging parameters as the other notification list requests.
        if (limit != null) {
            params["limit"] = limit
        }
        if (refreshTime != null) {
            params["refreshTime"] = refreshTime
        }
        if (lastTime != null) {
            params["lastTime"] = lastTime
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var notifyList: MutableList<FanNotifyData>? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        val listType = object : TypeToken<MutableList<FanNotifyData>>() {

                        }.type
                        // Parsed as FanNotifyData from the fanNotifies property, unlike the
                        // NotifyData used for likes and comments.
                        notifyList = Gson().fromJson<MutableList<FanNotifyData>>(jObject.optString("fanNotifies"), listType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // The list is passed bare, not in an array.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, notifyList)
            }
        }
        NetMgr.Get(NetMessage::class.java).GetFanNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 删除关注通知
     */
    fun SendDeleteFanNotify(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // Only the id is sent.
        params["id"] = id
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // The requested id is echoed at index 0 next to the parsed UserMessageData.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(id, result))
            }
        }
        NetMgr.Get(NetMessage::class.java).DeleteFanNotify(params, liveDataWithErrorCallback, null)
    }

    /**
     * 设置关注通知已读
     */
    fun SendReadFanNotify(id: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val params = mutableMapOf<String, Any>()
        // A null id is left out of the request, and the result then carries null at index 0.
        if (id != null) {
            params["id"] = id
        }
        val liveDataWithErrorCallback: NetBase.NetCallBackWithLiveData = NetBase.NetCallBackWithLiveData()
        liveDataWithErrorCallback.netCallback = object : NetBase.NetCallBack {
            override fun back(out: NetBase.BodyOut?, url: String?) {
                var code = -1
                var msg = ""
                var result: UserMessageData? = null
                if (out?.code == 0) {
                    code = out.code ?: 0
                    msg = out.msg
                    try {
                        val jObject = JSONObject(out.bizContent)
                        result = GsonUtil.fromJsonSkipFields(arrayOf("readnotifys"), jObject.optString("userMain"), UserMessageData::class.java)
                        updateUserMessageData(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (out != null) {
                    msg = out.msg
                }
                // Same [id, UserMessageData] layout as SendDeleteFanNotify.
                liveDataWithErrorCallback.onChangedWithExt(liveData, code, msg, url, arrayOf(id, result))
            }
        }
        NetMgr.Get(NetMessage::class.java).ReadFanNotify(params, liveDataWithErrorCallback, null)
    }
}
