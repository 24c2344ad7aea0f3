/*
 * Holds one notification record immutably; serializing it also writes its DailyDetailData and
 * CommentData fields, which must themselves be serializable.
 */
package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

data class NotifyData(val id:Long, val read:Int, val operationId:Long,
                      val contentId:Long, val commentId:Long, val type:Int,
                      val time:Long, val daily:DailyDetailData, val comment:CommentData,
                      val replyContent:CommentData) :Serializable
