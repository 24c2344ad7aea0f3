package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * 运动组成员数据
 *
 * @property id 成员id
 * @property userId 用户id
 * @property groupId 运动组id
 * @property memberType 成员类型
 * @property userName 用户姓名
 * @property userImg 用户头像
 * @property qrCode 成员二维码
 * @property userSex 用户性别
 */
data class SportGroupMemberData(
    var id: Long,
    var userId: Long,
    var groupId: Long,
    var memberType: Int,
    var userName: String,
    var userImg: String,
    var qrCode: String,
    var userSex: Int
) : Serializable
