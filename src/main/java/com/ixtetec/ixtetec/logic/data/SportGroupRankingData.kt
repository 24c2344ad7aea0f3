package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * 运动组排行榜数据
 *
 * @property selfRanking 自己的排行
 * @property self 自己的运动数据
 * @property rankings 排行榜数据
 */
data class SportGroupRankingData(
    val selfRanking: Int?,
    val self: SportGroupRankingDetail?,
    val rankings: List<SportGroupRankingDetail>
) : Serializable
