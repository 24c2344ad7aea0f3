/*
 * Wraps the sport group network calls. Each Send method turns its arguments into a request body
 * map, hands it to the NetSportGroup endpoint from NetMgr, and parses the reply in a NetCallBack
 * lambda. Each reply becomes a code that is 0 on success and -1 otherwise, the server message (or
 * an empty string when there is no reply), and a parsed payload. The result goes first to the
 * caller's LiveData through NetCallBackWithLiveData and then to each registered Listener;
 * SendGoodUser is the one exception and only updates LiveData. Listeners are read from a copy of
 * the map, so they may register or unregister during a callback.
 */
package com.ixtetec.ixtetec.logic

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.data.SportGroupClassify
import com.ixtetec.ixtetec.logic.data.SportGroupData
import com.ixtetec.ixtetec.logic.data.SportGroupMemberData
import com.ixtetec.ixtetec.logic.data.SportGroupRankingData
import com.ixtetec.ixtetec.logic.data.SportGroupRankingDetail
import com.ixtetec.ixtetec.logic.data.SportGroupRecordData
import com.ixtetec.ixtetec.net.NetBase.NetCallBack
import com.ixtetec.ixtetec.net.NetBase.NetCallBackWithLiveData
import com.ixtetec.ixtetec.net.NetMgr
import com.ixtetec.ixtetec.net.NetSportGroup
import com.ixtetec.ixtetec.utils.LogUtils

import java.io.File
import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

/**
 * The only state shared between Send calls is the listener map. Each request builds its own body
 * and callback, and every callback holds on to the LiveData passed to its Send call.
 */
class LogicSportGroup : LogicBase() {
    /**
     * Log tag, used when a duplicate listener registration is reported.
     */
    private val TAG = LogicSportGroup::class.java.simpleName
    val SPNAME = LogicSportGroup::class.java.name
    /**
     * Listeners keyed by a caller-chosen tag. One Listener instance may sit under several tags and
     * is then notified once per tag.
     */
    private val mListeners = HashMap<String, Listener>()

    /**
     * Registers l under tag. A repeated tag or an already registered listener only produces a
     * warning. A repeated tag replaces the tag's previous listener, and a listener added under a
     * second tag is kept under both.
     */
    fun AddListener(l: Listener, tag: String) {
        if (mListeners.containsKey(tag) || mListeners.containsValue(l)) {
            LogUtils.w(TAG, "Find Listener repeat:$tag")
        }
        mListeners[tag] = l
    }

    /**
     * Removes every tag that maps to this exact instance, compared by identity. A listener
     * registered under several tags is fully detached by one call, and tags mapping to other
     * instances stay.
     */
    fun RemoveListener(l: Listener) {
        // Removing through the iterator keeps the loop valid while entries are deleted. Removing
        // through the map inside a for loop would throw ConcurrentModificationException.
        val it = mListeners.entries.iterator()
        while (it.hasNext()) {
            if (it.next().value === l) {
                it.remove()
            }
        }
    }

    /**
     * Creates a group. Icon and image go into a separate files map and the text and coordinate
     * fields into the body, and both maps are passed to CreateSportGroup. On success the whole
     * bizContent is parsed as SportGroupData and delivered with code and message to liveData and
     * to OnCreateSportGroup.
     */
    fun SendCreateSportGroup(
        name: String, classify: Int, icon: File, image: File,
        desc: String, latitude: Double, longitude: Double,
        location: String, city: String, liveData: MutableLiveData<Array<Any?>>
    ) {
        val body = HashMap<String, Any>()
        val files = HashMap<String, Any>()
        files["icon"] = icon
        files["image"] = image
        body["name"] = name
        body["classify"] = classify
        body["desc"] = desc
        body["latitude"] = latitude
        body["longitude"] = longitude
        body["location"] = location
        body["city"] = city
        val netCallBack = NetCallBackWithLiveData()
        // Runs when the request finishes. out is null when there is no reply, and s is passed on
        // to the LiveData wrapper.
        netCallBack.netCallback =
            NetCallBack { out, s ->
                val code = if (out != null && out.code == 0) {
                    out.code
                } else {
                    -1
                }
                // Stays null unless the reply code is 0, so on failure LiveData and listeners
                // receive null data alongside code -1.
                var sportGroupData: SportGroupData? = null
                // The server message is forwarded even when the reply failed, and a missing reply
                // yields an empty message. The server's own non-zero code is not kept, because
                // code above collapses it to -1.
                val msg: String? = if (out != null) {
                    if (out.code == 0) {
                        try {
                            sportGroupData = Gson().fromJson(
                                out.bizContent,
                                SportGroupData::class.java
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    out.msg
                } else {
                    ""
                }
                // LiveData is updated before any listener is called; every Send method here keeps
                // this order.
                netCallBack.onChangedWithExt(liveData, code, msg, s, sportGroupData)
                // Snapshot of the listeners, so a listener that adds or removes itself inside its
                // callback does not disturb this loop.
                val listeners: Map<String, Listener> = HashMap(mListeners)
                for (l in listeners.values) {
                    l.OnCreateSportGroup(code, msg, sportGroupData)
                }
            }
        // The callback is attached before the request is issued, so it is in place whenever the
        // reply arrives.
        NetMgr.Get(NetSportGroup::class.java).CreateSportGroup(body, files, netCallBack, null)
    }

    /**
     * Fetches one page of group categories. On success the classifies array inside bizContent is
     * parsed; on failure the list stays empty rather than null.
     */
    fun SendGetSportGroupClassifies(start: Int, limit: Int, liveData: MutableLiveData<List<SportGroupClassify>>) {
        val body: MutableMap<String, Any> = HashMap()
        // -1 means not set and leaves the key out of the body; any other value, including 0, is
        // sent. For example (0, -1) sends only start=0.
        if (start != -1) {
            body["start"] = start
        }
        if (limit != -1) {
            body["limit"] = limit
        }
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroupClassify: ArrayList<SportGroupClassify> = ArrayList()
            if (out != null && out.code == 0) {
                code = out.code
                msg = out.msg
                try {
                    val jsonObject = JSONObject(out.bizContent)
                    // The anonymous TypeToken subclass keeps the List<SportGroupClassify> element
                    // type at runtime, so Gson builds typed elements instead of generic maps.
                    val typeToken: TypeToken<List<SportGroupClassify?>?> =
                        object : TypeToken<List<SportGroupClassify?>?>() {}
                    val type: Type = typeToken.type
                    sportGroupClassify = Gson().fromJson(
                        jsonObject.optString("classifies"),
                        type
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // A missing or failed reply yields code -1 with an empty message, and the empty
                // list from above is published.
                code = -1
                msg = ""
            }
            // Only the list reaches LiveData here, so an observer of liveData cannot tell a failed
            // request from an empty result. Listeners also get code and message.
            netCallBack.onChanged(liveData, sportGroupClassify)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            for (l in listeners.values) {
                l.OnGetSportGroupClassifies(code, msg, sportGroupClassify)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).GetSportGroupClassifies(body, netCallBack, null)
    }

    /**
     * Searches groups. Each nullable filter is sent only when non-null, so null simply omits that
     * key. Booleans become 1 or 0; for example isHot=true with isRecommend=null sends hot=1 and no
     * recommend key. start and limit follow the same -1 rule as the classifies request.
     */
    fun SendGetSportGroups(
        start: Int, limit: Int, id: Long?, isRecommend: Boolean?, isHot: Boolean?,
        latitude: Double?, longitude: Double?, city: String?, classify: Int?, name: String?,
        qrCode: String?, liveData: MutableLiveData<List<SportGroupData>>
    ) {
        val body: MutableMap<String, Any> = HashMap()
        if (start != -1) {
            body["start"] = start
        }
        if (limit != -1) {
            body["limit"] = limit
        }
        if (id != null) {
            body["id"] = id
        }
        if (isRecommend != null) {
            body["recommend"] = if (isRecommend) 1 else 0
        }
        if (isHot != null) {
            body["hot"] = if (isHot) 1 else 0
        }
        if (latitude != null) {
            body["latitude"] = latitude
        }
        if (longitude != null) {
            body["longitude"] = longitude
        }
        if (city != null) {
            body["city"] = city
        }
        if (classify != null) {
            body["classify"] = classify
        }
        if (name != null) {
            body["name"] = name
        }
        if (qrCode != null) {
            body["qrCode"] = qrCode
        }
        // Parsing mirrors the classifies request: the sportGroups array in bizContent fills the
        // list, which stays empty on failure.
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroups: ArrayList<SportGroupData> = ArrayList()
            if (out != null && out.code == 0) {
                code = out.code
                msg = out.msg
                try {
                    val jsonObject = JSONObject(out.bizContent)
                    val typeToken = object : TypeToken<List<SportGroupData>>() {}
                    val type: Type = typeToken.type
                    sportGroups = Gson().fromJson(
                        jsonObject.optString("sportGroups"),
                        type
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChanged(liveData, sportGroups)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            for (l in listeners.values) {
                l.OnGetSportGroups(code, msg, sportGroups)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).GetSportGroups(body, netCallBack, null)
    }

    /**
     * Pages through GetUserSportGroups with the same start and limit rule and the same sportGroups
     * parsing as SendGetSportGroups.
     */
    fun SendGetUserSportGroups(start: Int, limit: Int, liveData: MutableLiveData<List<SportGroupData>>) {
        val body: MutableMap<String, Any> = HashMap()
        if (start != -1) {
            body["start"] = start
        }
        if (limit != -1) {
            body["limit"] = limit
        }
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroups: ArrayList<SportGroupData> = ArrayList()
            if (out != null && out.code == 0) {
                code = out.code
                msg = out.msg
                try {
                    val jsonObject = JSONObject(out.bizContent)
                    val typeToken =
                        object : TypeToken<List<SportGroupData>>() {}
                    val type: Type = typeToken.type
                    sportGroups = Gson().fromJson(
                        jsonObject.optString("sportGroups"),
                        type
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChanged(liveData, sportGroups)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            // Listeners are told through OnGetSportGroups, the same callback SendGetSportGroups
            // uses. A listener therefore cannot tell which of the two requests produced the list.
            for (l in listeners.values) {
                l.OnGetSportGroups(code, msg, sportGroups)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).GetUserSportGroups(body, netCallBack, null)
    }

    /**
     * Sends the group id to JoinSportGroup. On success the whole bizContent is parsed as
     * SportGroupData.
     */
    fun SendJoinSportGroup(id: Long, liveData: MutableLiveData<Array<Any?>>) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = id
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroupData: SportGroupData? = null
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    val data = Gson().fromJson(
                        out.bizContent,
                        SportGroupData::class.java
                    )
                    // Marks the returned group as joined on the client before publishing.
                    // Observers therefore see isJoin=1 whatever the reply held for that flag.
                    data.sportGroupRecord.isJoin = 1
                    sportGroupData = data
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChangedWithExt(liveData, code, msg, s, sportGroupData)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            for (l in listeners.values) {
                l.OnJoinSportGroup(code, msg, sportGroupData)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).JoinSportGroup(body, netCallBack, null)
    }

    /**
     * Sends the group id and, when kickOutUserId is non-null, that id under userId to
     * LeaveSportGroup. With null only the group id is sent.
     */
    fun SendLeaveSportGroup(sportGroupId: Long, kickOutUserId: Long?, liveData: MutableLiveData<Array<Any?>>) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = sportGroupId
        if (kickOutUserId != null) {
            body["userId"] = kickOutUserId
        }
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroupData: SportGroupData? = null
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    sportGroupData = Gson().fromJson(
                        out.bizContent,
                        SportGroupData::class.java
                    )
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChangedWithExt(liveData, code, msg, s, sportGroupData)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            for (l in listeners.values) {
                // Leave results reach listeners through OnJoinSportGroup, because Listener has no
                // separate leave callback. Unlike the join path, the returned group data is passed
                // on without changing isJoin.
                l.OnJoinSportGroup(code, msg, sportGroupData)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).LeaveSportGroup(body, netCallBack, null)
    }

    /**
     * Fetches a page of dailies for group id, with start and limit following the -1 omission rule.
     * dailies stays null on failure, unlike the group lists above, which default to empty.
     */
    fun SendGetSportGroupDailies(
        id: Long,
        start: Int, limit: Int, liveData: MutableLiveData<Array<Any?>>
    ) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = id
        if (start != -1) {
            body["start"] = start
        }
        if (limit != -1) {
            body["limit"] = limit
        }
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var dailies: ArrayList<DailyData>? = null
            // Any reply supplies the message, but only code 0 leads to parsing the dailies array
            // from bizContent.
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    val bizContent = out.bizContent
                    val jsonObject = JSONObject(bizContent)
                    val dailiesStr = jsonObject.optString("dailies")
                    val typeToken =
                        object : TypeToken<List<DailyData>>() {}
                    val type = typeToken.type
                    dailies = Gson().fromJson(dailiesStr, type)
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChangedWithExt(liveData, code, msg, s, dailies)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            for (l in listeners.values) {
                l.OnGetSportGroupDailies(code, msg, dailies)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).GetSportGroupDailies(body, netCallBack, null)
    }

    /**
     * Fetches one ranking page for a group. type, date and order are always sent as given, and
     * self becomes 1 or 0. The reply is read as an optional self object, whose ranking and data
     * fields are parsed separately, plus a rankings array for the page.
     */
    fun SendGetSportGroupRanking(
        sportGroupId: Long, start: Int, limit: Int,
        type: Int, date: Int, order: Int, self: Boolean, liveData: MutableLiveData<Array<Any?>>
    ) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = sportGroupId
        if (start != -1) {
            body["start"] = start
        }
        if (limit != -1) {
            body["limit"] = limit
        }
        body["type"] = type
        body["date"] = date
        body["order"] = order
        body["self"] = if (self) 1 else 0
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            var code = -1
            // code and msg start at failure values. msg is taken from any reply, but code becomes
            // 0 only on success, so a failed reply carries the server's message with -1.
            var msg: String? = ""
            var sportGroupRankingData: SportGroupRankingData? = null
            if (out != null) {
                msg = out.msg
                if (out.code == 0) {
                    code = out.code
                    val bizContent = out.bizContent
                    val jsonObject = JSONObject(bizContent)
                    // If self is absent, optJSONObject returns null and the safe call hands null
                    // to Gson, which returns null for it. In that case both ranking and the detail
                    // below are null.
                    val ranking = Gson().fromJson(
                        jsonObject.optJSONObject("self")?.optString("ranking"),
                        Int::class.java
                    )
                    var sportGroupRankingDetail = Gson().fromJson(
                        jsonObject.optJSONObject("self")
                            ?.optString("data"), SportGroupRankingDetail::class.java
                    )
                    // Copies the separately parsed rank into the detail object; the safe call
                    // skips this when the detail is null.
                    sportGroupRankingDetail?.ranking = ranking
                    val typeToken: TypeToken<List<SportGroupRankingDetail?>?> =
                        object : TypeToken<List<SportGroupRankingDetail?>?>() {}
                    val type: Type = typeToken.type
                    // Worked example for the numbering below: with start=20, the first item of the
                    // page gets 20+1=21 and the third gets 20+3=23. indexOf supplies each item's
                    // position in the parsed list.
                    var rankings: List<SportGroupRankingDetail>? =
                        Gson().fromJson(jsonObject.optString("rankings"), type)
                    // Overall rank = page offset + 1-based position within this page
                    rankings?.forEach { item ->
                        item.ranking = start + ((rankings?.indexOf(item))?.plus(1) ?: 1)
                    }
                    // Bundles the separate self rank, the self detail and the renumbered page into
                    // one object for both LiveData and OnGetSportGroupRanking.
                    sportGroupRankingData = SportGroupRankingData(ranking, sportGroupRankingDetail, rankings!!)
                }
            }
            // On failure the data stays null and LiveData and listeners get code -1 with whatever
            // message the reply carried.
            netCallBack.onChangedWithExt(liveData, code, msg, s, sportGroupRankingData)
            val listeners = HashMap<String, Listener>(mListeners)
            for (l in listeners.values) {
                l.OnGetSportGroupRanking(code, msg, sportGroupRankingData)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).GetSportGroupRanking(body, netCallBack, null)
    }

    /**
     * Sends the target id under goodId and the good flag as isGood 1 or 0.
     */
    fun SendGoodUser(userId: Long, good: Boolean, liveData: MutableLiveData<Array<Any?>>) {
        val body: MutableMap<String, Any> = HashMap()
        body["goodId"] = userId
        body["isGood"] = if (good) 1 else 0
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var goodNum: Int? = null
            var isGoodUser: Boolean? = null
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    val bizContent = out.bizContent
                    val jsonObject = JSONObject(bizContent)
                    // optInt yields 0 when goodNum is missing, and isGood counts as true only when
                    // it equals exactly 1.
                    goodNum = jsonObject.optInt("goodNum")
                    isGoodUser = jsonObject.optInt("isGood") == 1
                }
            } else {
                code = -1
                msg = ""
            }
            // Publishes userId, goodNum and isGoodUser in that order. userId is always filled, so
            // observers know which user the reply concerns, while the other two are null on
            // failure. No Listener callback exists for this request.
            netCallBack.onChangedWithExt(liveData, code, msg, s, arrayOf(userId, goodNum, isGoodUser))
        }
        NetMgr.Get(NetSportGroup::class.java).GoodUser(body, netCallBack, null)
    }

    /**
     * Fetches a page of members of a group. userName and qrCode are each sent only when non-null.
     * On success the members array is parsed into a list, which stays null on failure.
     */
    fun SendGetSportGroupMembers(
        sportGroupId: Long,
        start: Int, limit: Int, userName: String?, qrCode: String?, liveData: MutableLiveData<Array<Any?>>
    ) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = sportGroupId
        if (start != -1) {
            body["start"] = start
        }
        if (limit != -1) {
            body["limit"] = limit
        }
        if (userName != null) {
            body["userName"] = userName
        }
        if (qrCode != null) {
            body["qrCode"] = qrCode
        }
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroupMembers: ArrayList<SportGroupMemberData>? = null
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    val bizContent = out.bizContent
                    val jsonObject = JSONObject(bizContent)
                    val typeToken: TypeToken<List<SportGroupMemberData?>?> =
                        object : TypeToken<List<SportGroupMemberData?>?>() {}
                    val type: Type = typeToken.type
                    sportGroupMembers = Gson().fromJson(jsonObject.optString("members"), type)
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChangedWithExt(liveData, code, msg, s, sportGroupMembers)
            val listeners = HashMap<String, Listener>(mListeners)
            for (l in listeners.values) {
                l.OnGetSportGroupMembers(code, msg, sportGroupMembers)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).GetSportGroupMember(body, netCallBack, null)
    }

    /**
     * Sends the group id, the userId and isAdmin as 1 or 0 to OperateSportGroupMember.
     */
    fun SendOperateSportGroupMembers(
        sportGroupId: Long, userId: Long, isAdmin: Boolean,
        liveData: MutableLiveData<Array<Any?>>
    ) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = sportGroupId
        body["userId"] = userId
        body["isAdmin"] = if (isAdmin) 1 else 0
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var result: Array<Any>? = null
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    val bizContent = out.bizContent
                    val jsonObject = JSONObject(bizContent)
                    // The member and sportGroupRecord objects are parsed separately from
                    // bizContent.
                    val member: SportGroupMemberData = Gson().fromJson(
                        jsonObject.optString("member"),
                        SportGroupMemberData::class.java
                    )
                    val record: SportGroupRecordData = Gson().fromJson(
                        jsonObject.optString("sportGroupRecord"),
                        SportGroupRecordData::class.java
                    )
                    // On success the result always has two elements in this order, the member and
                    // then the group record, so receivers index it by position. On failure it
                    // stays null.
                    result = arrayOf(member, record)
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChangedWithExt(liveData, code, msg, s, result)
            val listeners = HashMap<String, Listener>(mListeners)
            for (l in listeners.values) {
                l.OnOperateSportGroupMembers(code, msg, result)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).OperateSportGroupMember(body, netCallBack, null)
    }

    /**
     * Updates a group. Only the id is required, and each non-null field or file is sent; null
     * simply omits that key.
     */
    fun SendUpdateSportGroup(
        sportGroupId: Long, name: String?, icon: File?, image: File?, classify: Int?,
        desc: String?, latitude: Double?, longitude: Double?, location: String?, city: String?,
        liveData: MutableLiveData<Array<Any?>>
    ) {
        val body: MutableMap<String, Any> = HashMap()
        body["id"] = sportGroupId
        if (name != null) {
            body["name"] = name
        }
        if (classify != null) {
            body["classify"] = classify
        }
        if (desc != null) {
            body["desc"] = desc
        }
        if (latitude != null) {
            body["latitude"] = latitude
        }
        if (longitude != null) {
            body["longitude"] = longitude
        }
        if (location != null) {
            body["location"] = location
        }
        if (city != null) {
            body["city"] = city
        }
        // Files go into their own map, as in SendCreateSportGroup. The map is empty when icon and
        // image are both null.
        val files: MutableMap<String, Any> = HashMap()
        if (icon != null) {
            files["icon"] = icon
        }
        if (image != null) {
            files["image"] = image
        }
        val netCallBack = NetCallBackWithLiveData()
        netCallBack.netCallback = NetCallBack { out, s ->
            val code: Int
            val msg: String?
            var sportGroupData: SportGroupData? = null
            if (out != null) {
                code = if (out.code == 0) out.code else -1
                msg = out.msg
                if (out.code == 0) {
                    try {
                        sportGroupData = Gson().fromJson(
                            out.bizContent,
                            SportGroupData::class.java
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                code = -1
                msg = ""
            }
            netCallBack.onChangedWithExt(liveData, code, msg, s, sportGroupData)
            val listeners: Map<String, Listener> = HashMap(mListeners)
            for (l in listeners.values) {
                // Update results share OnCreateSportGroup with creation, because both deliver the
                // whole group as SportGroupData.
                l.OnCreateSportGroup(code, msg, sportGroupData)
            }
        }
        NetMgr.Get(NetSportGroup::class.java).UpdateSportGroup(body, files, netCallBack, null)
    }

    /**
     * Base class with empty default bodies, so a subclass overrides only the callbacks it needs.
     * Each callback gets the code (0 or -1), the message and the parsed payload, after LiveData
     * has already been updated.
     */
    open class Listener {
        /**
         * Called by both SendCreateSportGroup and SendUpdateSportGroup.
         */
        open fun OnCreateSportGroup(code: Int, msg: String?, sportGroupData: SportGroupData?) {}
        open fun OnGetSportGroupClassifies(
            code: Int,
            msg: String?,
            sportGroupClassify: ArrayList<SportGroupClassify>
        ) {
        }

        /**
         * Called by both SendGetSportGroups and SendGetUserSportGroups.
         */
        open fun OnGetSportGroups(code: Int, msg: String?, sportGroups: ArrayList<SportGroupData>) {}
        /**
         * Called for both join and leave replies. For a successful join the data has isJoin set to
         * 1.
         */
        open fun OnJoinSportGroup(code: Int, msg: String?, sportGroupData: SportGroupData?) {}
        /**
         * dailies is null when the request failed.
         */
        open fun OnGetSportGroupDailies(code: Int, msg: String?, dailies: ArrayList<DailyData>?) {}
        open fun OnGetSportGroupRanking(
            code: Int, msg: String?,
            sportGroupRankingData: SportGroupRankingData?
        ) {
        }

        open fun OnGetSportGroupMembers(
            code: Int,
            msg: String?,
            sportGroupMembers: ArrayList<SportGroupMemberData>?
        ) {
        }

        /**
         * results holds the member and then the group record, or is null on failure.
         */
        open fun OnOperateSportGroupMembers(code: Int, msg: String?, results: Array<Any>?) {}
    }
}
