package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * 运动组排行榜数据
 *
 * @property id 数据id
 * @property userId 用户id
 * @property type 类型
 * @property time 日期
 * @property timeLen 时间长度
 * @property burning 燃烧卡路里
 * @property distance 距离
 * @property times 次数
 * @property days 天数
 * @property steps 步数
 * @property userName 用户姓名
 * @property userImg 用户头像
 * @property goodNum 被赞次数
 * @property isGood 用户是否已赞
 * @property ranking 排行
 */
data class SportGroupRankingDetail(
    val id: Long,
    val userId: Long,
    val type: Int,
    val time: Long,
    val timeLen: String,
    val burning: Int,
    val distance: Int,
    val times: Int,
    val days: Int,
    val steps: Int,
    val userName: String,
    val userImg: String,
    var goodNum: Int,
    var isGood: Int,
    var ranking: Int
) : Serializable
