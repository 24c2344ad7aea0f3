/*
 * Holds one message record as an immutable value, with equality, copy and toString generated over
 * its twelve fields.
 */
package com.ixtetec.ixtetec.logic.data

data class MessageData(val id:Long, val userId:Long,
                       val broadcastId:Long, val title:String,
                       val desc:String, val type:Int,
                       val key:String, val read:Int,
                       val note:String, val img:String,
                       val source:Int, val time:Long)
