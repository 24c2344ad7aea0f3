/*
 * Holds one sport group's record as mutable, non-null fields covering identity, descriptive text,
 * location, counts, activity totals and join status, and is Serializable so it can pass through
 * Java serialization.
 */
package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy use every constructor field, including mutable
 * ones.
 */
data class SportGroupRecordData(
    //组ID
    var id: Long,
    //用户ID
    var userId: Long,
    //创建时间
    var createTime: Long,
    var qrCode: String,
    //群名
    var name: String,
    //群标签
    var classify: Int,
    //群图
    var icon: String,
    //群封面
    var image: String,
    //群描述
    var desc: String,
    var state_desc: String,
    var state: Int,
    var dailyNum: Int,
    var memberNum: Int,
    var adminNum: Int,
    var latitude: Float,
    var longitude: Float,
    var location: String,
    var city: String,
    var trainTime: Int,
    var runDis: Int,
    var bikeDis: Int,
    var steps: Int,
    //是否推荐
    var recommend: Int,
    //是否热门
    var hot: Int,
    //用户名
    var userName: String,
    //用户图
    var userImg: String,
    //是否加入小组
    var isJoin: Int
) : Serializable
