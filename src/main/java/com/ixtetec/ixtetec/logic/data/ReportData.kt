package com.ixtetec.ixtetec.logic.data

/**
 * 举报信息
 */
data class ReportData(val id:Long, val userId:Long, val target:Int,
                      val targetId:Long, val type:Int, val text:String,
                      val images:String, val reportTime:Long, val handleTime:Long)
