package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * 系统操作人信息
 */
data class OperationUserData(val userId:Long, val userName:String, val userImg:String) :Serializable
